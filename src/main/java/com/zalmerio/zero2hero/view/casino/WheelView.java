/*
 * Animates a roulette wheel and ball so that the ball comes to rest at the angle for a given
 * number. rotateToNumber rebuilds the ball strip, a narrow child whose bottom middle sits on the
 * wheel's centre. It then either snaps the strip to the final angle, or starts a 6 s wheel spin, a
 * sound and throwBall together. throwBall chains 700 ms half-turn rotations of the strip through
 * its own animation callbacks, tracking progress in ballSpinParts and areaAngle, and hands the
 * remaining angle to finalAnimation. The delegate gets rotationDidEnd when the wheel spin ends, or
 * immediately when no animation is requested.
 */
package com.zalmerio.zero2hero.view.casino;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.media.AudioManager;
import com.zalmerio.zero2hero.util.EmptyAnimatorListener;

public class WheelView extends ConstraintLayout {

    /**
     * Half a turn in radians; each chained ball step rotates the strip by this much.
     */
    private static float kBallSpinPart = (float) Math.PI;

    @BindView(R.id.wheel)
    FrameLayout wheel;

    private WheelViewControllerDelegate delegate;
    /**
     * The strip's rotation in radians, accumulated across steps; each new RotateAnimation starts
     * from here, so consecutive steps join without a jump.
     */
    private float areaAngle;
    private float wheelAngle;
    private View ballAreaView;
    private View ballView;
    /**
     * Number of half-turn steps started so far; 4 ends the fixed laps in throwBall.
     */
    private int ballSpinParts;
    private float finalAngleRad;

