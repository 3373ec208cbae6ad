/*
 * Shows a Spotlight tutorial step as soon as it is constructed, built from the given text and
 * TutorialParameters. With no focuses it targets an area sized from the screen, with no bitmap.
 * Otherwise it takes only the first focus, snapshots that focus's border view into a bitmap placed
 * at the view's screen position, and makes the action view's on-screen rectangle the touch area.
 * In both cases a tap on the target runs the completion block if one is set, and a touch outside
 * closes the step when the parameters ask for it. The description is dropped in highlight-only
 * mode, and close hides the current target.
 */
package com.zalmerio.zero2hero.view.tutorial;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.manager.tutorial.TutorialFocus;
import com.zalmerio.zero2hero.manager.tutorial.TutorialParameters;
import com.zalmerio.zero2hero.util.Visuals;
import com.takusemba.spotlight.OnSpotlightListener;
import com.takusemba.spotlight.OnSpotlightStateChangedListener;
import com.takusemba.spotlight.Spotlight;
import com.takusemba.spotlight.target.SimpleTarget;

public class TutorialOverlay {
    private final Activity activity;
    private final String text;
    private final TutorialParameters parameters;
    /**
     * Assigned in both constructor branches, so close works once construction has finished.
     */
    Spotlight spotlight;

    public TutorialOverlay(Activity activity, String text, TutorialParameters parameters) {

        this.activity = activity;
        this.text = text;
        this.parameters = parameters;

        if (parameters.getTutorialFocuses() == null || parameters.getTutorialFocuses().isEmpty()) {

            // No focuses.
            makeNoTargetSpotlight();

        } else {

            // Take only first focus
            TutorialFocus focus = parameters.getTutorialFocuses().get(0);

            // Draw the focus bitmap
            View sourceView = focus.getBorderView();

            // The view is measured exactly at its current size so the cached drawing matches its
            // laid-out bounds, and the cache is copied into cachedBitmap before caching is turned
            // off again.
            sourceView.setDrawingCacheEnabled(true);
            sourceView.measure(View.MeasureSpec.makeMeasureSpec(sourceView.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(sourceView.getHeight(), View.MeasureSpec.EXACTLY));
            sourceView.buildDrawingCache(true);
            Bitmap cachedBitmap = Bitmap.createBitmap(sourceView.getDrawingCache());
            sourceView.setDrawingCacheEnabled(false); // clear drawing cache

            // Get focus coordinates
            int[] pos = new int[2];
            // The border view's top-left corner in screen coordinates becomes the Spotlight point.
            sourceView.getLocationOnScreen(pos);
            int x = pos[0];
            int y = pos[1];

            // Get target view coordinates
            View targetView = focus.getActionView();
            int[] pos2 = new int[2];
            targetView.getLocationOnScreen(pos2);

            int width = targetView.getWidth();
            int height = targetView.getHeight();
            // Example: an action view at 100, 400 on screen that is 200 by 50 gives the touch
            // rectangle 100, 400 to 300, 450.
            Rect targetRect = new Rect(pos2[0], pos2[1],  pos2[0] + width, pos2[1] + height);

            SimpleTarget target = new SimpleTarget.Builder(activity)
                    .setPoint(x, y)
                    .setBitmap(cachedBitmap)
                    .setTouchArea(targetRect)
                    .setDescription(parameters.isHighlightOnly() ? null : text)
                    .build();

            spotlight = Spotlight.with(activity)
                    .setOverlayColor(R.color.white_20)
                    .setTargets(target)
                    .setTouchListener(new OnSpotlightListener() {
                        @Override
                        public void onTargetClicked() {
                            // One target, so we don't care which is tapped
                            Runnable action = parameters.getCompletionBlock();
                            if (action != null) {
                                action.run();
                            }
                        }
                    })
                    .setClosedOnTouchedOutside(parameters.isCloseOnTouch())
                    .setOnSpotlightStateListener(new OnSpotlightStateChangedListener() {
                        @Override
                        public void onStarted() {

                        }

                        @Override
                        public void onEnded() {

                        }
                    });

            spotlight.start();
        }

    }

    /**
     * Builds the step used when there is no focus: a target with no bitmap whose point and touch
     * area both come from Visuals.getScreenWidth, with the same tap and outside-touch handling as
     * the focused case.
     */
    private void makeNoTargetSpotlight() {

        SimpleTarget target = new SimpleTarget.Builder(activity)
                .setPoint(Visuals.getScreenWidth() / 2, Visuals.getScreenWidth() / 2)
                .setBitmap(null)
                .setTouchArea(new Rect(0, 0, Visuals.getScreenWidth(), Visuals.getScreenWidth()))
                .setDescription(parameters.isHighlightOnly() ? null : text)
                .build();

        spotlight = Spotlight.with(activity)
                .setOverlayColor(R.color.white_20)
                .setTargets(target)
                .setTouchListener(new OnSpotlightListener() {
                    @Override
                    public void onTargetClicked() {
                        // One target, so we don't care which is tapped
                        Runnable action = parameters.getCompletionBlock();
                        if (action != null) {
                            action.run();
                        }
                    }
                })
                .setClosedOnTouchedOutside(parameters.isCloseOnTouch());


        spotlight.start();

    }

    /**
     * Hides the target currently shown by the Spotlight started in the constructor.
     */
    public void close() {
        spotlight.closeCurrentTarget();
    }
}
