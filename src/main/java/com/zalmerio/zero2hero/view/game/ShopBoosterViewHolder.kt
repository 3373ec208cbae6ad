/*
 * Holds one booster row: its title, pack image, sale button and countdown text. It acts as the
 * model's delegate, so the model's countdown ends up in timeText. Taps on the row and on the buy
 * button go through whatever listener the adapter set last. setupModel detaches the holder from
 * the previous model before attaching it to the new one, so a recycled holder only shows the timer
 * of the model currently bound to it.
 */
package com.zalmerio.zero2hero.view.game

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import butterknife.ButterKnife

import com.zalmerio.zero2hero.R
import com.zalmerio.zero2hero.manager.PackType
import com.zalmerio.zero2hero.view.base.button.TallSaleButton

class ShopBoosterViewHolder(val view: View) : RecyclerView.ViewHolder(view), ShopAdsItemDelegate {

    private var listener: ShopItemClickListener? = null

    val title: TextView = view.findViewById<View>(R.id.title_text) as TextView

    val backImage: ImageView = view.findViewById<View>(R.id.pack_image) as ImageView

    val buyButton: TallSaleButton = view.findViewById(R.id.sale_button)

    val timeText: TextView = view.findViewById<View>(R.id.time_text) as TextView

    var model: ShopBoosterModel? = null

    init {
        ButterKnife.bind(this, view)
        // The listener is read at tap time, so replacing it on rebind takes effect without
        // registering the click handlers again.
        view.setOnClickListener { listener?.onClick() }
        buyButton.setOnClickListener { listener?.onBuyClicked() }
    }

    fun getListener(): ShopItemClickListener? {
        return listener
    }

    fun setListener(shopItemClickListener: ShopItemClickListener?) {
        listener = shopItemClickListener
    }

    fun setupModel(model: ShopBoosterModel?) {
        // Detach from the previously bound model so its timer stops updating this holder
        if (this.model?.delegate === this) {
            this.model?.delegate = null
        }
        this.model = model
        if (model == null) {
            return
        }
        val pack = model.pack ?: return
        model.delegate = this
        // Only STARTER_PACK gets the starter title, and every other pack type gets the career
        // title.
        if (pack.packType == PackType.STARTER_PACK) {
            title.text = view.context.getString(R.string.booster_starter_pack)
        } else {
            title.text = view.context.getString(R.string.booster_career_pack)
        }
        backImage.setImageResource(getBackgroundByPackType(pack.packType))
        // The button receives both the product's fake formatted price and its real formatted
        // price, then gets its red background.
        buyButton.setPrices(pack.product.fakeFormattedPrice, pack.product.formattedPrice)
        buyButton.setRedBackground()
    }

    override fun priceTextUpdated(text: CharSequence) {
        try {
            // Updates arrive from the model's timer thread. Posting to the view's queue applies
            // the text on the UI thread, and any exception is swallowed.
            timeText.postDelayed({ timeText.text = text }, 0)
        } catch (ignored: Exception) {

        }

    }

    companion object {
        /**
         * The six booster pack types each map to their own background. Any other type, including
         * the starter pack, falls back to the starter background.
         */
        fun getBackgroundByPackType(packType: PackType): Int {
            return when (packType) {
                PackType.BOOSTER_PACK_1 -> R.drawable.booster_smal_bg_1
                PackType.BOOSTER_PACK_2 -> R.drawable.booster_smal_bg_2
                PackType.BOOSTER_PACK_3 -> R.drawable.booster_smal_bg_3
                PackType.BOOSTER_PACK_4 -> R.drawable.booster_smal_bg_4
                PackType.BOOSTER_PACK_5 -> R.drawable.booster_smal_bg_5
                PackType.BOOSTER_PACK_6 -> R.drawable.booster_smal_bg_6
                else -> R.drawable.starter_smal_bg_1
            }
        }
    }

}
