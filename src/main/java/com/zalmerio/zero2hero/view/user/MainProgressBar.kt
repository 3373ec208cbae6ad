/*
 * Draws a horizontal progress bar with start and end icons and an optional job label.
 * setupProgress stores a progress fraction, picks resources and icons for the environment, and
 * shows or hides the job views. On every global layout pass, the listener shrinks current_progress
 * by giving it an end margin equal to the unfilled part of the track.
 */
package com.zalmerio.zero2hero.view.user

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver

import androidx.constraintlayout.widget.ConstraintLayout

import com.zalmerio.zero2hero.IOriginalResourcesInterface
import com.zalmerio.zero2hero.R
import com.zalmerio.zero2hero.manager.EAppEnvironment
import com.zalmerio.zero2hero.util.ResourceHelper

import kotlinx.android.synthetic.main.main_progress_bar.view.*

class MainProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // Fraction of the track that is filled. 1 gives an end margin of 0, and 0 gives a margin equal
    // to the whole track.
    var progress = 0f

    init {
        init()
    }

    private fun init() {
        inflate(context, R.layout.main_progress_bar, this)

        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val params = current_progress.layoutParams as LayoutParams
                val cParams = LayoutParams(params)
                // Width plus the current end margin gives the full track width. This sum stays the
                // same after each change, so the relayout that follows lands on the same margin.
                val progressBarWidth = (current_progress.width + cParams.marginEnd).toDouble()
                // For example, a track width of 400 at progress 0.25 gives a margin of 300.
                val margin = (progressBarWidth * (1 - this@MainProgressBar.progress.toDouble())).toInt()
                cParams.marginEnd = margin
                // Also zeroes the left and top margins.
                cParams.setMargins(0, 0, margin, 0)
                current_progress.layoutParams = cParams
                // The job label ends where the progress ends, but never starts left of the bar.
                current_job_view.translationX = maxOf(0, -current_job_view.left).toFloat()
            }
        })
    }

    fun setupProgress(environment: EAppEnvironment, progress: Float, jobId: String) {
        // Uses the context's original resources when it provides them, otherwise the normal
        // resources.
        val resources = context.let {
            if (it is IOriginalResourcesInterface) {
                return@let (it as IOriginalResourcesInterface).originlResources()
            } else {
                return@let it.resources
            }
        }

        // Only stored here. The bar width changes on the next layout pass.
        this.progress = progress

        if (jobId != "") {
            current_job_title.visibility = View.VISIBLE
            current_job_view.visibility = View.VISIBLE

            current_job_icon.setImageResource(ResourceHelper.getDrawableResource(resources, jobId))
            current_job_title.text = ResourceHelper.getLocalizedString(resources, jobId)
        } else {
            // INVISIBLE keeps the label's space in the layout, so the bar does not shift.
            current_job_title.visibility = View.INVISIBLE
            current_job_view.visibility = View.INVISIBLE
        }

        // Every environment other than ZTH uses the commi icon set.
        when (environment) {
            EAppEnvironment.ZTH -> {
                start_icon.setImageResource(ResourceHelper.getDrawableResource(resources, "icon_progress_zth_start"))
                end_icon.setImageResource(ResourceHelper.getDrawableResource(resources, "icon_progress_zth_end"))
            }
            else -> {
                start_icon.setImageResource(ResourceHelper.getDrawableResource(resources, "icon_progress_commi_start"))
                end_icon.setImageResource(ResourceHelper.getDrawableResource(resources, "icon_progress_commi_end"))
            }
        }
    }
}
