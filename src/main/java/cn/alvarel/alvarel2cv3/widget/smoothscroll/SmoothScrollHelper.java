/*
 * Smoothly scrolls a RecyclerView so that the item at a given position ends up centred along the
 * layout manager's scroll axis.
 */
package cn.alvarel.alvarel2cv3.widget.smoothscroll;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SmoothScrollHelper {
    /** Scrolls the item at position to the middle of the list, smoothly. */
    public static void scrollToPosition(RecyclerView recyclerView, int position) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        View view = manager == null ? null : manager.findViewByPosition(position);
        // When the item has no view yet, the list's own smooth scroll is used instead, which may
        // not centre it.
        if (view == null) {
            recyclerView.smoothScrollToPosition(position);
        } else if (manager.canScrollHorizontally()) {
            // For example, a width of 1000 and a view at 700..900 give (1600 - 1000) / 2 = 300,
            // which moves the view to 400..600.
            recyclerView.smoothScrollBy((view.getLeft() + view.getRight() - recyclerView.getWidth()) / 2, 0);
        } else {
            recyclerView.smoothScrollBy(0, (view.getTop() + view.getBottom() - recyclerView.getHeight()) / 2);
        }
    }
}
