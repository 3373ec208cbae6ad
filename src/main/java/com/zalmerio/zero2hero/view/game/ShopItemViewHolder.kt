/*
 * Binds one shop list row. It looks up its child views once at construction and forwards taps on
 * the whole row to the listener. It also registers as the delegate of the ShopAdsItem it shows, so
 * that item can push new price text into the row. setupModel must run on every rebind so a
 * recycled holder drops its old item before taking the new one.
 */
package com.zalmerio.zero2hero.view.game

import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView

import butterknife.ButterKnife

import com.zalmerio.zero2hero.R
import com.zalmerio.zero2hero.view.base.text.AttributedTextView

class ShopItemViewHolder(val view: View) : RecyclerView.ViewHolder(view), ShopAdsItemDelegate {

    var model: ShopAdsItem? = null

    var listener: ShopItemClickListener? = null

    val root : View? = view.findViewById(R.id.root)
    val titleText : TextView? = view.findViewById(R.id.title_text)
    val productImage : ImageView? = view.findViewById(R.id.product_image)
    val priceText : TextView? = view.findViewById(R.id.price_text)
    val descriptionText : TextView = view.findViewById(R.id.description)
    val oldPriceText : TextView = view.findViewById(R.id.old_price_text)
    val infoButton : ImageView? = view.findViewById(R.id.info_button)
    val info_text : AttributedTextView? = view.findViewById(R.id.info_text)
    val info_title : TextView? = view.findViewById(R.id.info_title)
    val close_info_button : View? = view.findViewById(R.id.close_info_button)

    init {
        ButterKnife.bind(this, view)
        // The listener is read inside the lambda, so the tap goes to whichever listener is set at
        // tap time; with none set, the tap does nothing.
        view.setOnClickListener(View.OnClickListener { listener?.onClick()  })
        // The info text auto-sizes uniformly between 12 and 16 sp in 1 sp steps to fit its bounds.
        view.findViewById<AttributedTextView>(R.id.info_text)
                ?.also { text -> TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(text, 12,16,1, TypedValue.COMPLEX_UNIT_SP) }
    }

    fun setupModel(model: ShopAdsItem?) {
        // Detach from the previous model only if it still points at this holder
        this.model?.also { if (it.delegate == this) it.delegate = null }
        this.model = model
        // Passing null leaves the holder with no model and not acting as delegate for any item.
        model?.also { it.delegate  = this }
    }



    override fun priceTextUpdated(text: CharSequence) {
        try {
            // Posting with zero delay queues the text change on the view's UI thread, so the item
            // can call this from outside that thread; the last posted text is what shows.
            priceText?.postDelayed({ priceText?.text = text }, 0)
        } catch (e: Exception) {}
    }

}
