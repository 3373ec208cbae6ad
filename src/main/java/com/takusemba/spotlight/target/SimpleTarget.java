/*
 * Builds a spotlight target whose overlay is inflated from layout_spotlight, putting the
 * description either in a plain text view or in the president block, chosen by the tutorial step
 * id. The chosen view is then sized to a share of the screen width and, once layout has measured
 * it, moved next to the first highlighted bitmap, or centred on screen when that bitmap is null.
 */
package com.takusemba.spotlight.target;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.manager.tutorial.TutorialDataStep;
import com.zalmerio.zero2hero.manager.tutorial.TutorialManager;
import com.zalmerio.zero2hero.util.Visuals;
import com.zalmerio.zero2hero.view.base.text.AttributedTextView;
import com.takusemba.spotlight.OnTargetStateChangedListener;

import java.util.List;

/**
 * SimpleTarget uses [layout_spotlight.xml] as its overlay view.
 */
public class SimpleTarget extends Target {

    private SimpleTarget(Bitmap blurBitmap, List<Bitmap> bitmap, List<PointF> point, View overlay,
                         TimeInterpolator animation, OnTargetStateChangedListener listener,
                         Rect touchActionRect, boolean fillBorderView) {
        super(blurBitmap, bitmap, point, overlay, animation, listener, touchActionRect, fillBorderView);
    }

    public static class Builder extends AbstractTargetBuilder<Builder, SimpleTarget> {

        private CharSequence description;
        private AttributedTextView descriptionView;
        private LinearLayout presidentLayout;
        private AttributedTextView presidentDescriptionView;
        /**
         * Whichever of descriptionView or presidentLayout receives the text; calculatePosition
         * sizes and moves this view.
         */
        private View actualView;
        private TutorialDataStep tutorialDataStep;


        public Builder(@NonNull Activity context) {
            super(context);
        }

        /**
         * Sets the tutorial step the target shows; its id decides where the text goes.
         */
        public Builder setTutorialDataStep(TutorialDataStep tutorialDataStep) {
            this.tutorialDataStep = tutorialDataStep;
            return this;
        }

        /**
         * An explicitly set step wins; otherwise the shared tutorial manager's current step is
         * used.
         */
        private String stepId() {
            return tutorialDataStep != null ? tutorialDataStep.getId() : TutorialManager.getSharedManager(getContext()).getCurrentStep();
        }

        /**
         * Sets description for [Target].
         */
        public Builder setDescription(CharSequence description) {
            this.description = description;
            return this;
        }

        @Override
        public SimpleTarget build() {

            Activity context = getContext();

            // The weakly held activity may already be gone, and then no target is built.
            if (context == null) {
                return null;
            }

            View overlayView = LayoutInflater.from(context).inflate(R.layout.layout_spotlight, null);
            descriptionView = overlayView.findViewById(R.id.description);
            presidentLayout = overlayView.findViewById(R.id.president);
            presidentDescriptionView = overlayView.findViewById(R.id.description_president);
            // Defaults to the plain text view, which is still sized and placed even when no
            // description was set.
            actualView = descriptionView;

            if (description != null) {
                // Only the goals popup step puts the text in the president block.
                if (TutorialManager.STEPS.Companion.getSTATUS_GOALS_POPUP().equals(stepId())) {
                    actualView = presidentLayout;
                    presidentLayout.setVisibility(View.VISIBLE);
                    presidentDescriptionView.setText(description);
                } else {
                    descriptionView.setVisibility(View.VISIBLE);
                    descriptionView.setText(description);
                }

            }

            // Needs at least one point and one bitmap entry, or get(0) throws
            // IndexOutOfBoundsException; a null first bitmap is allowed and leads to centred
            // placement.
            calculatePosition(points.get(0), bitmaps.get(0));
            return new SimpleTarget(blurBitmap, bitmaps, points, overlayView, animation, listener, touchActionRect, fillBorderView);
        }

