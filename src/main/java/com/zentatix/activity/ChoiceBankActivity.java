/*
 * Lets the user pick a bank from a list parsed from the BankInfos.xml asset. onCreate chooses the
 * title from the isClick extra and builds the list once. When isClick is true, a tapped row is
 * stored in BaseApplication and the screen finishes; otherwise the list is display-only.
 */
package com.zentatix.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.adapter.ChoiceBankAdapter;
import com.zentatix.entity.BankInfo;
import com.zentatix.manager.TitleManager;
import com.zentatix.view.HorizontalDividerItemDecoration;
import com.zentatix.view.OnRecyclerItemListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/*选择银行*/
public class ChoiceBankActivity extends BaseActivity implements View.OnClickListener, OnRecyclerItemListener {
    private ChoiceBankAdapter adapter;
    private List<BankInfo> bankInfos;
    private ImageView left_arrow;
    private RecyclerView recyclerBankChoice;
    /**
     * Read from the Intent with a default of true; it picks the title and decides whether rows
     * react to taps.
     */
    private boolean isClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.bar_gray_light));
        }
        setContentView(R.layout.activity_choice_bank);
        left_arrow = (ImageView) findViewById(R.id.left_arrow);
        left_arrow.setOnClickListener(this);
        recyclerBankChoice = (RecyclerView) findViewById(R.id.recyclerBankChoice);
        isClick = getIntent().getBooleanExtra("isClick", true);
        if (isClick) {
            TitleManager.showTitle(this, null, R.string.choice_bank, true,  0, R.string.tv_back, 0);
        } else {
            TitleManager.showTitle(this, null, R.string.limit_description, true, 0, R.string.tv_back, 0);
        }
        getBankList();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_arrow:
                finish();
                break;
        }
    }

    private void getBankList() {
        bankInfos = new ArrayList<>();
        InputStream in = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            in = getResources().getAssets().open("BankInfos.xml");
            xpp.setInput(in,"UTF-8");
            // Walks the pull-parser events in order: xpp.next() at the end of each pass advances
            // the parser, and the loop ends at END_DOCUMENT.
            while (xpp.getEventType() != XmlPullParser.END_DOCUMENT) {
                switch (xpp.getEventType()) {
                    case XmlPullParser.START_TAG:
                        // Any start tag whose name ends with BankInfo becomes one entry.
                        // Attributes are read by position (0 id, 1 name, 2 icon path), so their
                        // order in the XML matters. nextText reads the element's text as the quota
                        // and leaves the parser on its end tag.
                        if (xpp.getName().endsWith("BankInfo")) {
                       BankInfo bankInfo = new BankInfo();
                       bankInfo.setID(xpp.getAttributeValue(0));
                       bankInfo.setBankName(xpp.getAttributeValue(1));
                       bankInfo.setIconPath(xpp.getAttributeValue(2));
                       bankInfo.setQuota(xpp.nextText());
                          bankInfos.add(bankInfo);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                    case XmlPullParser.TEXT:
                        break;
                }
                xpp.next();
            }
        } catch (XmlPullParserException e) {
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The list is set up even after a parse or read error, holding whatever banks were
        // collected up to that point.
        recyclerBankChoice.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerBankChoice.setHasFixedSize(true);
        adapter = new ChoiceBankAdapter(bankInfos, this);
        // When isClick is false no item listener is set, so tapping a row does nothing.
        if (isClick)adapter.setOnRecyclerItemListener(this);
        recyclerBankChoice.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(ContextCompat.getColor(this, R.color.grey_f2))
                .sizeResId(R.dimen.sixe_0_5)
                .build());
        recyclerBankChoice.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Stores the chosen bank app-wide and resets province and city to null, so a location
        // picked for an earlier bank does not carry over.
        BaseApplication.getInstance().setBankInfo(bankInfos.get(position));
        BaseApplication.getInstance().setProvince(null);
        BaseApplication.getInstance().setCity(null);
        finish();
    }
}
