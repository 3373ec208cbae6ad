/*
 * Shows a sequence of targets over an activity or dialog window by adding one full-window
 * SpotlightView to that window's decor view. start adds the view and opens target 0. Each
 * finishTarget closes the current target and opens the next one, and finishSpotlight removes the
 * view after the last target or when closeCurrentTarget is called. spotlightView and currentIndex
 * are the shared state: both are set while a spotlight runs and reset to null and -1 when it ends,
 * which turns later finishTarget and closeCurrentTarget calls into no-ops.
 */
package com.takusemba.spotlight;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.takusemba.spotlight.target.Target;
import com.zalmerio.zero2hero.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Dims the screen (or a dialog) and shows its targets one after another: each target's snapshots
 * at their places above the dimmed, blurred background, with the target's overlay view on top.
 * A touch inside a target's touch rectangle goes to the touch listener, which moves on with
 * {@link #finishTarget()}.
 */
public class Spotlight {

    /**
     * Weak references, so a pending spotlight does not keep the activity or dialog alive. Once the
     * dialog is collected, container falls back to the activity, and once the activity is
     * collected, start returns without showing anything.
     */
    private final WeakReference<Activity> activityReference;
    private final WeakReference<DialogFragment> dialogReference;
    private final List<Target> targets = new ArrayList<>();
    private OnSpotlightListener touchListener;
    private OnSpotlightStateChangedListener stateListener;
    private SpotlightView spotlightView;
    /**
     * Index of the target on screen, or -1 before start and after the spotlight ends; finishTarget
     * ignores calls while it is -1.
     */
    private int currentIndex = -1;

    private Spotlight(Activity activity, DialogFragment dialogFragment) {
        activityReference = new WeakReference<>(activity);
        dialogReference = new WeakReference<>(dialogFragment);
    }

    /**
     * A null dialog fragment, or one without a window, puts the spotlight over the activity.
     */
    public static Spotlight with(Activity activity, DialogFragment dialogFragment) {
        return new Spotlight(activity, dialogFragment);
    }

    /**
     * Replaces any earlier targets, and the order given is the order in which they are shown.
     */
    public Spotlight setTargets(Target... targets) {
        this.targets.clear();
        this.targets.addAll(Arrays.asList(targets));
        return this;
    }

    public Spotlight setTouchListener(OnSpotlightListener listener) {
        touchListener = listener;
        return this;
    }

    public Spotlight setOnSpotlightStateListener(OnSpotlightStateChangedListener listener) {
        stateListener = listener;
        return this;
    }

    /**
     * Does nothing when the activity is gone, no window is found or there are no targets. The
     * state listener's onStarted runs before the first target's listener hears onStarted.
     */
    public void start() {
        Activity activity = activityReference.get();
        ViewGroup container = container(activity);
        if (activity == null || container == null || targets.isEmpty()) {
            return;
        }
        spotlightView = new SpotlightView(activity, R.color.blur_overlay, touchListener, null);
        container.addView(spotlightView);
        if (stateListener != null) {
            stateListener.onStarted();
        }
        startTarget(0);
    }

    /**
     * Ends the current target and shows the next one, or removes the spotlight after the last.
     */
    @SuppressWarnings("unchecked")
    public void finishTarget() {
        // Guards against calls before start and after the spotlight has ended.
        if (spotlightView == null || currentIndex < 0) {
            return;
        }
        Target current = targets.get(currentIndex);
        spotlightView.turnDown();
        if (current.getListener() != null) {
            current.getListener().onEnded(current);
        }
        // Example: with three targets, finishing index 1 opens index 2, and finishing index 2 ends
        // the spotlight.
        if (currentIndex + 1 < targets.size()) {
            startTarget(currentIndex + 1);
        } else {
            finishSpotlight();
        }
    }

    /**
     * Removes the spotlight at once, without telling the targets' listeners.
     */
    public void closeCurrentTarget() {
        if (spotlightView != null) {
            finishSpotlight();
        }
    }

    @SuppressWarnings("unchecked")
    private void startTarget(int index) {
        // Set before anything else, so a finishTarget call, even one from the listener's onStarted
        // below, ends this target.
        currentIndex = index;
        Target target = targets.get(index);
        // Clears the previous target's snapshots and overlay, because the same view is reused for
        // every target.
        spotlightView.removeAllViews();

        Bitmap blur = target.getBlurBitmap();
        // A null blur clears the previous target's background instead of leaving it in place.
        spotlightView.setBackground(blur == null ? null : new BitmapDrawable(spotlightView.getResources(), blur));

        List<Bitmap> bitmaps = target.getBitmaps();
        List<PointF> points = target.getPoints();
        // Snapshots pair with points by index, so only the shorter list's length is used. For
        // example, 3 bitmaps with 2 points give 2 snapshots, and a null list gives none.
        int count = bitmaps == null || points == null ? 0 : Math.min(bitmaps.size(), points.size());
        for (int i = 0; i < count; i++) {
            Bitmap bitmap = bitmaps.get(i);
            if (bitmap == null) {
                // A null bitmap is skipped but keeps its index, so later bitmaps still meet their
                // own points.
                continue;
            }
            ImageView snapshot = new ImageView(spotlightView.getContext());
            snapshot.setImageBitmap(bitmap);
            // Sized to the bitmap's pixels and placed at its point in the spotlight view's
            // coordinates.
            snapshot.setLayoutParams(new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight()));
            snapshot.setX(points.get(i).x);
            snapshot.setY(points.get(i).y);
            spotlightView.addView(snapshot);
        }

        View overlay = target.getOverlay();
        if (overlay != null) {
            // A view may have only one parent, and addView throws if the overlay is still attached
            // elsewhere, for example to an earlier spotlight view.
            if (overlay.getParent() instanceof ViewGroup) {
                ((ViewGroup) overlay.getParent()).removeView(overlay);
            }
            // Added after the snapshots so it draws above them, filling the whole spotlight view.
            spotlightView.addView(overlay, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        spotlightView.turnUp(target);
        if (target.getListener() != null) {
            target.getListener().onStarted(target);
        }
    }

    /**
     * Detaches the view if it is still attached, then resets the shared state before onEnded runs,
     * so the state listener can call start again.
     */
    private void finishSpotlight() {
        ViewGroup parent = (ViewGroup) spotlightView.getParent();
        if (parent != null) {
            parent.removeView(spotlightView);
        }
        spotlightView = null;
        currentIndex = -1;
        if (stateListener != null) {
            stateListener.onEnded();
        }
    }

    /**
     * Uses the dialog's window when the dialog fragment is alive and has a dialog with a window.
     * Otherwise it uses the activity's window, or returns null when the activity is gone.
     */
    private ViewGroup container(Activity activity) {
        DialogFragment dialogFragment = dialogReference.get();
        if (dialogFragment != null && dialogFragment.getDialog() != null && dialogFragment.getDialog().getWindow() != null) {
            return (ViewGroup) dialogFragment.getDialog().getWindow().getDecorView();
        }
        return activity == null ? null : (ViewGroup) activity.getWindow().getDecorView();
    }
}
