/*
 * Draws a full-screen overlay that highlights one Target at a time and reports taps on it. turnUp
 * stores the target, drops the cached frame and fades the view in. The next onDraw rebuilds the
 * frame bitmap and reuses it until the target changes. Every touch is consumed, and a release
 * inside the target's touch rectangle notifies both listeners.
 */
package com.takusemba.spotlight;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import android.view.MotionEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import com.zalmerio.zero2hero.R;
import com.takusemba.spotlight.target.Target;

@SuppressLint("ViewConstructor")
class SpotlightView extends FrameLayout {

    @ColorRes
    private int overlayColor;
    private final OnSpotlightListener onSpotlightListener;
    private final OnSpotlightListener listener;

    /**
     * Both listeners receive the same click; either may be null.
     */
    public SpotlightView(@NonNull Context context,
                         @ColorRes int overlayColor,
                         OnSpotlightListener listener,
                         OnSpotlightListener onSpotlightListener) {
        super(context, null);
        this.overlayColor = overlayColor;
        this.listener = listener;
        this.onSpotlightListener = onSpotlightListener;
        bringToFront();
        // FrameLayout skips onDraw by default, so without this the frame bitmap would never be
        // drawn.
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_HARDWARE, null);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        bitmapPaint.setColor(getResources().getColor(android.R.color.transparent));
        bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    private final Paint paint = new Paint();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ValueAnimator animator;
    private Target currentTarget;

    private Bitmap resultBitmap;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Built lazily because width and height are known only after layout; stays cached until
        // turnUp clears it.
        if (resultBitmap == null) {
            createWindowFrame();
        }
        canvas.drawBitmap(resultBitmap, 0, 0, null);
    }

    protected void createWindowFrame() {

        // ARGB_8888 keeps the alpha channel that the DST_IN pass below writes into.
        resultBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(resultBitmap);
        RectF windowRect = new RectF(0, 0, getWidth(), getHeight());

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getResources().getColor(R.color.blur_overlay));
        canvas.drawRect(windowRect, paint);

        // Without a target or target bitmap, the frame is just the overlay colour.
        if (currentTarget != null && currentTarget.getBitmap() != null) {
            paint.setColor(getResources().getColor(android.R.color.transparent));
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            // DST_IN scales destination pixels by source alpha, so the target's alpha mask, drawn
            // at its point, reshapes the overlay inside that area.
            canvas.drawBitmap(currentTarget.getBitmap().extractAlpha(), currentTarget.getPoint().x, currentTarget.getPoint().y, paint);
        }

    }

    void turnUp(Target currentTarget) {
        this.currentTarget = currentTarget;
        // Forces onDraw to rebuild the frame for the new target.
        resultBitmap = null;
        invalidate();
        // Fades from 0 to 1 over 1000 ms; the symmetric curve gives alpha 0.5 at 500 ms.
        setAlpha(0f);
        ObjectAnimator targetGoneAlphaAnimation = ObjectAnimator.ofFloat(this, "alpha", 1f);
        targetGoneAlphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        targetGoneAlphaAnimation.setDuration(1000);
        targetGoneAlphaAnimation.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Consuming every event keeps touches from reaching views beneath the overlay.
        if (action != MotionEvent.ACTION_UP) {
            return true;
        }

        if (currentTarget == null) {
            return true;
        }

        final int x = (int) event.getX();
        final int y = (int) event.getY();

        // Coordinates are truncated to ints; a release outside the rectangle gets no callback.
        if (currentTarget.getTouchActionRect().contains(x, y)) {
            if (listener != null) {
                listener.onTargetClicked();
            }
            if (onSpotlightListener != null) {
                onSpotlightListener.onTargetClicked();
            }
            return true;
        }
        return true;
    }

    void turnDown() {
        // Reads currentTarget's interpolator and duration, so turnUp must have run first; each
        // frame triggers a redraw.
        animator = ValueAnimator.ofFloat(1F, 0F);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });
        animator.setInterpolator(currentTarget.getAnimation());
        animator.setDuration(currentTarget.getDuration());
        animator.start();
    }
}
