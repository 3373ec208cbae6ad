/*
 * Shows a horizontal carousel, one card at a time, of the active booster packs followed by a
 * single daily offer card, with a row of segment bars below that highlights the centred card.
 * Setup runs in init: it inflates the layout, forwards the adapter's click callbacks to this
 * view's own, attaches snapping and listeners, starts the 5-second autoscroll loop and loads packs
 * from BoosterPacksManager. Pack updates arrive through onChangedActiveBoosters and rebuild both
 * the list and the segments. The scroll listener reads the position tag that onBindViewHolder sets
 * and passes it to MakeSelected, which also moves currentIndex so autoscroll continues from the
 * card the user left. Detaching unregisters the listener and cancels pending autoscroll ticks.
 */
package com.zalmerio.zero2hero.view.base

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.zalmerio.zero2hero.R
import com.zalmerio.zero2hero.databinding.LayoutBoostersMainBinding
import com.zalmerio.zero2hero.manager.BoosterPacksManager
import com.zalmerio.zero2hero.manager.Pack
import com.zalmerio.zero2hero.manager.PackType
import com.zalmerio.zero2hero.manager.inapp.Product
import com.zalmerio.zero2hero.manager.inapp.PurchaseManager

class BoostersMainView : ConstraintLayout, BoosterPacksManager.BoostersStateUpdateListener {

    lateinit var binding: LayoutBoostersMainBinding
    lateinit var adapter: BoosterAdapter
    lateinit var pager: PagerSnapHelper
    /**
     * Card index shared by the autoscroll runnable and MakeSelected, so a manual swipe changes
     * where autoscroll goes next.
     */
    var currentIndex = 0
    /**
     * Set on every touch event; autoscroll skips a tick until 5000 ms have passed since this time.
     */
    var lastTouchTime: Long = 0L
    var scrolled = false
    /**
     * Either +1 or -1; it flips at either end so the carousel bounces instead of wrapping.
     */
    var autoscrollDirection: Int = 1
    /**
     * Created with no Looper argument, so it posts to the looper of the thread that constructs the
     * view.
     */
    var handlerThread = Handler()

    /**
     * Fired through the adapter's callbacks, which init points at these properties.
     */
    var OnDailyOfferClicked: (() -> Unit)? = null
    var OnBoosterOfferClicked: ((Pack) -> Unit)? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Every constructor path ends in init, so the lateinit fields are set before anything else
        // uses them.
        init(context, attrs)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    // Auto-scrolls the pager back and forth every 5 seconds unless the user touched it recently
    private val updateEvery5Secs = Runnable {
        // Example with 3 cards starting at 0: ticks move to 1, 2, then flip to -1 for 1, 0, then
        // flip again for 1. One card or a recent touch leaves the index unchanged.
        context?.let { context ->
            if (lastTouchTime + 5 * 1000 < System.currentTimeMillis() && adapter.itemCount > 1) {
                if (currentIndex >= adapter.itemCount - 1 && autoscrollDirection > 0) {
                    autoscrollDirection *= -1
                } else if (currentIndex == 0 && autoscrollDirection < 0) {
                    autoscrollDirection *= -1
                }
                currentIndex += autoscrollDirection
                if (currentIndex >= 0) {
                    binding.recyclerView.smoothScrollToPosition(currentIndex)
                }
            }

            // Reschedules itself on every tick, so the loop runs until onDetachedFromWindow
            // removes it; each extra call to subscribeForUpdate starts a second chain.
            subscribeForUpdate()
        }
    }

    fun subscribeForUpdate() {
        handlerThread.postDelayed(updateEvery5Secs, 5 * 1000)
    }

    /**
     * One carousel card: the pack constructor leaves both products null, and the offer constructor
     * leaves pack null, which getItemViewType uses to pick the layout.
     */
    class DataWrapper {
        val pack: Pack?
        val title: String
        @DrawableRes val img: Int
        val originalOfferProduct: Product?
        val offerProduct: Product?

        constructor(pack: Pack, inContext: Context) {
            this.pack = pack
            this.title =
                when {
                    pack.packType == PackType.STARTER_PACK -> inContext.resources.getString(R.string.booster_starter_pack)
                    else -> inContext.resources.getString(R.string.booster_career_pack)
                }
            // Image comes from the pack type via backgroundRes; the title only separates the
            // starter pack from all other packs.
            this.img = backgroundRes(pack.packType)
            this.offerProduct = null
            this.originalOfferProduct = null
        }

