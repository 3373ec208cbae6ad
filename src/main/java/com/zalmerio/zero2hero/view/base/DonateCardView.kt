/*
 * A card view that shows a title and a formatted detail text on a background drawn from a
 * resource. configure has to run first: it stores the active and inactive background resources and
 * starts the card in its inactive look. activate and deactivate then switch the background and the
 * text colour of both labels between the two states.
 */
package com.zalmerio.zero2hero.view.base

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.zalmerio.zero2hero.R
import com.zalmerio.zero2hero.util.ResourceHelper

import kotlinx.android.synthetic.main.item_donate_bonus_card.view.*

class DonateCardView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    // Only stored by configure; nothing in this view reads it.
    var fullDetailRes: Int = 0
    private var activeRes: Int = 0
    private var inactiveRes: Int = 0

    init {
        inflate(context, R.layout.item_donate_bonus_card, this)
    }

    fun configure(activeRes: Int, inactiveRes: Int, title: String, detail: String, fullDetailRes: Int) {
        this.activeRes = activeRes
        this.inactiveRes = inactiveRes
        this.fullDetailRes = fullDetailRes

        setBackgroundResource(inactiveRes)
        titleText.text = title
        // The detail text is formatted with the detail label's current text size and a factor of
        // 1.2f, so any text size set later is not taken into account.
        detailText.setAttributedText(
                ResourceHelper.formSpannableString(
                        context,
                        detail,
                        detailText.textSize.toInt(),
                        1.2f
                )
        )
    }

    fun activate() {
        setBackgroundResource(activeRes)
        titleText.setTextColor(ContextCompat.getColor(context, R.color.megabonus_active))
        detailText.setTextColor(ContextCompat.getColor(context, R.color.megabonus_active))
    }

    fun deactivate() {
        setBackgroundResource(inactiveRes)
        titleText.setTextColor(ContextCompat.getColor(context, R.color.megabonus_inactive))
        detailText.setTextColor(ContextCompat.getColor(context, R.color.megabonus_inactive))
    }
}
