/*
 * Switches a frame between its content children, an error label and an empty panel with an
 * optional icon, setting the group for the current state VISIBLE and the rest GONE. The error and
 * empty views are built in the constructor. apply() runs again in onFinishInflate because the
 * layout's children are added after the constructor and would otherwise stay visible whatever the
 * state.
 */
package cn.alvarel.alvarel2cv3.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Wraps one content child and shows it, an error view or an empty view (icon and message).
 */
public class MultiStateView extends FrameLayout {
    public enum ViewState {CONTENT, ERROR, EMPTY}

    private final TextView errorView;
    private final LinearLayout emptyView;
    private final TextView emptyIcon;
    private final TextView emptyMsg;
    /**
     * Starts as CONTENT, so content shows until setViewState changes it.
     */
    private ViewState viewState = ViewState.CONTENT;

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        errorView = text(context, "加载失败，点击重试", 15);
        errorView.setGravity(Gravity.CENTER);
        emptyView = new LinearLayout(context);
        emptyView.setOrientation(LinearLayout.VERTICAL);
        emptyView.setGravity(Gravity.CENTER);
        emptyIcon = text(context, "空", 40);
        // The icon stays hidden until setEmptyIcon or setIconVisibility shows it.
        emptyIcon.setVisibility(GONE);
        emptyMsg = text(context, "暂无数据", 15);
        emptyView.addView(emptyIcon);
        emptyView.addView(emptyMsg);
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        apply();
    }

    private static TextView text(Context context, String s, int sp) {
        TextView view = new TextView(context);
        view.setText(s);
        view.setTextSize(sp);
        view.setTextColor(Color.parseColor("#757575"));
        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        apply();
    }

    private void apply() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Any child other than the two built-in views counts as content, including several
            // inflated children.
            ViewState shownIn = child == errorView ? ViewState.ERROR : child == emptyView ? ViewState.EMPTY : ViewState.CONTENT;
            child.setVisibility(shownIn == viewState ? VISIBLE : GONE);
        }
    }

    public void setViewState(ViewState state) {
        viewState = state;
        apply();
    }

    public ViewState getViewState() {
        return viewState;
    }

    public void setEmptyMsg(String msg) {
        emptyMsg.setText(msg);
    }

    public void setEmptyIcon(String icon) {
        emptyIcon.setText(icon);
        // Setting an icon also shows it; nothing here hides it again.
        emptyIcon.setVisibility(VISIBLE);
    }

    public void setIconVisibility() {
        emptyIcon.setVisibility(VISIBLE);
    }

    /** A tap on the error or the empty view. */
    public void setOnRetryListener(OnClickListener listener) {
        errorView.setOnClickListener(listener);
        // One listener serves both views, so a tap on the empty panel also retries.
        emptyView.setOnClickListener(listener);
    }
}
