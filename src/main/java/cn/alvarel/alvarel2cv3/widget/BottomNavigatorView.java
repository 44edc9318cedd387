/*
 * Builds a bottom bar in code: five equal-width tab cells, each a title over a hidden red dot,
 * plus a fixed 44dp round "+" button inserted before the fourth tab. Tab clicks report the tab
 * index 0–4 and the tapped cell to the listener, and the button reports onPublishClick. select and
 * showBadge restyle tabs through the items and badges arrays, which are indexed by tab rather than
 * by child position.
 */
package cn.alvarel.alvarel2cv3.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Five tabs with the publish control in the middle. Each tab has a red dot badge tagged
 * "badge" + index.
 */
public class BottomNavigatorView extends LinearLayout {
    /**
     * Tab order; its length sizes the items and badges arrays.
     */
    private static final String[] TITLES = {"首页", "私信", "学业", "发现", "我"};
    private static final int SELECTED = Color.parseColor("#2196F3");
    private static final int NORMAL = Color.parseColor("#757575");
    private final TextView[] items = new TextView[TITLES.length];
    private final View[] badges = new View[TITLES.length];
    /**
     * Clicks are ignored until a listener is set.
     */
    private BottomNavigatorListener listener;

    public interface BottomNavigatorListener {
        void onBottomItemClick(int position, View view);

        void onPublishClick();
    }

    public BottomNavigatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        for (int i = 0; i < TITLES.length; i++) {
            // Adding the button before tab 3's cell makes the child order tab0, tab1, tab2,
            // button, tab3, tab4, so getChildAt(3) is the button, not tab 3.
            if (i == 3) {
                addPublish(context);
            }
            final int index = i;
            FrameLayout cell = new FrameLayout(context);
            items[i] = new TextView(context);
            items[i].setText(TITLES[i]);
            items[i].setTextColor(NORMAL);
            items[i].setGravity(Gravity.CENTER);
            items[i].setPadding(0, dp(14), 0, dp(14));
            cell.addView(items[i], new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            badges[i] = new View(context);
            badges[i].setBackground(oval(Color.parseColor("#ff3b30")));
            // The tag lets callers find a badge with findViewWithTag, e.g. "badge4" for the last
            // tab.
            badges[i].setTag("badge" + i);
            badges[i].setVisibility(GONE);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dp(8), dp(8), Gravity.TOP | Gravity.END);
            lp.setMargins(0, dp(8), dp(12), 0);
            cell.addView(badges[i], lp);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onBottomItemClick(index, v);
                    }
                }
            });
            // Width 0 with weight 1 splits the space left after the 44dp button and its margins
            // equally among the five cells.
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void addPublish(Context context) {
        TextView publish = new TextView(context);
        publish.setText("+");
        publish.setTextSize(24);
        publish.setTextColor(Color.WHITE);
        publish.setGravity(Gravity.CENTER);
        publish.setBackground(oval(SELECTED));
        publish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPublishClick();
                }
            }
        });
        LayoutParams lp = new LayoutParams(dp(44), dp(44));
        lp.setMargins(dp(8), 0, dp(8), 0);
        addView(publish, lp);
    }

    private GradientDrawable oval(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(color);
        return d;
    }

    private int dp(int v) {
        // Truncates rather than rounds: 14 at density 2.75 is 38.5, giving 38.
        return (int) (v * getResources().getDisplayMetrics().density);
    }

    public void setOnBottomNavigatorViewItemClickListener(BottomNavigatorListener listener) {
        this.listener = listener;
    }

    public void select(int position) {
        for (int i = 0; i < items.length; i++) {
            // A position outside 0–4 leaves every tab unselected.
            items[i].setTextColor(i == position ? SELECTED : NORMAL);
            items[i].setSelected(i == position);
        }
    }

    public void showBadge(int index, boolean shown) {
        // index has to be 0–4; anything else throws ArrayIndexOutOfBoundsException.
        badges[index].setVisibility(shown ? VISIBLE : GONE);
    }
}
