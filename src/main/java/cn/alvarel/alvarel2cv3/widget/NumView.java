/*
 * Draws a centred string over stacked filled circles with one shared Paint. Each setter stores a
 * value and calls invalidate, and onDraw repaints from the stored fields. The view is 40dp square
 * by default unless the parent sets another size.
 */
package cn.alvarel.alvarel2cv3.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A number drawn over up to three concentric circles: the outer ring, the inside circle and the
 * inner circle, each in its own colour.
 */
public class NumView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Read once at construction; every dp size below is scaled by it.
     */
    private final float density = getResources().getDisplayMetrics().density;
    private String numText = "";
    private int textColor = Color.BLACK;
    private int outerBg = Color.WHITE;
    private int insideBg = Color.WHITE;
    private int innerBg = Color.WHITE;
    private boolean needOuter;
    private boolean needInside;

    public NumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * density);
    }

    public void setNumText(String text) {
        numText = text == null ? "" : text;
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public void setNeedOuter(boolean need) {
        needOuter = need;
        invalidate();
    }

    public void setNeedInside(boolean need) {
        needInside = need;
        invalidate();
    }

    public void setOuterBg(int color) {
        outerBg = color;
        invalidate();
    }

    public void setInsideBg(int color) {
        insideBg = color;
        invalidate();
    }

    public void setInnerBg(int color) {
        innerBg = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize caps 40dp by an AT_MOST limit and replaces it with the parent's size under
        // EXACTLY.
        int size = (int) (40 * density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius fits the shorter side, so a non-square view still draws round circles.
        float r = Math.min(cx, cy);
        if (needOuter) {
            paint.setColor(outerBg);
            canvas.drawCircle(cx, cy, r, paint);
        }
        if (needInside) {
            paint.setColor(insideBg);
            // Each circle is filled over the last, so the outer one shows as a 3dp ring and this
            // one as a 1.5dp ring; e.g. 40dp at density 2 gives radii of 40, 34 and 31px.
            canvas.drawCircle(cx, cy, r - 3 * density, paint);
        }
        paint.setColor(innerBg);
        // The innermost circle is always drawn, white by default.
        canvas.drawCircle(cx, cy, r - 4.5f * density, paint);
        paint.setColor(textColor);
        // Shifting the baseline by half of ascent plus descent centres the glyphs vertically on
        // cy.
        canvas.drawText(numText, cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
