package com.takusemba.spotlight.target;

import android.animation.TimeInterpolator;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;

import com.takusemba.spotlight.OnTargetStateChangedListener;

import java.util.List;

/**
 * [Target] represents highlight bitmaps, an overlay view and anchor points.
 */
public abstract class Target {

    private static final long DURATION = 300;

    /**
     * Points and bitmaps are parallel lists: entry i of each describes the same cut-out.
     */
    private List<PointF> points;
    private View overlay;
    private TimeInterpolator animation;
    private OnTargetStateChangedListener listener;
    /**
     * Required for clicks. SpotlightView reads it on every release without a null check.
     */
    private final Rect touchActionRect;
    private List<Bitmap> bitmaps;
    /**
     * May be null, and SpotlightView then paints a flat overlay colour.
     */
    private Bitmap blurBitmap;
    private boolean fillBorderView;

    Target(Bitmap blurBitmap, List<Bitmap> bitmap, List<PointF> point, View overlay, TimeInterpolator animation, OnTargetStateChangedListener listener, Rect touchActionRect, boolean fillBorderView) {
        this.blurBitmap = blurBitmap;
        this.bitmaps = bitmap;
        this.points = point;
        this.overlay = overlay;
        this.animation = animation;
        this.listener = listener;
        this.touchActionRect = touchActionRect;
        this.fillBorderView = fillBorderView;
    }


    public List<PointF> getPoints() {
        return points;
    }

    public View getOverlay() {
        return overlay;
    }

    public List<Bitmap> getBitmaps() {
        return bitmaps;
    }

    public TimeInterpolator getAnimation() {
        return animation;
    }

    public OnTargetStateChangedListener getListener() {
        return listener;
    }

    public Rect getTouchActionRect() {
        return touchActionRect;
    }

    public Bitmap getBlurBitmap() {
        return blurBitmap;
    }


    public boolean isFillBorderView() {
        return fillBorderView;
    }

    /**
     * The first bitmap, which SpotlightView cuts out of the overlay; null when there is none.
     */
    public Bitmap getBitmap() {
        return bitmaps == null || bitmaps.isEmpty() ? null : bitmaps.get(0);
    }

    /**
     * Where the first bitmap sits, in window coordinates; null when there is no point.
     */
    public PointF getPoint() {
        return points == null || points.isEmpty() ? null : points.get(0);
    }

    /**
     * How long the overlay takes to turn down, in ms.
     */
    public long getDuration() {
        return DURATION;
    }
}
