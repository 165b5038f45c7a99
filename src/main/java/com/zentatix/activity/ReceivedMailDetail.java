/*
 * Pages through received mails passed as a Parcelable list extra, starting at a given position and
 * using one ListIterator. A ListIterator's cursor sits between elements, so the forward flag
 * records which side of the shown mail the cursor is on. updateView steps and renders a mail.
 * deleteItem asks the server to delete the shown mail; its callback then removes that mail from
 * the list, moves to a neighbour and records the id. setMyResult hands the recorded ids back as a
 * comma-separated result.
 */
package com.zentatix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zentatix.R;
import com.zentatix.engine.ComAsk;
import com.zentatix.entity.ReceivedMail;
import com.zentatix.manager.TitleManager;
import com.zentatix.manager.ToastManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.ListIterator;

public class ReceivedMailDetail extends Activity implements View.OnClickListener {
    private ImageButton previous, next;
    private TextView title, content, date, sender;
    private ReceivedMail curItem;
    private SimpleDateFormat df;
    private ListIterator<ReceivedMail> iter;
    private boolean forward = true;
    /**
     * Holds the ids deleted so far, each followed by a comma, for example "12,15,".
     */
    private StringBuilder removedItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_received_mail);
        TitleManager.showTitle(this, "收件箱",false);
        removedItem = new StringBuilder("");
        ArrayList<ReceivedMail> list = getIntent().getParcelableArrayListExtra("beanSouMsg");
       
        // listIterator requires 0 <= position <= list size; any other value throws
        // IndexOutOfBoundsException.
        int curPos = getIntent().getIntExtra("position", 0);
      
        
        if (list == null) {
            ToastManager.showShort(this, "传参错误");
            finish();
            return;
        }
        // The cursor starts just before the item at curPos, so the first updateView(true) shows
        // that item. For example, position 2 makes next() return list[2].
        iter = list.listIterator(curPos);//获取指定位置的对象
        df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        previous = (ImageButton) findViewById(R.id.up);
        next = (ImageButton) findViewById(R.id.down);
        title = (TextView) findViewById(R.id.title);
        content = (TextView) findViewById(R.id.content);
        date = (TextView) findViewById(R.id.date);
        sender = (TextView) findViewById(R.id.sender);
        previous.setOnClickListener(this);
        next.setOnClickListener(this);
        findViewById(R.id.delete).setOnClickListener(this);
        findViewById(R.id.arrow_back).setOnClickListener(this);
        updateView(true);


    }

    /**
     * When the direction changes, one extra step is needed, because after next() returned B the
     * cursor sits after B and previous() would return B again. Example with A,B,C while viewing B:
     * pressing up calls previous() to get B and then previous() to get A. At either end, curItem
     * and the view stay unchanged and only a dialog appears.
     */
    private void updateView(boolean next) {
        if(next){
            if (!forward){
                iter.next();
                forward = true;
            }
            if (!iter.hasNext()) {
                Dialog dg = new AlertDialog.Builder(this).setMessage("已经是最后一条记录了！").create();
                dg.setCanceledOnTouchOutside(true);
                dg.show();
                return;
            }
            curItem = iter.next();
        }else{
            if(forward){
                iter.previous();
                forward = false;
            }
            if(!iter.hasPrevious()){
                Dialog dg = new AlertDialog.Builder(this).setMessage("已经是第一条记录了！").create();
                dg.setCanceledOnTouchOutside(true);
                dg.show();
                return;
            }
            curItem = iter.previous();
        }
        title.setText(curItem.getTitle());
        
        // The mail body is rendered as HTML, not shown as plain text.
        content.setText(Html.fromHtml(curItem.getContent()));
        // Shown with the pattern yyyy-MM-dd HH:mm in the device's default time zone.
        date.setText(df.format(new Date(curItem.getTime().getTime())));
        sender.setText(String.format(getString(R.string.sender_name), curItem.getSender_name()));
    }

    private void deleteItem(){
        String ids;
        // Reads the id of curItem by stepping back and forth over it, leaving the cursor where
        // it was.
        if(forward){
            ids = iter.previous().getId() +"";
            iter.next();
        }else{
            ids = iter.next().getId() +"";
            iter.previous();
        }
        final String tpId = ids;
        // Captured because curItem may change if the user pages on before the server answers.
        final ReceivedMail target = curItem;
        ComAsk.deleteMail(this, new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // The cursor may have moved since the request was made, so it is re-placed just
                // after target. If target is gone, the cursor is placed back after the shown mail,
                // which matches forward = true.
                if (!seekTo(target)) {
                    seekTo(curItem);
                    forward = true;
                    return;
                }
                // remove() deletes the element last returned by next(), which seekTo has just made
                // target.
                iter.remove();
                removedItem.append(tpId + ",");
                // After the removal the cursor sits where target was. The following mail is shown
                // if there is one, else the previous one; when the list is empty, the result is
                // set and the screen closes.
                if(iter.hasNext()){
                    forward = true;
                    updateView(true);
                }else{
                    if(iter.hasPrevious()){
                        // With forward false, updateView skips its direction-change step, so
                        // previous() returns the mail just before the removed one.
                        forward = false;
                        updateView(false);
                    }else{
                        setMyResult();
                        finish();
                    }
                }
            }
        },ids);
    }
    /**
     * Scans from the start of the list and compares by reference, not equals, leaving the cursor
     * just after the match. On a miss the cursor ends at the end of the list.
     */
    private boolean seekTo(ReceivedMail target) {
        while (iter.hasPrevious()) {
            iter.previous();
        }
        while (iter.hasNext()) {
            if (iter.next() == target) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.up:
                updateView(false);
                break;
            case R.id.delete:
                deleteItem();
                break;
            case R.id.down:
                updateView(true);
                break;
            case R.id.arrow_back://回复
                // Opens the reply screen with the mail now shown.
                Intent it = new Intent(this,ReplyGenerMail.class);
                it.putExtra("beanSouMsg", curItem);
                startActivity(it);
                break;

            default:
                break;
        }
    }

    /**
     * Sends RESULT_OK with the ids when anything was deleted, after dropping the trailing comma,
     * so "12,15," becomes "12,15". Otherwise it sends RESULT_CANCELED.
     */
    private void setMyResult(){
        if(removedItem.length()>0){
            removedItem.deleteCharAt(removedItem.length()-1);
            Intent it = new Intent();
            it.putExtra("removedItem",removedItem.toString());
            setResult(Activity.RESULT_OK,it);
        }else {
            setResult(Activity.RESULT_CANCELED);
        }
    }

    @Override
    public void onBackPressed() {

        // The result must be set before super.onBackPressed finishes the activity, or it would not
        // reach the caller.
        setMyResult();
        super.onBackPressed();
    }
}
