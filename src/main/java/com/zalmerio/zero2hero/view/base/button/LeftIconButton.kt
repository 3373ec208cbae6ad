/*
 * Builds a button from the button_left_icon layout, with an icon next to an AttributedTextView,
 * and sets it up from LeftIconButton XML attributes during construction. The text size comes from
 * one of two places. When android:minTextSize is positive, uniform autosizing sets it. Otherwise
 * onMeasure derives it from fontHeightPercentage of the measured height and reapplies the stored
 * text. When the button is enabled, touches run scale animators without consuming the event, so
 * performClick still plays the click sound. With timeCounting set, the title shows the day-end
 * time, kept current by a local broadcast receiver.
 */
package com.zalmerio.zero2hero.view.base.button

import android.animation.Animator
import android.animation.AnimatorInflater
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.text.Layout
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.zalmerio.zero2hero.R
import com.zalmerio.zero2hero.manager.AppManager
import com.zalmerio.zero2hero.media.AudioManager
import com.zalmerio.zero2hero.util.ResourceHelper
import com.zalmerio.zero2hero.view.base.text.AttributedTextView

@SuppressLint("CustomViewStyleable")
open class LeftIconButton : FrameLayout {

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

    lateinit var iconView: ImageView
    lateinit var textView: AttributedTextView
    lateinit var iconRootView: LinearLayout
    private var padding: Int = 0

    /**
     * Stores the value in the field and in the private text, so the next onMeasure rebuilds the
     * label from it as attributed text; a null title leaves the shown text unchanged.
     */
    var title: String? = null
        set(value) {
            field = value
            text = value
            value?.let {
                textView.text = it
            }
        }
    /**
     * Fraction of (measured height minus 10 px) used as the text size in px; onMeasure sizes the
     * text only while this is above zero.
     */
    var fontHeightPercentage = 0.3f
    lateinit var label: AttributedTextView
    lateinit var icon: ImageView
    lateinit var iconRoot: View
    val titleView: TextView
        get() = textView
    private var text: String? = null
    private var timeString: String? = null
    private var scaleDownAnimator: Animator? = null
    private var scaleUpAnimator: Animator? = null
    /**
     * Read from the timeCounting attribute; stays false when the view is built without attributes.
     */
    private var needTimeCounting = false
    /**
     * Stops a second registration when onAttachedToWindow follows the registration already made in
     * init.
     */
    private var timeTrackerRegistered = false

    val textSize: Float
        get() = textView.textSize

    /**
     * Registered only when the timeCounting attribute is true: in init and again on each attach
     * after a detach, which unregisters it.
     */
    private var valueChangeReceiver: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            context?.let {
                // The new value is read from the extra_value string extra and is applied only when
                // a context is passed.
                setTimeString(intent.getStringExtra("extra_value"))
            }
        }
    }

    private fun setTimeString(value: String?) {
        timeString = value
        // Formats the value into the daily offer string and routes it through the title setter,
        // which also updates the stored text.
        title = String.format(context.getString(R.string.button_title_daily_offer_format), timeString)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun init(context: Context, attrs: AttributeSet?) {
        View.inflate(context, R.layout.button_left_icon, this)

        textView = findViewById(R.id.textView)
        iconView = findViewById(R.id.iconView)
        iconRootView = findViewById(R.id.iconRootView)
        label = textView
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            label.breakStrategy = Layout.BREAK_STRATEGY_SIMPLE
        }
        icon = iconView
        iconRoot = iconRootView

        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.LeftIconButton)
            text = a.getString(R.styleable.LeftIconButton_text)
            // -1 marks the attribute as absent; the code below resolves it depending on whether
            // autosizing is used.
            fontHeightPercentage = a.getFloat(R.styleable.LeftIconButton_fontHeightPercentage, -1F)
            val lines = a.getInt(R.styleable.LeftIconButton_lines, -1)
            if (lines != -1) {
                textView.setLines(lines)
            }

            (iconRootView.layoutParams as LinearLayout.LayoutParams).weight =
                a.getFloat(R.styleable.LeftIconButton_iconWeight, 2F)

            val icon = a.getDrawable(R.styleable.LeftIconButton_android_icon)
            iconView.setImageDrawable(icon)
            // A positive minimum switches to uniform autosizing in 1 px steps and leaves
            // fontHeightPercentage as read, so when it is absent it stays -1 and onMeasure does
            // not override the size.
            val minTextSize = a.getDimensionPixelSize(R.styleable.LeftIconButton_android_minTextSize, -1)
            if (minTextSize > 0) {
                // The max attribute is used only if it exceeds the minimum. Otherwise the larger
                // of the current size and min + 1 applies: with min 12 and no max, a current size
                // of 40 gives 40 and a current size of 10 gives 13.
                val maxTextSize = a.getDimensionPixelSize(R.styleable.LeftIconButton_android_maxTextSize, -1)
                    .takeIf { it > minTextSize } ?: maxOf(textView.textSize.toInt(), minTextSize + 1)
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                    textView, minTextSize, maxTextSize, 1, TypedValue.COMPLEX_UNIT_PX)
            } else if (fontHeightPercentage < 0) {
                fontHeightPercentage = 0.3f
            }
            needTimeCounting = a.getBoolean(R.styleable.LeftIconButton_timeCounting, false)
            a.recycle()
        }

        val shadowRadius = resources.getDimension(R.dimen.text_shadow_radius)
        textView.setShadowLayer(shadowRadius, 1f, 4f, ContextCompat.getColor(context, R.color.colorPrimaryDark))
        scaleDownAnimator = AnimatorInflater.loadAnimator(context, R.animator.button_scale_down)
        scaleDownAnimator?.setTarget(this)
        scaleUpAnimator = AnimatorInflater.loadAnimator(context, R.animator.button_scale_up)
        scaleUpAnimator?.setTarget(this)
        // Returns false so normal touch handling still runs and clicks reach performClick;
        // disabled buttons skip the animation.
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

        // This registration sets timeTrackerRegistered, so the first attach does not register the
        // receiver again.
        if (needTimeCounting) {
            setTimeTracker()
        }
    }

    override fun performClick(): Boolean {
        AudioManager.getInstance(context).playClickSound()
        return super.performClick()
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        titleView.setTextColor(ContextCompat.getColor(context, if (enabled) R.color.white else R.color.white_20))
    }

    private fun setTimeTracker() {
        // Shows AppManager's current dayEndTime first, then registers the receiver for later
        // changes.
        setTimeString(AppManager.getSharedManager(context).dayEndTime)

        valueChangeReceiver?.let { LocalBroadcastManager.getInstance(context).registerReceiver(it, IntentFilter("com.zalmerio.zero2hero.ACTION_CHANGE_DAY_END"))}
        timeTrackerRegistered = true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (needTimeCounting && !timeTrackerRegistered) {
            setTimeTracker()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var textSize = -1F
        if (fontHeightPercentage > 0) {
            // Runs after super.onMeasure so measuredHeight is known; with a height of 110 and 0.3
            // this gives (110 - 10) * 0.3 = 30 px.
            textSize = (measuredHeight - 10) * fontHeightPercentage
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        }
        // The stored text is rebuilt on every measure at the computed size, which is -1 when no
        // percentage applies.
        text?.let {
            textView.setAttributedText(ResourceHelper.formSpannableString(context, it, textSize.toInt()))
        }
    }

    override fun onDetachedFromWindow() {
        // A reattached view registers the receiver again in onAttachedToWindow.
        valueChangeReceiver?.let {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(it)
        }
        timeTrackerRegistered = false

        super.onDetachedFromWindow()
    }
}
