/*
 * Creates one clickable TextView per label and lays them out left to right, wrapping to a new row
 * when the next label would pass the right padding. onMeasure and onLayout share flow. The
 * measuring pass only returns the total height and records the widest row end in usedWidth. The
 * layout pass places children by the same rule, so placement matches the measured size.
 */
package cn.alvarel.alvarel2cv3.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Labels flowing in rows, one TextView child each (getChildAt(i) is label i).
 */
public class LabelsView extends ViewGroup {
    private OnLabelClickListener onLabelClickListener;
    /**
     * Set by each flow pass; onMeasure reads it right after flow to report its width.
     */
    private int usedWidth;

    public interface OnLabelClickListener {
        void onLabelClick(View label, String text, int index);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** res is a background drawable when isBackground, else a text colour. */
    public void setLabels(ArrayList<String> labels, int res, boolean isBackground) {
        // Existing labels are replaced, not appended.
        removeAllViews();
        int padding = dp(6);
        for (int i = 0; i < labels.size(); i++) {
            final String text = labels.get(i);
            // Each click reports the label's position in the list passed here.
            final int index = i;
            TextView label = new TextView(getContext());
            label.setText(text);
            label.setTextSize(13);
            label.setPadding(padding * 2, padding, padding * 2, padding);
            if (isBackground) {
                label.setBackgroundResource(res);
            } else {
                label.setTextColor(ContextCompat.getColor(getContext(), res));
            }
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onLabelClickListener != null) {
                        onLabelClickListener.onLabelClick(v, text, index);
                    }
                }
            });
            addView(label);
        }
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        onLabelClickListener = listener;
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is left unbounded so each label measures at its natural height.
        measureChildren(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        // An unspecified width lets every label stay on one row.
        int height = flow(unbounded ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec), false);
        setMeasuredDimension(resolveSize(usedWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        flow(r - l, true);
    }

    private int flow(int width, boolean place) {
        int gap = dp(8);
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The x > left check places a label wider than the row alone on its own row instead of
            // wrapping again. E.g. width 300, no padding, gap 8px, labels 120 wide: the first
            // spans 0–120, the second 128–248, and the third would end at 376, so it starts a new
            // row at x 0.
            if (x > getPaddingLeft() && x + w > width - getPaddingRight()) {
                x = getPaddingLeft();
                y += rowHeight + gap;
                rowHeight = 0;
            }
            if (place) {
                child.layout(x, y, x + w, y + h);
            }
            // Right padding is included so resolveSize sees the full width needed.
            usedWidth = Math.max(usedWidth, x + w + getPaddingRight());
            x += w + gap;
            rowHeight = Math.max(rowHeight, h);
        }
        // The last row's height plus bottom padding; with no visible children this is just top
        // plus bottom padding.
        return y + rowHeight + getPaddingBottom();
    }
}