        private void calculatePosition(final PointF point, final Bitmap bitmap) {
            final float screenWidth = Visuals.getScreenWidth();
            final float screenHeight = Visuals.getScreenHeight();

            boolean isAnchored = true;
            boolean isLeftSide = false;
            boolean isUp;

            String step = stepId();
            // These three steps show the text above the target, right-aligned to the bitmap's
            // right edge.
            if (TutorialManager.STEPS.Companion.getGAMESCREEN_FIND_HOUSE().equals(step)
                    || TutorialManager.STEPS.Companion.getGAMESCREEN_CASINO().equals(step)
                    || TutorialManager.STEPS.Companion.getEXCHANGE_TRANSACTION_OPEN().equals(step)) {
                    isAnchored = false;
                    isUp = true;
            } else if (TutorialManager.STEPS.Companion.getGAMESCREEN_GOALS().equals(step)
                    || TutorialManager.STEPS.Companion.getGAMESCREEN_HAPPINESS().equals(step)
                    || TutorialManager.STEPS.Companion.getGAMESCREEN_HEALTH().equals(step)) {
                    // The goals step stays unanchored and takes the left-side, below placement.
                    isAnchored = !TutorialManager.STEPS.Companion.getGAMESCREEN_GOALS().equals(step);
                    isLeftSide = true;
                    isUp = false;
            } else {
                    // Any other step, a null id included, shows the text above the target with its
                    // left edge at the point.
                    isAnchored = false;
                    isLeftSide = true;
                    isUp = true;
            }
            final boolean isAnchoredFinal = isAnchored;
            // Text width is 60% of the screen, or 40% on tablets: a 1080 px screen gives 648 px.
            int descriptionWidth = (int) (0.6f * screenWidth);
            if (Visuals.isTablet()) {
                descriptionWidth = (int) (0.4f * screenWidth);
            }

            if (actualView == descriptionView) {
                descriptionView.setWidth(descriptionWidth);
            } else {
                presidentLayout.getLayoutParams().width = descriptionWidth;
            }

            // Vertical gap between text and bitmap, 5% of the text width: 648 px gives 32.4 px.
            final float padding = descriptionWidth * 0.05f;

            if (bitmap == null) {
                // Posted so the view's own size is known; a 1080 px wide screen and a 648 px view
                // give x = 540 - 324 = 216.
                actualView.post(new Runnable() {
                    @Override
                    public void run() {
                        actualView.setX((screenWidth / 2) - (actualView.getWidth() / 2));
                        actualView.setY((screenHeight / 2) - (actualView.getHeight() / 2));
                    }
                });
                return;
            }

            final boolean finalIsLeftSide = isLeftSide;
            final boolean finalIsUp = isUp;
            // Runs once after the first layout pass, because the text's own size is only known after layout.
            actualView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed at once so the placement runs a single time and later layouts don't
                    // move the view again.
                    actualView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (!isAnchoredFinal) {
                        // Left side aligns the text's left edge with point.x; otherwise its right
                        // edge meets the bitmap's: point.x 100, bitmap 200 wide, view 300 wide
                        // gives x = 0.
                        actualView.setX((finalIsLeftSide) ? point.x : point.x + bitmap.getWidth() - actualView.getWidth());
                    } else {
                        // Anchored text ignores the point's x and sits a fixed margin from the
                        // left, 5% of the screen (12% on tablets), e.g. 54 px on 1080 px.
                        actualView.setX(screenWidth * (Visuals.isTablet() ? 0.12f : 0.05f));
                    }

                    // Above: point.y 500, height 120, padding 32.4 gives y = 347.6; below, with an
                    // 80 px bitmap, gives 500 + 80 + 32.4 = 612.4.
                    actualView.setY((finalIsUp) ? point.y - actualView.getHeight() - padding : point.y + bitmap.getHeight() + padding);
                }
            });
        }

        @Override
        protected Builder self() {
            return this;
        }
    }

}
