// Stand-in for the outside refresh-layout library (not on Maven Central); written from its callers.
package com.cjj;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Holds one content child. Pulling down while the content is at its top refreshes; with load-more
 * on, pulling up at its end loads more. autoRefresh() starts a refresh, finishRefresh() and
 * finishRefreshing() end it, finishRefreshLoadMore() ends a load-more.
 */
public class MaterialRefreshLayout extends FrameLayout {
    /**
     * Tracks one gesture from the down point saved in downY: pull() turns the travel since then
     * into a direction, onInterceptTouchEvent takes over the stream once a move gives one, and
     * onTouchEvent drags the content by half the travel and, on release beyond 64 dp, starts a
     * refresh or a load-more. While refreshing or loading is set, pull() gives 0, so no new
     * gesture starts until finishRefreshing or finishRefreshLoadMore clears the flag and hides its
     * indicator. The two indicators are extra children, so content() skips them.
     */
    private final int touchSlop;
    private final int threshold;
    private final ProgressBar header;
    private final ProgressBar footer;
    private MaterialRefreshListener listener;
    private boolean loadMore;
    private boolean refreshing;
    private boolean loading;
    private float downY;

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (64 * getResources().getDisplayMetrics().density);
        header = indicator(context, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        footer = indicator(context, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    private ProgressBar indicator(Context context, int gravity) {
        ProgressBar bar = new ProgressBar(context);
        bar.setVisibility(GONE);
        addView(bar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return bar;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header && getChildAt(i) != footer) {
                return getChildAt(i);
            }
        }
        return null;
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        this.listener = listener;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    /** Starts a refresh as a pull would. */
    public void autoRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        header.setVisibility(VISIBLE);
        header.bringToFront();
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    private void loadMore() {
        loading = true;
        footer.setVisibility(VISIBLE);
        footer.bringToFront();
        if (listener != null) {
            listener.onRefreshLoadMore(this);
        }
    }

    /** Ends the refresh. */
    public void finishRefresh() {
        finishRefreshing();
    }

    /** Ends the refresh at once. */
    public void finishRefreshing() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    /** Ends the load-more. */
    public void finishRefreshLoadMore() {
        loading = false;
        footer.setVisibility(GONE);
    }

    private static boolean canScroll(View view, int direction) {
        if (view == null || view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 1 for a pull down that may refresh, -1 for a pull up that may load more, else 0. */
    private int pull(float dy) {
        if (refreshing || loading) {
            return 0;
        }
        if (dy > touchSlop && !canScroll(content(), -1)) {
            return 1;
        }
        return loadMore && dy < -touchSlop && !canScroll(content(), 1) ? -1 : 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && pull(ev.getY() - downY) != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        int direction = pull(dy);
        View content = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (content != null) {
                    content.setTranslationY(direction == 0 ? 0 : dy / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (content != null) {
                    content.setTranslationY(0);
                }
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dy) > threshold) {
                    if (direction > 0) {
                        autoRefresh();
                    } else if (direction < 0) {
                        loadMore();
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
