/*
 * Extension helpers for Android views, text, store links, time strings and purchases. Store
 * launches try the market-scheme intent and fall back to the web listing when no activity handles
 * it. formatTimeString builds on formatTime's zero-padded clock string, and both flip variants
 * share one two-half rotation that swaps content at the edge-on midpoint.
 */
package com.zalmerio.zero2hero.util

import android.app.Fragment
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.widget.TextView

import androidx.annotation.DimenRes
import androidx.appcompat.app.AppCompatActivity

import com.android.billingclient.api.Purchase
import com.google.android.material.animation.AnimationUtils
import com.zalmerio.zero2hero.R
import com.zalmerio.zero2hero.view.base.SafeClickListener

import java.util.concurrent.TimeUnit

import ru.santaev.outlinespan.OutlineSpan

/**
 * Falls back to the web store listing when no installed activity handles the market scheme.
 */
fun AppCompatActivity.launchMarket(appPackage: String) {
    try {
        startActivity(getMarketIntent(appPackage))
    } catch (anfe: ActivityNotFoundException) {
        startActivity(getWebMarketIntent(appPackage))
    }
}

/**
 * Same fallback as the activity version, started from a fragment.
 */
fun Fragment.launchMarket(appPackage: String) {
    try {
        startActivity(getMarketIntent(appPackage))
    } catch (anfe: ActivityNotFoundException) {
        startActivity(getWebMarketIntent(appPackage))
    }
}

fun Fragment.openUrl(url: String) {
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}

/**
 * Measures and lays the view out as a square whose side is the screen width truncated to Int,
 * ignoring the view's own size. It then draws the view into an ARGB_8888 bitmap of that size.
 */
fun View.getBitmap(): Bitmap {
    measure(View.MeasureSpec.makeMeasureSpec(Visuals.getScreenWidth().toInt(), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(Visuals.getScreenWidth().toInt(), View.MeasureSpec.EXACTLY))
    layout(0, 0, Visuals.getScreenWidth().toInt(), Visuals.getScreenWidth().toInt())

    val bitmap = Bitmap.createBitmap(Visuals.getScreenWidth().toInt(), Visuals.getScreenWidth().toInt(), Bitmap.Config.ARGB_8888)
    val c = Canvas(bitmap)
    layout(0, 0, Visuals.getScreenWidth().toInt(), Visuals.getScreenWidth().toInt())
    draw(c)

    return bitmap
}

/**
 * Wraps the callback in SafeClickListener and installs it, replacing any earlier click listener.
 */
fun View.setSafeOnClickListener(onSafeClick: (View) -> Unit) {
    val safeClickListener = SafeClickListener {
        onSafeClick(it)
    }
    setOnClickListener(safeClickListener)
}

fun TextView.makeDefaultShadow() {
    // The outline span covers the whole current text, and spans already on it are copied into the
    // builder.
    val spanString = SpannableStringBuilder(text)
    spanString.setSpan(OutlineSpan(Color.BLACK, resources.getDimension(R.dimen.text_shadow_1)), 0, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    text = spanString
}

fun TextView.makeShadow(@DimenRes dimension: Int, color: Int) {
    val spanString = SpannableStringBuilder(text)
    spanString.setSpan(OutlineSpan(color, resources.getDimension(dimension)), 0, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    text = spanString
}

fun TextView.makeShadow(size: Float, color: Int) {
    val spanString = SpannableStringBuilder(text)
    spanString.setSpan(OutlineSpan(color, size), 0, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    text = spanString
}

const val DATE_FORMAT = "%02d:%02d:%02d"
const val DATE_DELIMITER = ":"

/**
 * Splits a count of seconds into hours, minutes and seconds, and hours are not wrapped at 24: for
 * example, 90061 becomes 25:01:01.
 */
fun Long.formatTime(): String {
    val hours = TimeUnit.SECONDS.toHours(this)
    val minutes = TimeUnit.SECONDS.toMinutes(this - TimeUnit.HOURS.toSeconds(hours))
    val seconds = this - TimeUnit.HOURS.toSeconds(hours) - TimeUnit.MINUTES.toSeconds(minutes)

    return String.format(DATE_FORMAT, hours, minutes, seconds)
}

/**
 * Expects componentsFormat to have three colon-separated labels, one per time field. Leading 00
 * fields are dropped but the seconds field always stays: with "h:m:s", 125 gives "02 m 05 s", 3725
 * gives "01 h 02 m 05 s" and 0 gives "00 s".
 */
fun Long.formatTimeString(componentsFormat: String): String {
    val splittedTime = formatTime().split(DATE_DELIMITER)
    val splittedFormat = componentsFormat.split(DATE_DELIMITER)

    // Skip leading zero components
    val offset = splittedTime.indexOfFirst { it != "00" }.let { if (it < 0) splittedTime.size - 1 else it }

    val formattedList = ArrayList<String>()
    for (i in offset until splittedTime.size) {
        formattedList.add("${splittedTime[i]} ${splittedFormat[i]}")
    }

    return formattedList.joinToString(" ")
}

/**
 * Turns the view edge-on over halfDuration and runs setup while it is invisible. It then snaps to
 * -90 degrees and turns back to face-on over another halfDuration.
 */
fun View.flip(halfDuration: Long, setup: () -> Unit) {
    animate()
        .withLayer()
        .rotationY(90F)
        .setDuration(halfDuration)
        .setInterpolator(AnimationUtils.FAST_OUT_LINEAR_IN_INTERPOLATOR)
        .withEndAction {
            setup.invoke()
            rotationY = -90F
            animate()
                .withLayer()
                .rotationY(0f)
                .setInterpolator(AnimationUtils.DECELERATE_INTERPOLATOR)
                .setDuration(halfDuration)
                .start()
        }
        .start()
}

/**
 * startAnimation receives the flip and returns true if it takes charge of running it; on false the
 * flip runs at once. endAnimation runs after the second half ends.
 */
fun View.flip(halfDuration: Long, startAnimation: (() -> Unit) -> Boolean, endAnimation: () -> Unit, setup: () -> Unit) {
    val mainAnimation = {
        animate()
                .withLayer()
                .rotationY(90F)
                .setDuration(halfDuration)
                .setInterpolator(AnimationUtils.FAST_OUT_LINEAR_IN_INTERPOLATOR)
                .withEndAction {
                    setup.invoke()
                    rotationY = -90F
                    animate()
                            .withLayer()
                            .rotationY(0f)
                            .setInterpolator(AnimationUtils.DECELERATE_INTERPOLATOR)
                            .setDuration(halfDuration)
                            .withEndAction { endAnimation() }
                            .start()
                }
                .start()
    }

    if (!startAnimation(mainAnimation)) {
        mainAnimation.invoke()
    }
}

/**
 * First SKU of the purchase, or an empty string when it has none.
 */
fun Purchase.getSku(): String = if (skus.size > 0) skus[0] else ""

private fun getMarketIntent(appPackage: String) =
    Intent(Intent.ACTION_VIEW, Uri.parse(try {
        "market://details?id=$appPackage"
    } catch (anfe: ActivityNotFoundException) {
        "https://play.google.com/store/apps/details?id=$appPackage"
    }))

/**
 * Web listing URL used when the market scheme cannot be handled.
 */
private fun getWebMarketIntent(appPackage: String) =
    Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appPackage"))
