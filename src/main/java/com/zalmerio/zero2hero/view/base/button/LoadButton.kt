/*
 * Builds a simpler button from the button_load layout, with an OutlineTextView and an icon, and
 * reads text, lines and icon from the LoadButton attributes. Its views are nullable, so every
 * access uses safe calls, and textSize reports 0 when the text view is missing. On each measure
 * the text size is set to 30% of the measured height, and any stored attribute text is reapplied
 * as a spannable string at that size. Touch animations, the click sound and the enabled colouring
 * work as in LeftIconButton.
 */
package com.zalmerio.zero2hero.view.base.button

import android.animation.Animator
import android.animation.AnimatorInflater
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.zalmerio.zero2hero.R
import com.zalmerio.zero2hero.media.AudioManager
import com.zalmerio.zero2hero.util.ResourceHelper
import com.zalmerio.zero2hero.view.base.text.OutlineTextView

@SuppressLint("CustomViewStyleable")
class LoadButton : FrameLayout {

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
        : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int)
        : super(context, attrs, defStyleAttr, defStyleRes) {
        init(context, attrs)
    }

    /**
     * Writes only the text view and leaves the private text unchanged, so when the text attribute
     * was set, onMeasure reapplies that text on every pass.
     */
    var title: String? = null
        set(value) {
            field = value
            value?.let {
                textView?.text = it
            }
        }

    var iconView: ImageView? = null
    var textView: OutlineTextView? = null

    private var text: String? = null
    private var scaleDownAnimator: Animator? = null
    private var scaleUpAnimator: Animator? = null

    val textSize: Float
        get() = textView?.textSize ?: 0F

    @SuppressLint("ClickableViewAccessibility")
    private fun init(context: Context, attrs: AttributeSet?) {
        View.inflate(context, R.layout.button_load, this)

        textView = findViewById(R.id.textView)
        iconView = findViewById(R.id.iconView)

        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.LoadButton)
            text = a.getString(R.styleable.LoadButton_text)
            // -1 means the lines attribute is absent, and the line setting from the inflated
            // layout stays.
            val lines = a.getInt(R.styleable.LoadButton_lines, -1)
            if (lines != -1) {
                textView?.setLines(lines)
            }

            val icon = a.getDrawable(R.styleable.LoadButton_android_icon)
            iconView?.setImageDrawable(icon)
            a.recycle()
        }

        val shadowRadius = resources.getDimension(R.dimen.text_shadow_radius)
        scaleDownAnimator = AnimatorInflater.loadAnimator(context, R.animator.button_scale_down)
        scaleDownAnimator?.setTarget(this)
        scaleUpAnimator = AnimatorInflater.loadAnimator(context, R.animator.button_scale_up)
        scaleUpAnimator?.setTarget(this)
        // Not consuming events keeps normal click handling and performClick running; disabled
        // buttons skip the scale animation.
        setOnTouchListener { _, event ->
            if (!isEnabled) {
                return@setOnTouchListener false
            }

            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    scaleDownAnimator?.start()
                    false
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    scaleUpAnimator?.start()
                    false
                }
                else -> false
            }
        }
    }

    /**
     * Each call plays the shared click sound before the regular click handling.
     */
    override fun performClick(): Boolean {
        AudioManager.getInstance(context).playClickSound()
        return super.performClick()
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        textView?.setTextColor(ContextCompat.getColor(context, if (enabled) R.color.white else R.color.white_20))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // No offset is subtracted here, unlike LeftIconButton, so a height of 100 px gives 30 px
        // text.
        val textSize = (measuredHeight) * 0.3f
        textView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        // Without a text attribute, text stays null and the text view keeps whatever it currently
        // shows.
        text?.let {
            textView?.text = ResourceHelper.formSpannableString(context, it, textSize.toInt())
        }
    }
}
