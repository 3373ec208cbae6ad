/*
 * Inflates the add-on button layout into itself at 0.75 opacity, and on construction may attach a
 * pulsing fade. The fade is attached only when shared preferences ask to highlight the add-on and
 * at least one add-on is activated. updateIcon picks the button image by the app environment. It
 * has to be called separately, because init only inflates the layout that holds the image.
 */
package com.zalmerio.zero2hero.view.game.daily

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout

import com.zalmerio.zero2hero.R
import com.zalmerio.zero2hero.manager.AppConfigurator
import com.zalmerio.zero2hero.manager.EAppEnvironment
import com.zalmerio.zero2hero.util.SharedPrefsHelper

class AddonPackButtonView : LinearLayout {

    /**
     * JvmOverloads generates the one-, two- and three-argument constructors used by code and by
     * layout inflation; every constructor ends in init.
     */
    @JvmOverloads
    constructor(
            context: Context,
            attrs: AttributeSet? = null,
            defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        init()
    }

    constructor(
            context: Context,
            attrs: AttributeSet?,
            defStyleAttr: Int,
            defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        init()
    }

    private fun init() {
        View.inflate(getContext(), R.layout.addon_button, this)
        alpha = 0.75f
        animateme()
    }

    fun animateme() {
        if (SharedPrefsHelper.getNeedHighlightAddon(context) &&
                SharedPrefsHelper.getActivatedAddons(context).size > 0) {
            // Alpha runs 0.3 to 0.75 over 600 ms, then back again, repeating forever. setAnimation
            // only attaches it, so it starts when the view is drawn. A later call whose conditions
            // fail leaves any attached animation in place.
            val animation = AlphaAnimation(0.3f, 0.75f)
            animation.duration = 600
            animation.repeatMode = Animation.REVERSE
            animation.repeatCount = Animation.INFINITE
            setAnimation(animation)
        }
    }

    fun updateIcon() {
        val config = AppConfigurator.getInstance()
        // Only the COMMI environment gets zth_button_big; every other environment value gets
        // communist_button_big.
        if (config.environment == EAppEnvironment.COMMI) {
            findViewById<ImageView>(R.id.image).setImageResource(R.drawable.zth_button_big)
        } else {
            findViewById<ImageView>(R.id.image).setImageResource(R.drawable.communist_button_big)
        }
    }

}
