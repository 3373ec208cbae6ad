/*
 * Base of a fluent builder for spotlight targets: each setter stores one setting and returns
 * self(), so chained calls keep the subclass type T, and build() turns the gathered values into a
 * target of type S. Subclasses read the protected fields directly when building.
 */
package com.takusemba.spotlight.target;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import androidx.annotation.NonNull;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.takusemba.spotlight.OnTargetStateChangedListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class AbstractTargetBuilder<T extends AbstractTargetBuilder<T, S>, S extends Target> {

    private static final TimeInterpolator DEFAULT_ANIMATION = new DecelerateInterpolator(2f);
    private static final Bitmap DEFAULT_DRAWABLE = null;
    protected Rect touchActionRect;

    /**
     * Both start empty; the single-value setters replace them with immutable singleton lists, so
     * later code must read them and not add to them.
     */
    protected List<PointF> points = new ArrayList<>();
    protected List<Bitmap> bitmaps = new ArrayList<>();
    protected Bitmap blurBitmap = DEFAULT_DRAWABLE;
    protected TimeInterpolator animation = DEFAULT_ANIMATION;
    protected OnTargetStateChangedListener listener = null;
    protected boolean fillBorderView;
    /**
     * The activity is held weakly so a pending builder does not keep it alive; getContext()
     * returns null once it has been collected.
     */
    private WeakReference<Activity> contextWeakReference;

    AbstractTargetBuilder(@NonNull Activity context) {
        this.contextWeakReference = new WeakReference<>(context);
    }

    protected Activity getContext() {
        return contextWeakReference.get();
    }

    /**
     * Sets point from view for [Target].
     */
    public T setPoint(@NonNull View view) {
        // Takes the view's centre in window coordinates: a 51x40 view at (100, 200) gives (125,
        // 220), since the halves use integer division.
        int[] position = new int[2];
        view.getLocationInWindow(position);
        return setPoint(position[0] + view.getWidth() / 2, position[1] + view.getHeight() / 2);
    }

    /**
     * Sets single point for [Target].
     */
    public T setPoint(float x, float y) {
        setPoints(Collections.singletonList(new PointF(x, y)));
        return self();
    }

    /**
     * Sets list of points for [Target].
     */
    public T setPoints(@NonNull List<PointF> points) {
        // Keeps the caller's list itself, so later changes to that list show up in the target.
        this.points = points;
        return self();
    }

    /**
     * Sets bitmap for [Target].
     */
    public T setBitmap(Bitmap bitmap) {
        this.bitmaps = Collections.singletonList(bitmap);
        return self();
    }

    /**
     * Sets list of bitmaps for [Target].
     */
    public T setBitmaps(List<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
        return self();
    }


    public T setBlurBitmap(Bitmap bitmap) {
        this.blurBitmap = bitmap;
        return self();
    }

    /**
     * Sets animation interpolator.
     */
    public T setAnimation(@NonNull TimeInterpolator animation) {
        this.animation = animation;
        return self();

    }

    /**
     * Sets click action rect
     */
    public T setTouchArea(Rect touchArea) {
        this.touchActionRect = touchArea;
        return self();
    }

    /**
     * Sets whether the area around the first bitmap is cut out as well
     */
    public T setFillBorderArea(boolean fill) {
        this.fillBorderView = fill;
        return self();
    }

    protected abstract S build();

    /**
     * Returns this as the concrete builder type, which lets every setter here return T without a
     * cast.
     */
    protected abstract T self();
}
