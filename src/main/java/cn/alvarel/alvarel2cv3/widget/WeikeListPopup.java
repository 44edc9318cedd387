/*
 * Shows a list of weike entries in a full-width popup whose content is a plain ListView. The
 * constructor turns each entry into one line of text, in list order, so a row's position is also
 * the index of its entry in the given list. Taps are forwarded as that index to the listener set
 * through setOnItemClickListener, which can be set or replaced after construction.
 */
package cn.alvarel.alvarel2cv3.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import cn.alvarel.alvarel2cv3.response.LianXiWeiKeModel;

/**
 * The weike of a question listed in a popup (title, or the uuid when there is none); a tapped row
 * goes to the OnItemClickListener with its index.
 */
public class WeikeListPopup extends PopupWindow {
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public WeikeListPopup(Activity activity, ArrayList<LianXiWeiKeModel.ListEntity> list) {
        // Passing focusable true lets the popup take focus, so it receives key events such as
        // back.
        super(new ListView(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        List<String> titles = new ArrayList<>();
        for (LianXiWeiKeModel.ListEntity entity : list) {
            // An entry whose title is null or empty is shown by its uuid instead.
            titles.add(TextUtils.isEmpty(entity.getTitle()) ? entity.getUuid() : entity.getTitle());
        }
        ListView listView = (ListView) getContentView();
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps made before a listener is set are ignored.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }
}