        constructor(offerProduct: Product, originalProduct: Product, inContext: Context) {
            this.pack = null
            this.offerProduct = offerProduct
            this.originalOfferProduct = originalProduct
            val offerBuilder: String =
                inContext.resources.getString(R.string.button_title_daily_offer_format)
            val splitVals = offerBuilder.split("\n")
            // Uses only the text before the first newline of the format resource, with a leading
            // space added.
            this.title = " ${splitVals.firstOrNull()}"
            this.img = R.drawable.booster_money_pack

        }
    }

    class BoosterAdapter() : RecyclerView.Adapter<BaseItemView>() {

        private var items: List<DataWrapper> = ArrayList()
        var OnDailyOfferClicked: (() -> Unit)? = null
        var OnBoosterOfferClicked: ((Pack) -> Unit)? = null

        fun SetItems(items: List<DataWrapper>) {
            this.items = items
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseItemView {
            if (viewType == 0) {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_boosters_main, parent, false)
                return BoosterMainItemView(view)
            } else {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_boosters_main_purchase_offer, parent, false)
                return BoosterMainPruchaseItemView(view)
            }
        }

        @SuppressLint("SyntheticAccessor")
        override fun getItemViewType(position: Int): Int {
            // Positions past the list fall back to RecyclerView's default type 0, which is the
            // pack layout.
            return if (items.size > position) {
                if (items[position].pack != null) {
                    0
                } else {
                    1
                }
            } else {
                super.getItemViewType(position)
            }
        }

        override fun onBindViewHolder(holder: BaseItemView, position: Int) {
            if (items.size > position) {
                // The scroll listener reads this tag to work out which segment to highlight.
                holder.itemView.tag = position
                holder.SetupItem(items[position])
                // The closure captures the bound position and reads items again when clicked, so
                // the click goes to whatever is at that index then.
                holder.onClick = {
                    val pack = items[position].pack
                    if (pack != null) {
                        OnBoosterOfferClicked?.invoke(pack)
                    } else {
                        OnDailyOfferClicked?.invoke()
                    }
                }
            }
        }

        override fun onViewRecycled(holder: BaseItemView) {
            super.onViewRecycled(holder)
            // Lets the holder release its state before it is reused for another card.
            holder.OnRemove()
        }

