/*
 * Draws an inline image centred on the middle of the text height instead of resting on the
 * baseline. getSize stretches the line's font metrics around that middle so the image fits, and
 * draw moves the canvas to the same middle before painting.
 */
package com.zalmerio.zero2hero.view.base;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class VerticalImageSpan extends ImageSpan {

    public VerticalImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.descent - fmPaint.ascent;
            int drHeight = rect.bottom - rect.top;
            // Example: ascent -30 and descent 10 give font height 40 and centre -10; a 50 px tall
            // drawable then sets ascent and top to -35, descent and bottom to 15.
            int centerY = fmPaint.ascent + fontHeight / 2;

            fm.ascent = centerY - drHeight / 2;
            fm.top = fm.ascent;
            fm.bottom = centerY + drHeight / 2;
            fm.descent = fm.bottom;
        }
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start,
                     int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        int transY;
        Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
        int fontHeight = fmPaint.descent - fmPaint.ascent;
        // With baseline y 100, descent 10 and font height 40 the text centre is at 90; minus half
        // of a 50 px drawable gives 65, so it spans 65 to 115.
        transY = y + fmPaint.descent - fontHeight / 2;
        int range = b.getBounds().bottom - b.getBounds().top;
        transY -= (range / 2);
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
