/*
 * Binds a list of shop items to store cells laid out three across, and sends each tap either to a
 * purchase callback or to an ads callback. setupData stops the timers of the previous items, swaps
 * in the new list and redraws everything. onCreateViewHolder sizes each cell from the parent's
 * measured width. onBindViewHolder fills the cell's texts, image and background according to the
 * item's type and enabled state, then hands the model to the holder.
 */
package com.zalmerio.zero2hero.view.game

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zalmerio.zero2hero.R
import com.zalmerio.zero2hero.manager.FormatHelper
import com.zalmerio.zero2hero.manager.inapp.PurchaseManager
import com.zalmerio.zero2hero.util.ResourceHelper.formSpannableString
import com.zalmerio.zero2hero.util.ResourceHelper.getDrawableResource

import java.util.Locale

class ShopAdsRecycleAdapter(context: Context, val itemSpace: Int, var listener: ShopClickListener?) :
    RecyclerView.Adapter<ShopItemViewHolder>() {

    /**
     * Null until setupData is first called, and the adapter reports zero items until then.
     */
    private var dataSource: List<ShopAdsItem>? = null

    fun setupData(items: List<ShopAdsItem>) {
        // Stop the old items' timers before dropping them, so replaced items stop counting down.
        dataSource?.forEach {
            it.clearTimer()
        }
        dataSource = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopItemViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_store, parent, false)
        val layoutParams = v.layoutParams as ViewGroup.MarginLayoutParams
        // Three cells share the row after three gaps of itemSpace, using integer division; for
        // example, a parent of 1080 px with itemSpace 30 gives (1080 - 90) / 3 = 330 px per cell.
        layoutParams.width = (parent.measuredWidth - itemSpace * 3) / 3
        v.layoutParams = layoutParams
        return ShopItemViewHolder(v)
    }

    override fun onBindViewHolder(holder: ShopItemViewHolder, position: Int) {
        // Position is expected to fall within the list size reported by getItemCount.
        dataSource?.get(position)?.let { model ->
            holder.listener = object : ShopItemClickListener {
                override fun onBuyClicked() {
                }

                override fun onClick() {
                    // Disabled items ignore taps. Items with a product start a purchase, and all
                    // others report their type to the ads callback.
                    if (model.enabled) {
                        if (model.product != null) {
                            listener?.onPurchaseClick(model.product)
                        } else {
                            listener?.onAdsClicked(model.type)
                        }
                    }
                }
            }
            if (model.type == ShopAdsItemType.SALES) {
                // Both price views get a fixed height of two lines, so sale cells keep the same
                // height whatever the text length.
                holder.oldPriceText?.maxLines = 2
                holder.oldPriceText?.setLines(2)
                holder.priceText?.maxLines = 2
                holder.priceText?.setLines(2)


                model.product?.let { product ->
                    val context = holder.view.context
                    var value = context.getString(product.productDescription)
                    // For MONEY products, the formatted money amount goes on a second line under
                    // the description.
                    if (product.productType === PurchaseManager.ProductType.MONEY) {
                        value = "${value}\n${FormatHelper.money(product.getMoneyValue(context))}"
                    }
                    // This branch requires the layout to provide these views, because !! throws if
                    // they are missing.
                    holder.titleText!!.text = value
                    holder.priceText!!.text = product.formattedPrice

                    // The struck-out old price shows only when an original product with a
                    // formatted price exists. Otherwise the view is hidden, which also clears a
                    // value left on a recycled holder.
                    model.originalProduct?.formattedPrice?.let {
                        holder.oldPriceText?.text = it
                        holder.oldPriceText?.visibility = View.VISIBLE
                    } ?: run {
                        holder.oldPriceText?.visibility = View.GONE
                    }

                    // An image id of 0 means the product has no image, so the coins drawable is
                    // looked up by name instead.
                    if (product.productImage != 0) {
                        holder.productImage!!.setImageResource(product.productImage)
                    } else {
                        holder.productImage!!.setImageResource(
                            getDrawableResource(
                                holder.productImage!!.context,
                                "coins_icon_ads"
                            )
                        )
                    }
                }

            } else {
                // For non-sale items, the title goes through formSpannableString at the view's own
                // text size and a scale of 1.0.
                holder.titleText?.text = formSpannableString(
                    holder.titleText!!.context,
                    model.title,
                    holder.titleText!!.textSize.toInt(), 1.0f
                )

                holder.priceText?.let { view ->
                    val priceText = view.context.getString(R.string.button_title_got).toUpperCase(
                        Locale.getDefault()
                    )
                    // The upper-cased button title is prefixed with the <ads_icon_head> tag and
                    // built at a scale of 1.2. The result is stored on the model as well as shown.
                    model.priceText =
                        formSpannableString(
                            view.context,
                            String.format("<ads_icon_head> %s", priceText),
                            view.textSize.toInt(), 1.2f
                        )
                    view.text = model.priceText
                }

                // MONEY items show the coins icon, and every other non-sale type shows the mega
                // bonus icon.
                if (model.type == ShopAdsItemType.MONEY) {
                    holder.productImage?.setImageResource(R.drawable.coins_icon_ads)
                } else {
                    holder.productImage?.setImageResource(R.drawable.mega_bonus_icon)
                }
            }

            holder.setupModel(model)

            // Enabled items get a background chosen by type, while disabled items always show the
            // lock background.
            if (model.enabled) {
                when (model.type) {
                    ShopAdsItemType.MONEY -> holder.root?.setBackgroundResource(R.drawable.bg_ads_coins)
                    ShopAdsItemType.MEGABONUS -> holder.root?.setBackgroundResource(R.drawable.bg_mega_bonus)
                    ShopAdsItemType.SALES -> holder.root?.setBackgroundResource(R.drawable.bg_sale_coins)
                }
            } else {
                holder.root?.setBackgroundResource(R.drawable.bg_lock)
            }
        }
    }

    override fun getItemCount(): Int {
        return dataSource?.size ?: 0
    }
}
