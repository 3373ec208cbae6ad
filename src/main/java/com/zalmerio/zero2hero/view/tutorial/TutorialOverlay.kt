/*
 * Shows one tutorial step as a spotlight over a blurred snapshot of the screen, with either the
 * supplied focus views or the screen centre as its target. The constructor copies each focus's
 * border view into a bitmap and records where it sits in the window. It then builds one
 * SimpleTarget from those bitmaps, the touch area and the step text, and hands it to
 * createSpotlight. A tap on the target plays a click, finishes the current tutorial step, ends the
 * target and runs the completion block. close() can end the spotlight early.
 */
package com.zalmerio.zero2hero.view.tutorial

import android.app.DialogFragment
import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.Rect
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.zalmerio.zero2hero.manager.tutorial.TutorialDataStep
import com.zalmerio.zero2hero.manager.tutorial.TutorialManager
import com.zalmerio.zero2hero.manager.tutorial.TutorialParameters
import com.zalmerio.zero2hero.util.Visuals
import com.zalmerio.zero2hero.view.modifier.BlurUtils
import com.zalmerio.zero2hero.media.AudioManager
import com.takusemba.spotlight.OnSpotlightListener
import com.takusemba.spotlight.Spotlight
import com.takusemba.spotlight.target.SimpleTarget

import java.lang.ref.WeakReference

class TutorialOverlay(
    activity: AppCompatActivity,
    rootView: View,
    private val text: String,
    private val params: TutorialParameters,
    dialogFragment: DialogFragment? = null,
    val tutorialDataStep: TutorialDataStep? = null
) {

    /**
     * Set in createSpotlight and cleared by close(). A second close() call therefore does nothing.
     */
    private var spotlight: Spotlight? = null

    init {
        val focuses = params.focuses
        if (focuses.isNullOrEmpty()) {
            makeNoTargetSpotlight(activity, rootView, null, tutorialDataStep)
        } else {
            val bitmaps = mutableListOf<Bitmap>()
            val points = mutableListOf<PointF>()
            focuses.forEach { focus ->
                val borderView = focus.borderView
                // Snapshot the focused view so it can be drawn above the blurred background
                borderView.isDrawingCacheEnabled = true
                // Re-measures the view at its current laid-out size, so the cached bitmap matches
                // what is on screen.
                borderView.measure(
                    View.MeasureSpec.makeMeasureSpec(borderView.width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(borderView.height, View.MeasureSpec.EXACTLY)
                )
                borderView.buildDrawingCache(true)
                // A null cache, for example from a zero-sized view, skips this focus. As a result,
                // bitmaps and points always grow together.
                borderView.drawingCache?.let { cache ->
                    val borderBitmap = Bitmap.createBitmap(cache)

                    focus.borderView.isDrawingCacheEnabled = false

                    val pointFocus = IntArray(2)
                    borderView.getLocationInWindow(pointFocus)
                    val x = pointFocus[0].toFloat()
                    val y = pointFocus[1].toFloat()

                    bitmaps += borderBitmap
                    points += PointF(x, y)
                }
            }
            // Empty only when no focus produced a cache. The overlay then falls back to the
            // centred target with no highlight.
            if (points.isEmpty()) {
                makeNoTargetSpotlight(activity, rootView, null, tutorialDataStep)
            } else {
                val actionView = focuses.first().actionView

                // Touch area is the first focus's action view in window coordinates. For example,
                // a view at (40, 300) sized 200x80 gives Rect(40, 300, 240, 380).
                var touchRect: Rect = createTouchRect(actionView)
                val step = TutorialManager.getSharedManager(activity).currentStep
                // While waiting for an exchange transaction, a tap anywhere counts as hitting the
                // target.
                if (step == TutorialManager.STEPS.EXCHANGE_TRANSACTION_WAIT) {
                    touchRect = Rect(0, 0, Visuals.getScreenWidth().toInt(), Visuals.getScreenHeight().toInt())
                }
                val blurBitmap = BlurUtils.getBlurredBitmapFrom(rootView)

                val target = SimpleTarget.Builder(activity)
                    .setPoints(points)
                    .setBitmaps(bitmaps)
                    .setTutorialDataStep(tutorialDataStep)
                    .setBlurBitmap(blurBitmap)
                    .setTouchArea(touchRect)
                    .setDescription(if (!params.isHighlightOnly && !text.isEmpty()) text else null)
                    .setFillBorderArea(params.isFillBorder)
                    .build()

                createSpotlight(activity, target, dialogFragment)
            }
        }
    }

    private fun createTouchRect(actionView: View): Rect {
        val actionLocation = IntArray(2)
        actionView.getLocationInWindow(actionLocation)
        val aX = actionLocation[0]
        val aY = actionLocation[1]
        val w = actionView.width
        val h = actionView.height
        return Rect(aX, aY, aX + w, aY + h)
    }

    private fun makeNoTargetSpotlight(
            activity: AppCompatActivity,
            rootView: View,
            dialogFragment: DialogFragment? = null,
           tutorialDataStep: TutorialDataStep?
    ) {
        val blurBitmap = BlurUtils.getBlurredBitmapFrom(rootView)
        // Points at the screen centre with no highlight bitmap, and treats the whole screen as the
        // touch area.
        val target = SimpleTarget.Builder(activity)
            .setPoint(Visuals.getScreenWidth() / 2F, Visuals.getScreenHeight() / 2F)
            .setBitmap(null)
            .setTutorialDataStep(tutorialDataStep)
            .setBlurBitmap(blurBitmap)
            .setTouchArea(Rect(0, 0, Visuals.getScreenWidth().toInt(), Visuals.getScreenHeight().toInt()))
            .setDescription(if (!params.isHighlightOnly) text else null)
            .build()
        // The spotlight starts only when the builder returned a target.
        if (target != null) {
            createSpotlight(activity, target, dialogFragment)
        }
    }

    private fun createSpotlight(activity: AppCompatActivity, target: SimpleTarget, dialogFragment: DialogFragment? = null) {
        val newSpotlight = Spotlight.with(activity, dialogFragment)
            .setTargets(target)
        spotlight = newSpotlight
        val touchListener = TouchListener(newSpotlight, params.completionBlock)
        spotlight?.setTouchListener(object : OnSpotlightListener {
            // The click sound and step completion run before the target is finished and the
            // completion block is called.
            override fun onTargetClicked() {
                AudioManager.getInstance(activity).playClickSound()
                TutorialManager.getSharedManager(activity).finishCurrentStep()
                touchListener.onTargetClicked()
            }
        })
        spotlight?.start()
    }

    fun close() {
        spotlight?.closeCurrentTarget()
        spotlight = null
    }

    /**
     * Holds the spotlight and completion block weakly, so the listener does not keep either alive.
     * If one has been collected, its action is skipped.
     */
    internal class TouchListener(spotlight: Spotlight?, completion: Runnable?) : OnSpotlightListener {
        private val spotlightReference: WeakReference<Spotlight> = WeakReference(spotlight)
        private val completionReference: WeakReference<Runnable> = WeakReference(completion)

        override fun onTargetClicked() {
            spotlightReference.get()?.finishTarget()
            completionReference.get()?.run()
        }
    }
}
