/*
 * Builds a horizontal progress strip from a list of steps and rebuilds every child view on each
 * setData call. Each item becomes a vertical column: a coloured oval holding the step number, or a
 * check mark once the step is done, above the title text. Neighbouring columns are joined by a 2dp
 * line with weight 1, so the lines share the spare width. The colours of circle, title and line
 * come only from the step states.
 */
package cn.alvarel.alvarel2cv3.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Steps in a row, each a numbered circle over its title, joined by lines. A step's state is
 * 0x8e done, 0x8f current or 0x90 to come.
 */
public class ProgressView extends LinearLayout {
    private static final int DONE = 0x8e;
    private static final int CURRENT = 0x8f;

    public static class ProgressItem {
        private final String title;
        private final int state;

        public ProgressItem(String title, int state) {
            this.title = title;
            this.state = state;
        }
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    private static int color(int state) {
        // Any state other than DONE or CURRENT gets the third colour, including 0x90 and any
        // unknown value.
        return Color.parseColor(state == DONE ? "#4CAF50" : state == CURRENT ? "#2196F3" : "#BDBDBD");
    }

    public void setData(List<ProgressItem> items) {
        // Clears the previous steps so repeated calls don't append to them; an empty list leaves
        // the view empty.
        removeAllViews();
        // Pixel sizes below are dp values times the display density; for example, 24dp at density
        // 2 gives a 48px circle.
        float dp = getResources().getDisplayMetrics().density;
        for (int i = 0; i < items.size(); i++) {
            ProgressItem item = items.get(i);
            // A line goes only before steps after the first, so n steps give n - 1 lines.
            if (i > 0) {
                View line = new View(getContext());
                // The line takes the colour of the step it leads into, except that the line into
                // the current step uses the DONE colour.
                line.setBackgroundColor(color(item.state == CURRENT ? DONE : item.state));
                addView(line, new LayoutParams(0, (int) (2 * dp), 1));
            }
            LinearLayout step = new LinearLayout(getContext());
            step.setOrientation(VERTICAL);
            step.setGravity(Gravity.CENTER_HORIZONTAL);
            TextView circle = new TextView(getContext());
            // Done steps show a check mark and the others show their 1-based position, so the
            // third item reads 3.
            circle.setText(item.state == DONE ? "✓" : String.valueOf(i + 1));
            circle.setTextColor(Color.WHITE);
            circle.setGravity(Gravity.CENTER);
            GradientDrawable oval = new GradientDrawable();
            oval.setShape(GradientDrawable.OVAL);
            oval.setColor(color(item.state));
            circle.setBackground(oval);
            step.addView(circle, new LayoutParams((int) (24 * dp), (int) (24 * dp)));
            TextView title = new TextView(getContext());
            title.setText(item.title);
            title.setTextColor(color(item.state));
            step.addView(title);
            addView(step);
        }
    }
}
