/*
 * Shows one clickable title per page of a ViewPager's adapter in a horizontally scrolling row and
 * keeps the highlight in step with the pager. setViewPager must be called after the pager has its
 * adapter. It builds the TextViews, registers a page-change listener and highlights the pager's
 * current page. Taps go through setCurrentItem, and both taps and swipes end in highlight, which
 * recolours the tabs and scrolls the row so the selected tab sits in the middle.
 */
package cn.alvarel.alvarel2cv3.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tab titles taken from the pager's adapter; a tap selects the page and the row follows
 * the pager.
 */
public class SlideTripTabLayout extends HorizontalScrollView {
    private static final int SELECTED = Color.parseColor("#2196F3");
    private static final int NORMAL = Color.parseColor("#4a4a4a");
    private final LinearLayout tabs;
    private ViewPager viewPager;

    public SlideTripTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill-viewport stretches the inner row to the visible width when the tabs are narrower,
        // so the weight-1 tabs spread out.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        tabs.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        // With no adapter the loop adds no tabs, which leaves the row empty.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding / 2, padding, padding / 2);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(index);
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                highlight(position);
            }
        });
        highlight(pager.getCurrentItem());
    }

    public void setCurrentItem(int position) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
        // highlight is called directly because ViewPager sends no page-selected event when the
        // position is already current; the direct call also covers the case where no pager has
        // been set.
        highlight(position);
    }

    private void highlight(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            tab.setTextColor(i == position ? SELECTED : NORMAL);
            tab.setSelected(i == position);
        }
        // getChildAt returns null for a position outside the tab range, so no scroll happens then.
        View tab = tabs.getChildAt(position);
        if (tab != null) {
            // This scroll x centres the tab. With a 400px view and a tab at left 500 and width
            // 100, it gives 500 - 150 = 350, which puts the tab's middle (550) at the view's
            // middle. HorizontalScrollView clamps values past either end.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }
}