    public WheelView(Context context) {
        super(context);
        init();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.wheel_view, this);
        ButterKnife.bind(this, this);
    }

    private View createBallAreaView() {
        int viewWidth = getWidth();
        int viewHeight = getHeight();

        // Example: a 370 px wide, 370 px high view gives a 10 px ball. The strip sits at x = 185 -
        // 5 = 180 and spans y 0 to 185, so its bottom edge lies on the view's centre, and the ball
        // starts 37 px from its top.
        float ballSize = viewWidth / 37.0f; // the wheel has 37 pockets

        FrameLayout viewContainer = new FrameLayout(getContext());
        viewContainer.setX((int) (viewWidth / 2 - ballSize / 2f));
        viewContainer.setY(0);

        ViewGroup.LayoutParams params = new LayoutParams((int) ballSize, viewHeight / 2);
        viewContainer.setLayoutParams(params);

        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ball);
        imageView.setY((viewHeight / 10f));
        ballView = imageView;

        viewContainer.addView(imageView, (int) ballSize, (int)ballSize);
        return viewContainer;
    }

    public void rotateToNumber(int number, boolean withAnimation) {
        // Removing the old strip before creating the new one leaves only one ball on screen.
        // createBallAreaView reads getWidth and getHeight, so the view must already be laid out.
        wheel.removeView(ballAreaView);

        ballAreaView = createBallAreaView();
        wheel.addView(ballAreaView);

        // The value is in radians, since every later use converts it with Math.toDegrees.
        finalAngleRad = Bet.Companion.wheelAngleForNumber(number);

        ballSpinParts = 0;
        if (withAnimation) {
            // Both angles restart at zero for each animated spin, which fixes the wheel's target
            // and the strip's first step.
            wheelAngle = areaAngle = 0;
            spinWheel();

            if (finalAngleRad > Math.PI) {
                AudioManager.getInstance(getContext()).playRouletteFullSound();
            } else {
                AudioManager.getInstance(getContext()).playRouletteSound();
            }

            throwBall();
        } else {
            // A zero-duration rotation with fill-after places the strip straight at the final
            // angle and keeps it there.
            RotateAnimation rotate = new RotateAnimation(0, (float) Math.toDegrees(finalAngleRad),
                    ballAreaView.getLayoutParams().width / 2f, getHeight() / 2f);
            rotate.setDuration(0);
            rotate.setFillEnabled(true);
            rotate.setFillAfter(true);
            ballAreaView.startAnimation(rotate);
            if (delegate != null)
                delegate.rotationDidEnd();
        }
    }

    private void spinWheel() {
        wheel.setRotation(0);
        // With wheelAngle at 0, the target is toDegrees(-π/2) × 6 = -540 degrees, one and a half
        // turns, run linearly over 6000 ms.
        ObjectAnimator spin = ObjectAnimator.ofFloat(wheel, "rotation", (float) Math.toDegrees(wheelAngle + (float) (-Math.PI / 2)) * 6f);
        spin.setInterpolator(new LinearInterpolator());
        spin.setDuration(6000);
        spin.addListener(new EmptyAnimatorListener() {
            // This is the only completion signal on the animated path, because the ball's last
            // animation has no listener.
            @Override
            public void onAnimationEnd(Animator animation) {
                if (delegate != null)
                    delegate.rotationDidEnd();
            }
        });
        spin.start();
    }

    private void throwBall() {
        // A final angle beyond half a circle takes one extra half-turn step, so only the part
        // below π is animated at the end.
        boolean angleIsGreaterThanPi = finalAngleRad > Math.PI;

        float angle = angleIsGreaterThanPi ? (float) (finalAngleRad - Math.PI) : finalAngleRad;

        // Duration scales with the leftover angle at 700 ms per π. A final angle of 3π/2 leaves
        // π/2 and 350 ms, which finalAnimation raises to 525 ms.
        long finalDuration = (long)((700 / kBallSpinPart) * angle);

        final float yDelta = getHeight() / 10f;

        // On the first step only, the ball drops by a tenth of the height over 3500 ms, the length
        // of five 700 ms half-turns. It then moves from there to a sixth of the height in 200 ms.
        if (ballSpinParts == 0) {
            Animation slideOut = new TranslateAnimation(0, 0, 0, yDelta);
            slideOut.setDuration(3500);

            slideOut.setInterpolator(new LinearInterpolator());
            slideOut.setFillEnabled(true);
            slideOut.setFillAfter(true);
            slideOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Animation slideIn = new TranslateAnimation(0, 0, yDelta, getHeight() / 6f);
                    slideIn.setDuration(200);
                    slideIn.setInterpolator(new LinearInterpolator());
                    slideIn.setFillEnabled(true);
                    slideIn.setFillAfter(true);
                    ballView.startAnimation(slideIn);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            ballView.startAnimation(slideOut);
        }

        // After four half-turns (two laps, 2800 ms) the fixed laps end at areaAngle 4π. Adding π
        // when needed plus the leftover angle puts the strip at 4π plus the final angle in both
        // branches.
        if (ballSpinParts == 4) {
            if (angleIsGreaterThanPi) {
                RotateAnimation rotate = new RotateAnimation((int)Math.toDegrees(areaAngle), (int)Math.toDegrees(areaAngle + kBallSpinPart),
                        ballAreaView.getLayoutParams().width / 2f, getHeight() / 2);
                rotate.setInterpolator(new LinearInterpolator());
                rotate.setDuration(700);
                rotate.setFillEnabled(true);
                rotate.setFillAfter(true);
                rotate.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // ballSpinParts is not incremented here, so this extra step runs once and
                        // then ends in finalAnimation instead of looping.
                        areaAngle += kBallSpinPart;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        finalAnimation(angleIsGreaterThanPi, finalDuration, angle);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                ballAreaView.startAnimation(rotate);
            } else {
                finalAnimation(angleIsGreaterThanPi, finalDuration, angle);
            }
            return;
        }

        // The pivot is the wheel's centre in the strip's own coordinates: its bottom middle.
        RotateAnimation rotate = new RotateAnimation((float)Math.toDegrees(areaAngle), (float)Math.toDegrees(areaAngle + kBallSpinPart),
                ballAreaView.getLayoutParams().width / 2f, getHeight() / 2f);
        rotate.setDuration(700);
        rotate.setFillEnabled(true);
        rotate.setFillAfter(true);

        rotate.setInterpolator(new LinearInterpolator());
        rotate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Both counters advance when the step starts, before onAnimationEnd calls
                // throwBall again, so the next step reads the updated values. The current step's
                // angles were already fixed when it was built.
                areaAngle += kBallSpinPart;
                ballSpinParts++;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                throwBall();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        ballAreaView.startAnimation(rotate);
    }

    private void finalAnimation(boolean angleIsGreaterThanPi, long finalDuration, float angle) {

        if (angleIsGreaterThanPi) {
            // When the extra half-turn was taken, the leftover rotation runs half again as long.
            finalDuration = (long) (finalDuration * 1.5);
        }

        // This step has no listener, so the ball stays at areaAngle + angle through fill-after.
        RotateAnimation rotate = new RotateAnimation((float) Math.toDegrees(areaAngle), (float) Math.toDegrees(areaAngle + angle),
                ballAreaView.getLayoutParams().width / 2f, getHeight() / 2);

        rotate.setDuration(finalDuration);
        rotate.setFillEnabled(true);
        rotate.setFillAfter(true);

        rotate.setInterpolator(new LinearInterpolator());

        ballAreaView.startAnimation(rotate);
    }

    public void setDelegate(WheelViewControllerDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * A single callback, fired when the wheel has finished turning.
     */
    public interface WheelViewControllerDelegate {
        void rotationDidEnd();
    }
}
