/*
 * Draws a translucent white layer over its children and lets the alpha mask of a supplied bitmap
 * carve into that layer at a given position. The layer is rendered into an off-screen bitmap the
 * size of the view. It is built lazily on the first draw that has a nonzero size and is discarded
 * on every layout, so the next draw rebuilds it. setBitmap only stores its arguments, so a new
 * mask appears once the frame is next rebuilt.
 */
package com.zalmerio.zero2hero.view.tutorial;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zalmerio.zero2hero.R;

public class CustomOverlay extends LinearLayout {

    private Bitmap windowFrame;
    private Bitmap bitmap;
    private float x;
    private float y;

    public CustomOverlay(Context context) {
        super(context);
    }

    public CustomOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomOverlay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomOverlay(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (windowFrame == null) {
            createWindowFrame();
        }

        canvas.drawBitmap(windowFrame, 0, 0, null);
    }

    protected void createWindowFrame() {
        windowFrame = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);

        Canvas osCanvas = new Canvas(windowFrame);
        RectF outerRectangle = new RectF(0, 0, getWidth(), getHeight());

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getResources().getColor(R.color.white_20));
        osCanvas.drawRect(outerRectangle, paint);

        if (bitmap != null) {
            // Set paint to "emboss" the bitmap
            paint.setColor(getResources().getColor(android.R.color.transparent));
            // DST_IN scales the white layer already in the frame by the alpha being drawn, so the
            // layer is thinned or removed inside the mask's area at x, y.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

            osCanvas.drawBitmap(bitmap.extractAlpha(), x, y, paint); // Create the cutout
        }
    }

    @Override
    protected void onLayout(boolean changed, final int left, final int top,
                            final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        //request to redraw the frame as we have a new frame dimensions
        windowFrame = null;
    }

    public void setBitmap(Bitmap bitmap, float x, float y) {
        this.bitmap = bitmap;
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean isClickable() {
        return false;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean isInEditMode() {
        return true;
    }
}
