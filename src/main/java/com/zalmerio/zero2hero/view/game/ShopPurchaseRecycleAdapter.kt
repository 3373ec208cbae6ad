/*
 * Shows one product type's purchase products as shop cards, three to a row, and reports taps on a
 * card to the listener as purchase clicks. The product list is fetched once, when the adapter is
 * built. Each bind sets the card's title, background, price and image. Chip products also get a
 * back side that lists their chip nominals. The info and close buttons flip the card with
 * itemView.flip, and each flip's setup step swaps the visible side through showInfoSide.
 */
package com.zalmerio.zero2hero.view.game

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalmerio.zero2hero.R
import com.zalmerio.zero2hero.engine.LifeEngine
import com.zalmerio.zero2hero.manager.FormatHelper
import com.zalmerio.zero2hero.manager.inapp.Product
import com.zalmerio.zero2hero.manager.inapp.PurchaseManager
import com.zalmerio.zero2hero.util.flip

class ShopPurchaseRecycleAdapter(context: Context, val itemSpace: Int, val type: PurchaseManager.ProductType, var listener: ShopClickListener?) : RecyclerView.Adapter<ShopItemViewHolder>() {
    /**
     * Read once and never refreshed. getItemCount and onBindViewHolder both use !!, so a null list
     * throws as soon as the list is bound.
     */
    private var dataSource: List<Product>? = PurchaseManager.getSharedManager(context).getProducts(type)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopItemViewHolder {
        val layout =
            if (type == PurchaseManager.ProductType.CHIPS) R.layout.item_store_chips else R.layout.item_store
        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        // The parent width loses three item gaps and the rest is split three ways. For example,
        // 1080 px with itemSpace 30 gives (1080 - 90) / 3 = 330 px per card.
        layoutParams.width = (parent.measuredWidth - itemSpace * 3) / 3
        view.layoutParams = layoutParams
        return ShopItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ShopItemViewHolder, position: Int) {
        val product = dataSource!![position]

        // A new listener is set on every bind, so a recycled holder reports the product it now
        // shows. Both a card tap and a buy tap end in onPurchaseClick. With a null listener, taps
        // do nothing.
        holder.listener = object : ShopItemClickListener {
            override fun onClick() = listener?.onPurchaseClick(product) ?: Unit
            override fun onBuyClicked() = onClick()
        }

        val context = holder.view.context

        var title = context.getString(product.productDescription)
        // MONEY adds the formatted amount on a second line. X2_SALARY and LIFE_ELIXIR put a label
        // in front of the description, joined by a non-breaking space so the two are not split at
        // that gap. Other types keep the bare description.
        when (product.productType) {
            PurchaseManager.ProductType.MONEY ->
                title += "\n${FormatHelper.money(product.getMoneyValue(context))}"
            PurchaseManager.ProductType.X2_SALARY ->
                title = "${context.getString(R.string.label_salary_x2_format)}\u00A0$title"
            PurchaseManager.ProductType.LIFE_ELIXIR ->
                title = "${context.getString(R.string.label_life_elixir)}\u00A0$title"
            else -> {
            }
        }

        with(holder) {

            root?.setBackgroundResource(
                when (product.productType) {
                    PurchaseManager.ProductType.LIFE_ELIXIR -> R.drawable.bg_elixir
                    PurchaseManager.ProductType.X2_SALARY -> R.drawable.bg_salary
                    PurchaseManager.ProductType.CHIPS -> R.drawable.bg_mega_bonus
                    PurchaseManager.ProductType.MONEY -> R.drawable.bg_coins
                    else -> R.drawable.bg_coins
                }
            )

            if (product.productType == PurchaseManager.ProductType.CHIPS){
                holder.info_text?.let { text ->
                    val casinoManager = LifeEngine.getSharedEngine(context).casinoManager ?: return@let

                    var nominals= ""
                    casinoManager.balanceObject?.let { balanceObject ->
                        var rows = 1
                        // Takes the first pack whose id appears anywhere inside the product id.
                        // The break stops at that match, so later packs are never used.
                        for (pack in balanceObject.chips.donatePacks) {
                            if (product.productId.contains(pack.id)){
                                // Two chip nominals per line
                                pack.chips.forEachIndexed { index, chip ->
                                    if (index % 2 == 0 && index != 0) {
                                        rows++
                                        nominals += "\n"
                                    } else if(index != 0){
                                        nominals += "\u00A0\u00A0"
                                    }
                                    nominals += casinoManager.formattedStringForNominal(chip, false)
                                }
                                break
                            }
                        }
                        // Setting both minLines and maxLines to rows fixes the text height at
                        // exactly the number of nominal lines. If balanceObject is null, the line
                        // limits are left as they were.
                        text.maxLines = rows
                        text.minLines = rows
                    }

                    // If no pack matches, or balanceObject is null, this sets an empty string.
                    text.text = nominals
                }

                info_title?.text = title
                // A recycled holder may have been left on the info side, so every chip card is
                // bound showing its front.
                showInfoSide(this, false)
                infoButton?.visibility = View.VISIBLE

                infoButton?.setOnClickListener {
                    flipOpen(this)
                }

                close_info_button?.setOnClickListener {
                    flipClose(this)
                }
            } else {
                // Non-chip cards only hide the info button. The back-side views keep whatever
                // visibility the layout gives them.
                infoButton?.visibility = View.GONE
            }

            titleText!!.text = title

            priceText!!.text = product.formattedPrice

            val imageRes = product.productImage
            // A resource id of 0 means the product has no image, so the generic coins icon is
            // shown.
            if (imageRes != 0) {
                productImage!!.setImageResource(imageRes)
            } else {
                productImage!!.setImageResource(R.drawable.coins_icon_ads)
            }
        }
    }


