/*
 * Lists the directories and type-matched files under a current root directory and lets the user
 * descend, go back up, or pick a file. Each change of root runs refreshFileList, which rebuilds
 * the list shared with the adapter, and then notifies the adapter. setAdapter must be called
 * before use, since it supplies the adapter, the path label, the path box and the file type. A
 * tapped file is passed to the OnFileChoosed listener.
 */
package com.zentatix.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zentatix.R;
import com.zentatix.utils.FileUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpenFileListView extends ListView implements AdapterView.OnItemClickListener {

    private Context ct;
    private File root;
    /**
     * Shared with Myadapter as its data; refreshFileList clears and refills it in place so the
     * adapter keeps reading the same reference.
     */
    private List<Map<String, Object>> list;
    private Myadapter sadp;
    private View controlView;
    private TextView showPath;
    private OnFileChoosed fileChoosed;
    /**
     * Static so the nested Myadapter can read it; each constructor rebuilds it, mapping type codes
     * 1–5 to 0x901–0x905.
     */
    private static Map<Integer, Integer> typeMap;
    private int fileType;

    public OpenFileListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        localInit(context);
    }

    public OpenFileListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        localInit(context);
    }

    public OpenFileListView(Context context) {
        super(context);
        localInit(context);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The path box is shown on the first tap, since OpenFileDialog hides it once back reaches
        // the top.
        if (controlView.getVisibility() != VISIBLE)
            controlView.setVisibility(VISIBLE);
        File file = new File(list.get(position).get("name").toString());
        if (file.isDirectory()) {
            showPath.setText(file.getAbsolutePath());
            root = file;
            refreshFileList();
            sadp.notifyDataSetChanged();
        } else {
            // setOnFileChoosed must have been called before a file is tapped, because the listener
            // is called without a null check.
            fileChoosed.onChoosed(file.getAbsolutePath());//传递已经选择的
        }
    }

    //调用该方法进行监听
    public void setOnFileChoosed(OnFileChoosed onChoose) {
        fileChoosed = onChoose;
    }

    public interface OnFileChoosed {
        public void onChoosed(String file);
    }


    private void localInit(Context context) {
        ct = context;
        typeMap = new HashMap<>();
        typeMap.put(1, 0x901);//图片
        typeMap.put(2, 0x902);//文件
        typeMap.put(3, 0x903);//视频
        typeMap.put(4, 0x904);//音频
        typeMap.put(5, 0x905);//文档
        setOnItemClickListener(this);
        // Starts at external storage when it is mounted, otherwise at the system root directory.
        // This first refresh runs before fileType is set, so setAdapter refreshes again once the
        // type is known.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            root = Environment.getExternalStorageDirectory();
        else
            root = Environment.getRootDirectory();
        list = new ArrayList<Map<String, Object>>();
        refreshFileList();
    }

    //在使用前调用一下，显示的是初始化好的
    public void setAdapter(final int type, View view, TextView tv) {
        sadp = new Myadapter(ct, list, type);
        super.setAdapter(sadp);
        controlView = view;
        showPath = tv;
        showPath.setText(root.getAbsolutePath());
        // Codes below 0x901 are looked up in typeMap, so they must be 1–5: type 1 gives 0x901,
        // while a code such as 0x903 is kept as it is.
        this.fileType = type < 0x901 ? typeMap.get(type) : type;
        refreshFileList();
        sadp.notifyDataSetChanged();
    }

    private void refreshFileList() {
        list.clear();
        List<Map<String, Object>> temp = new ArrayList<Map<String, Object>>();
        // Directories always pass the filter so they can be browsed; files pass only if
        // FileUtils.isCommonFile accepts their name for fileType. listFiles returns null when root
        // cannot be listed, which leaves the list empty.
        File[] children = root.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                boolean at = pathname.isDirectory() ? true : FileUtils.isCommonFile(fileType, pathname.getName());
                return at;
            }
        });
        if (children != null) {
            for (int i = 0; i < children.length; i++) {
                Map<String, Object> mp = new HashMap<>();
                mp.put("name", children[i].getAbsolutePath());
                mp.put("dir", children[i].isDirectory());
                // Directories go straight into list and files into temp, which is appended after
                // the loop. Directories therefore come before files, and each group keeps
                // listFiles order.
                if (children[i].isDirectory()) {
                    list.add(mp);
                } else
                    temp.add(mp);
            }
            list.addAll(temp);
        }
    }

    //如果有返回父目录，并返回目录名
    public String returnBack() {
        // Returns the parent path, or null at the filesystem root, in which case root and the list
        // stay unchanged.
        String file = root.getParent();
        if (file != null) {
            root = root.getParentFile();
            refreshFileList();
            sadp.notifyDataSetChanged();
        }
        return file;
    }

    /**
     * Binds each map entry to a row showing its file name and an icon: bits[0] for directories,
     * and for files bits[1], chosen by file type.
     */
    private static class Myadapter extends BaseAdapter {
        private LayoutInflater lay;
        private List<Map<String, Object>> data;
        private Bitmap[] bits;//里边分别存储两张图片，0为文件夹，1为文件
        private int kind;

        public Myadapter(Context context, List<Map<String, Object>> list, int type) {
            // Uses the same type mapping as setAdapter; kind then selects the file icon from
            // photoMap below.
            if (type < 0x901)
                kind = typeMap.get(type);
            else
                kind = type;
            Map<Integer, Integer> photoMap = new HashMap<>();
            photoMap.put(0x901, R.drawable.photo);
            photoMap.put(0x902, R.drawable.email_dark);
            photoMap.put(0x903, R.drawable.video);
            photoMap.put(0x904, R.drawable.audio);
            photoMap.put(0x905, R.drawable.table);
            data = list;
            lay = LayoutInflater.from(context);
            bits = new Bitmap[2];
            bits[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.empty);
            bits[1] = BitmapFactory.decodeResource(context.getResources(), photoMap.get(kind));
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Map<String, Object> getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHome vhome;
            // Reuses a recycled row and its cached ViewHome, so child views are looked up only
            // when a row is first inflated.
            if (convertView == null) {
                convertView = lay.inflate(R.layout.item_file_list, null);
                vhome = new ViewHome();
                vhome.text = (TextView) convertView.findViewById(R.id.file_name);
                vhome.mage = (ImageView) convertView.findViewById(R.id.file_image);
                convertView.setTag(vhome);
            } else {
                vhome = (ViewHome) convertView.getTag();
            }
            File tp = new File(getItem(position).get("name").toString());
            vhome.text.setText(tp.getName());
            boolean bul = (boolean) getItem(position).get("dir");
            vhome.mage.setImageBitmap(bul ? bits[0] : bits[1]);
            return convertView;
        }

        private static class ViewHome {
            TextView text;
            ImageView mage;
        }
    }
}
