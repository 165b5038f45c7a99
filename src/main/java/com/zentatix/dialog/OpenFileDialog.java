/*
 * Hosts an OpenFileListView in a titleless dialog fragment for picking a file of one type. The
 * type passed to getNewObj travels through the fragment arguments to the list's setAdapter. The
 * back button moves the list up one directory. Choosing a file dismisses the dialog and then hands
 * the absolute path to the OnSelectFile listener, if one was set.
 */
package com.zentatix.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentatix.R;
import com.zentatix.manager.DeviceManager;

public class OpenFileDialog extends android.support.v4.app.DialogFragment {

    private OnSelectFile listener;

    /**
     * Stores the type in the arguments bundle so it survives fragment recreation; onCreateView
     * reads it back with 1 as the default.
     */
    public static OpenFileDialog getNewObj(int type) {
        OpenFileDialog of = new OpenFileDialog();
        Bundle bun = new Bundle();
        bun.putInt("type", type);
        of.setArguments(bun);
        return of;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.open_file, container, false);

        final OpenFileListView fileList = (OpenFileListView) view.findViewById(R.id.file_list);
        final TextView tv = (TextView) view.findViewById(R.id.file_path);
        final View lulu = view.findViewById(R.id.path_box);

        fileList.setAdapter(getArguments().getInt("type", 1), lulu, tv);
        fileList.setEmptyView(view.findViewById(R.id.empty));

        view.findViewById(R.id.file_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null path means the current directory has no parent, so the path box is hidden
                // instead of updated.
                String path = fileList.returnBack();
                if (path != null)
                    tv.setText(path);
                else
                    lulu.setVisibility(View.GONE);
            }
        });

        fileList.setOnFileChoosed(new OpenFileListView.OnFileChoosed() {
            @Override
            public void onChoosed(String file) {
                dismiss();
                if (listener != null)
                    listener.onSelectFile(file);
            }
        });

        // Sets the dialog to 60% of the screen width and full height; for example, a 1080 px wide
        // screen gives 648.
        int wid = (int) (DeviceManager.getScreenWidth(getActivity()) * 0.6);
        getDialog().getWindow().setLayout(wid, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    //用于作为回调
    public void setOnSelFile(OnSelectFile listener) {
        this.listener = listener;
    }

    public interface OnSelectFile {
        public void onSelectFile(String path);
    }
}