        override fun getItemCount(): Int {
            return items.size
        }
    }

    /**
     * One segment bar per card, in adapter order, so a segment index equals an adapter position.
     */
    var bottomItemsView = ArrayList<View>()

    private fun init(context: Context, attrset: AttributeSet?) {
        inflate(context, R.layout.layout_boosters_main, this)
        binding = LayoutBoostersMainBinding.bind(this)
        adapter = BoosterAdapter()
        adapter.OnBoosterOfferClicked = {
            OnBoosterOfferClicked?.invoke(it)
        }
        adapter.OnDailyOfferClicked = {
            OnDailyOfferClicked?.invoke()
        }
        val manager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.recyclerView.layoutManager = manager
        pager = PagerSnapHelper()
        // Snaps scrolling to one card at a time, which keeps a card centred for the tag lookup.
        pager.attachToRecyclerView(binding.recyclerView)
        binding.recyclerView.adapter = adapter

        // Returning false leaves the touch unconsumed, so the RecyclerView still scrolls.
        binding.recyclerView.setOnTouchListener { v, event ->
            lastTouchTime = System.currentTimeMillis()
            scrolled = true
            false
        }
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Takes the child at the centre of the RecyclerView as the selected card.
                recyclerView.findChildViewUnder(
                    (recyclerView.measuredWidth / 2).toFloat(),
                    (recyclerView.measuredHeight / 2).toFloat()
                )?.tag?.let {
                    if (it is Int)
                        MakeSelected(it)
                }
            }
        })

        // The first autoscroll tick runs 5 seconds after construction.
        subscribeForUpdate()

        startListener()

    }

    /**
     * Brings the segment row to itemsCount bars. Example: 4 bars and 2 cards removes indices 3 and
     * 2; 2 bars and 5 cards adds indices 2, 3 and 4; 1 card removes them all.
     */
    private fun UpdateForItemsCount(itemsCount: Int) {
        if (bottomItemsView.size != itemsCount) {
            // A single card shows no segments at all.
            if (itemsCount <= 1) {
                for (i in bottomItemsView.size - 1 downTo 0) {
                    (bottomItemsView[i].parent as? ViewGroup)?.removeView(bottomItemsView[i])
                }
                bottomItemsView.clear()
            } else if (itemsCount > bottomItemsView.size) {
                // Добавляем
                for (i in bottomItemsView.size..itemsCount - 1) {
                    val view = View(context)
                    // Zero width with weight 1 gives every segment an equal share of the row.
                    val param = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
                    param.weight = 1.0F
                    view.layoutParams = param
                    view.setBackgroundColor(context.resources.getColor(R.color.lighter_gray))
                    bottomItemsView.add(view)
                    binding.bottomSegmentsRoot.addView(
                        view
                    )
                }
            } else {

                // Removes from the end so the indices still to be visited stay valid.
                for (i in bottomItemsView.size - 1 downTo itemsCount) {
                    (bottomItemsView[i].parent as? ViewGroup)?.removeView(bottomItemsView[i])
                    bottomItemsView.removeAt(i)
                }
            }
        }
    }

    private fun MakeSelected(selectIndex: Int) {
        currentIndex = selectIndex
        bottomItemsView.forEachIndexed { index, view ->
            if (index == selectIndex) {
                // An index with no matching segment leaves every bar grey but still sets
                // currentIndex.
                view.setBackgroundColor(context.resources.getColor(R.color.white))
            } else {
                view.setBackgroundColor(context.resources.getColor(R.color.lighter_gray))
            }
        }
    }

    override fun onDetachedFromWindow() {
        // Undoes the registration made in startListener.
        BoosterPacksManager.getSharedManager(context).removeBoostersListener(this)

        // Removes every pending tick, which ends the loop that subscribeForUpdate started.
        handlerThread.removeCallbacks(updateEvery5Secs)

        super.onDetachedFromWindow()
    }


    companion object {
        @DrawableRes
        private fun backgroundRes(packType: PackType): Int {
            // Starter image is kept as the initial value before the when sets the match.
            @DrawableRes var imgResId: Int = R.drawable.booster_starter_pack
            when (packType) {
                PackType.STARTER_PACK -> imgResId = R.drawable.booster_starter_pack
                PackType.BOOSTER_PACK_1 -> imgResId = R.drawable.booster_career_pack_1
                PackType.BOOSTER_PACK_2 -> imgResId = R.drawable.booster_career_pack_2
                PackType.BOOSTER_PACK_3 -> imgResId = R.drawable.booster_career_pack_3
                PackType.BOOSTER_PACK_4 -> imgResId = R.drawable.booster_career_pack_4
                PackType.BOOSTER_PACK_5 -> imgResId = R.drawable.booster_career_pack_5
                PackType.BOOSTER_PACK_6 -> imgResId = R.drawable.booster_career_pack_6
            }

            return imgResId
        }
    }

    private fun setupPackItems(items: List<Pack>) {
        // Pack cards come first and the daily offer card is appended last, so the list holds one
        // more item than there are packs.
        val newList = ArrayList(items.map { pack -> DataWrapper(pack, context) })
        // добавляем ежедневное предложение на покупку
        val productManager = PurchaseManager.getSharedManager(context).dailyOfferProduct
        newList.add(
            DataWrapper(
                productManager.getDailyOfferProduct(context),
                productManager,
                context
            )
        )

        adapter.SetItems(newList)
        // Must follow SetItems so the segment count matches the new adapter size.
        UpdateForItemsCount(newList.size)
        // Highlights a segment right away, because a list change without a scroll never calls
        // onScrolled.
        binding.recyclerView.findChildViewUnder(
            (binding.recyclerView.scrollX + binding.recyclerView.measuredWidth / 2).toFloat(),
            (binding.recyclerView.measuredHeight / 2).toFloat()
        )?.tag?.let {
            if (it is Int)
                MakeSelected(it)
        }
    }


    private fun startListener() {
        val boosterManager = BoosterPacksManager.getSharedManager(context)
        val activeBoosters = boosterManager.getActiveBoosters()
        // Loads the current packs before registering, so the first render does not wait for a
        // change.
        setupPackItems(activeBoosters)
        boosterManager.addBoostersListener(this)
    }

    override fun onChangedActiveBoosters(boosters: List<Pack>) {
        val boosterManager = BoosterPacksManager.getSharedManager(context)
        context?.let { t ->
            post {
                setupPackItems(boosters)
            }
        } ?: boosterManager.removeBoostersListener(this)
    }

}
