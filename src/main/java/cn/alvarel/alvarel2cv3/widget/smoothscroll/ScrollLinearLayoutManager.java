/*
 * Replaces LinearLayoutManager's smooth scroll with a LinearSmoothScroller whose final offset
 * depends on the snap type set through setSnapType. The field is read when the scroller measures
 * the target, so a snap type set after the scroll starts still applies. With no snap type set, the
 * scroller keeps its default fit.
 */
package cn.alvarel.alvarel2cv3.widget.smoothscroll;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;

/**
 * A LinearLayoutManager whose smooth scroll, with SnapType.CENTER, ends with the target centred.
 */
public class ScrollLinearLayoutManager extends LinearLayoutManager {
    private SnapType snapType;

    public ScrollLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setSnapType(SnapType snapType) {
        this.snapType = snapType;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                if (snapType == SnapType.CENTER) {
                    // Moves the view's middle onto the box's middle; for a box spanning 0..1000
                    // and a view at 1200..1300, dt is 500 - 1250 = -750.
                    return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2;
                }
                return super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, snapPreference);
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