    fun flipOpen(holder: ShopItemViewHolder){

        holder.apply {
            // The close button starts at half size. flipOpenEnd grows it back to full size once
            // the flip finishes.
            close_info_button?.scaleX = 0.5f
            close_info_button?.scaleY = 0.5f

            itemView.flip(200,
                flipOpenStart(this),
                flipOpenEnd(this),
                flipOpenSetup(this)
            )

        }
    }

    fun flipClose(holder: ShopItemViewHolder){

        holder.apply {
            infoButton?.scaleX = 0.5f
            infoButton?.scaleY = 0.5f

            itemView.flip(200,
                flipCloseStart(this),
                flipCloseEnd(this),
                flipCloseSetup(this)
            )
        }
    }

    // Flip parts: start at once, grow the button of the side that ends up in front, and swap the
    // sides at the half turn.
    private fun flipOpenStart(holder: ShopItemViewHolder): (() -> Unit) -> Boolean = { false }
    private fun flipOpenEnd(holder: ShopItemViewHolder): () -> Unit = { holder.close_info_button?.animate()?.scaleX(1f)?.scaleY(1f)?.start() }
    private fun flipOpenSetup(holder: ShopItemViewHolder): () -> Unit = { showInfoSide(holder, true) }
    private fun flipCloseStart(holder: ShopItemViewHolder): (() -> Unit) -> Boolean = { false }
    private fun flipCloseEnd(holder: ShopItemViewHolder): () -> Unit = { holder.infoButton?.animate()?.scaleX(1f)?.scaleY(1f)?.start() }
    private fun flipCloseSetup(holder: ShopItemViewHolder): () -> Unit = { showInfoSide(holder, false) }

    /**
     * The front and back views always get opposite visibilities. This is what keeps a single side
     * of the card visible after each flip or bind.
     */
    private fun showInfoSide(holder: ShopItemViewHolder, info: Boolean) {
        val front = if (info) View.GONE else View.VISIBLE
        val back = if (info) View.VISIBLE else View.GONE
        holder.titleText?.visibility = front
        holder.productImage?.visibility = front
        holder.priceText?.visibility = front
        holder.infoButton?.visibility = front
        holder.info_title?.visibility = back
        holder.info_text?.visibility = back
        holder.close_info_button?.visibility = back
    }

    /**
     * The count comes from the same list fetched at construction, so it stays fixed for the
     * adapter's lifetime.
     */
    override fun getItemCount() = dataSource!!.size
}
