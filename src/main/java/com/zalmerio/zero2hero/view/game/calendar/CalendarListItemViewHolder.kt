/*
 * Fills one event row of the major-events list from its MonthEntity. It picks a stat icon by the
 * entity's type, sets the title and the formatted subtitle, and sends a tap anywhere on the row to
 * the callback the adapter passes in. Only education rows get the speed-up button, and it is
 * visible only when the ads manager reports a rewarded ad as available.
 */
package com.zalmerio.zero2hero.view.game.calendar

import android.app.Activity
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.widget.TextViewCompat

import butterknife.BindView

import com.zalmerio.zero2hero.R
import com.zalmerio.zero2hero.engine.GameData
import com.zalmerio.zero2hero.engine.LifeEngine
import com.zalmerio.zero2hero.util.ResourceHelper
import com.zalmerio.zero2hero.view.base.button.LeftIconButton

class CalendarListItemViewHolder(itemView: View) : CalendarBaseViewHolder(itemView) {

    @BindView(R.id.title)
    lateinit var title: TextView

    @BindView(R.id.description)
    lateinit var description: TextView

    @BindView(R.id.stat_icon)
    lateinit var stat_icon: ImageView

    @BindView(R.id.button)
    lateinit var button: LeftIconButton

    override fun BindData(data: CalendarListMajorEventEntry, buttonCallback: (() -> Unit)?) {
        // An entry without an item leaves the row untouched, so a recycled row keeps whatever it
        // showed last.
        val item = data.item ?: return

        // Any type other than the three listed falls back to the age stat icon.
        val image = when (item.type) {
            MonthEntity.Type.EDUCATION -> GameData.getImageForStatWithIdentifier("education_stat")
            MonthEntity.Type.SIDEJOB -> GameData.getImageForStatWithIdentifier("sidejob_stat")
            MonthEntity.Type.NEXT_JOB -> GameData.getImageForStatWithIdentifier("job_stat")
            else -> GameData.getImageForStatWithIdentifier("age_stat")
        }

        title.text = item.title
        description.text = ResourceHelper.formSpannableString(this.itemView.context, item.subtitle)
        // The listener goes on the whole row, not on the button; with a null callback a tap does
        // nothing.
        this.itemView.setOnClickListener { buttonCallback?.invoke() }
        if (item.type == MonthEntity.Type.EDUCATION) {
            // Shrinks the button title uniformly between 2 and 8 points in 1-point steps so the
            // localized text fits.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this.button.titleView, 2, 8, 1, TypedValue.COMPLEX_UNIT_PT)
            this.button.title = ResourceHelper.getLocalizedString(this.itemView.context, "button_title_speed_up")

            // The speed-up button is only usable when a rewarded ad can be shown
            (this.itemView.context as? Activity)?.let {
                if (LifeEngine.getSharedEngine(it).getAdsManager(it).isRewardedAdAvailable) {
                    this.button.visibility = View.VISIBLE
                } else {
                    // INVISIBLE keeps the button's space, so education rows have the same layout
                    // whether or not an ad is ready.
                    this.button.visibility = View.INVISIBLE
                }
            } ?: run {
                this.button.visibility = View.INVISIBLE
            }

        } else {
            // GONE drops the button from the layout entirely for non-education rows.
            this.button.visibility = View.GONE
        }
        stat_icon.setImageResource(ResourceHelper.getDrawableResource(itemView.context, image))
    }

}
