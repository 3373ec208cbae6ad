/*
 * Runs the in-game shop screen: one scrolling page of sections for rewarded ads, booster packs and
 * products to buy, each a header above a three-column grid, with a tab strip that follows the
 * scroll position. setupUI fills views and adapters for each section, and setupTabs builds the
 * tabsKey and icon lists that run in parallel. The scroll listener and tabDidSetWithIndex drive
 * each other, and preventTabAutoCheck stops either one from setting off the other. The game engine
 * is paused in onCreate and resumed in finish, and onResume rebuilds the ads block from the
 * megabonus cooldown, rewarded-ad availability and the daily sale product. The listeners added to
 * the ads and booster managers in onCreate are removed in onDestroy.
 */
package com.zalmerio.zero2hero.view.game

import android.app.AlertDialog
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.DisplayCutout
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import com.google.android.material.snackbar.Snackbar
import com.zalmerio.zero2hero.R
import com.zalmerio.zero2hero.databinding.ActivityStoreBinding
import com.zalmerio.zero2hero.engine.LifeEngine
import com.zalmerio.zero2hero.manager.BoosterPacksManager
import com.zalmerio.zero2hero.manager.GameManager
import com.zalmerio.zero2hero.manager.Pack
import com.zalmerio.zero2hero.manager.PackType
import com.zalmerio.zero2hero.manager.ads.AdsManager
import com.zalmerio.zero2hero.manager.analytics.AnalyticsManager
import com.zalmerio.zero2hero.manager.inapp.Product
import com.zalmerio.zero2hero.manager.inapp.PurchaseManager
import com.zalmerio.zero2hero.media.AudioManager
import com.zalmerio.zero2hero.util.SharedPrefsHelper
import com.zalmerio.zero2hero.util.Visuals
import com.zalmerio.zero2hero.util.makeDefaultShadow
import com.zalmerio.zero2hero.view.base.activity.EScreenNames
import com.zalmerio.zero2hero.view.base.activity.LifeActivityKt
import com.zalmerio.zero2hero.view.base.dialog.DonateForAdDialog
import com.zalmerio.zero2hero.view.base.dialog.DonateForAdDialogListener
import com.zalmerio.zero2hero.view.game.pack.UpgradePackDialog
import com.zalmerio.zero2hero.view.status.IconsTabView
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask

class ShopActivity : LifeActivityKt(), StatusBarController, IconsTabView.IconsTabDelegate, ShopClickListener, AdsManager.AdAvailabilityListener,
    BoosterPacksManager.BoostersStateUpdateListener {

    /**
     * The ordinals matter because the "section" intent extra is read as an index into values(): 0
     * is ADS, 2 is MONEY, 3 is CHIPS and 5 is ELIXIR.
     */
    enum class ShopSection {
        ADS, BOOSTERS, MONEY, CHIPS, SALARY, ELIXIR
    }

    override fun name(): String = EScreenNames.Shop.screenName

    override fun isTrackTime(): Boolean = EScreenNames.Shop.isTracking

    /**
     * Holds one adapter per section that prepareRecycler built. A section with no entry, such as
     * CHIPS when casino_type is not 1, is left out of the scroll-to-tab mapping.
     */
    val adapters = hashMapOf<ShopSection, RecyclerView.Adapter<*>>()
    /**
     * Each list holds a header first and its RecyclerView last. Code elsewhere reads first() for
     * scroll positions and last() as the grid.
     */
    val views = hashMapOf<ShopSection, List<View>>()

    /**
     * Sections in layout order; the scroll listener maps each to its tab through tabsKey.
     */
    val keys = listOf(
        ShopSection.ADS, ShopSection.BOOSTERS, ShopSection.MONEY, ShopSection.SALARY, ShopSection.ELIXIR, ShopSection.CHIPS
    )
    /**
     * Tab position i shows section tabsKey[i], so this list must stay in step with the icon list
     * handed to titlesTabs.init. Until setupTabs runs it holds only ADS.
     */
    var tabsKey = arrayListOf(
        ShopSection.ADS
    )

    /**
     * While this is true, tabDidSetWithIndex ignores tab changes and the scroll listener skips its
     * work. This keeps a selection made in code from starting a scroll, and a scroll made in code
     * from reselecting tabs.
     */
    private var preventTabAutoCheck = false
    /**
     * Holds the section that the first resume should scroll to. scroll() clears it after use, so
     * later resumes do not jump again.
     */
    var scrollTabStart: ShopSection? = null
    var saleProduct: Product? = null
    var originalProduct: Product? = null

    var enabledMegabonus: Boolean = false

    var enabledBoosters = false

    private lateinit var binding: ActivityStoreBinding

    /**
     * These fields track the five-finger gesture in dispatchTouchEvent. touchInterval is the most
     * milliseconds allowed between counted taps.
     */
    var isHandled = false
    val touchInterval = 1200
    var touchTime: Long = 0
    var touchesCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityStoreBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // BaseActivity's root for insets and tutorials; view binding does not fill it as ButterKnife does.
        rootView = binding.root

        ButterKnife.bind(this)

        tuneForAspect()

        // A negative or missing extra leaves scrollTabStart null, so the page opens at the top.
        intent?.run {
            val start = getIntExtra("section", -1)
            if (start >= 0) {
                scrollTabStart = ShopSection.values()[start]
            }
        }

        // The activity listens for rewarded-ad availability so onAvailabilityChanged can rebuild
        // the ads block.
        LifeEngine.getSharedEngine(this).getAdsManager(this).addRewardedAdAvailabilityListener(this)

        setupUI()
        // The listener is added after setupUI because onChangedActiveBoosters casts the BOOSTERS
        // adapter, which exists only once prepareRecycler has run. The direct call then fills the
        // section with the current state.
        BoosterPacksManager.getSharedManager(this).addBoostersListener(this)
        onChangedActiveBoosters(BoosterPacksManager.getSharedManager(this).getActiveBoosters())

        // The engine stays paused while the shop is open, and finish resumes it.
        LifeEngine.getSharedEngine(this).pause()
        Log.d("SHOP_STATUS", "ON PAUSE")

        AnalyticsManager.instance.startTimeEvent(this, name())
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }
    override fun onDestroy() {
        LifeEngine.getSharedEngine(this).getAdsManager(this).removeListener(this)
        BoosterPacksManager.getSharedManager(this).removeBoostersListener(this)
        super.onDestroy()
    }

    /**
     * The order is: jump to the requested section, work out whether the megabonus cooldown has
     * ended, show the ads block at once, then fetch the sale product, which redraws the block
     * again when it arrives.
     */
    override fun onResume() {
        super.onResume()
        scroll()
        checkMegabonusTime()
        updateAdsBlock(LifeEngine.getSharedEngine(this).getAdsManager(this).isRewardedAdAvailable)
        fetchSaleProduct()
    }

    /**
     * A five-finger tap repeated five times toggles the purchase-log flag. Once a second pointer
     * goes down, isHandled swallows the rest of that gesture until the next ACTION_DOWN.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        event?.run {

            val eventTime = System.currentTimeMillis()
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    isHandled = false
                }
            }
            if (event.actionMasked == MotionEvent.ACTION_POINTER_DOWN && event.pointerCount > 1) {
                isHandled = true
            }
            // A tap counts when one of five touching pointers lifts. It is counted only if it is
            // the first tap or comes within touchInterval of the last one. For example, taps at 0,
            // 800, 1500, 2100 and 2900 ms reach five and toggle the flag. A 1300 ms gap resets the
            // count, and that tap is not counted.
            if (event.actionMasked == MotionEvent.ACTION_POINTER_UP && event.pointerCount == 5) {
                isHandled = true
                if (touchesCount == 0 || (eventTime - touchTime) < touchInterval) {
                    ++touchesCount
                    touchTime = eventTime
                    if (touchesCount == 5) {
                        // The new value is the opposite of the stored flag, and the snackbar
                        // reports that new state.
                        val disable = !SharedPrefsHelper.isDisabledLogPurchases(this@ShopActivity)
                        Snackbar
                            .make(binding.constraintRoot, if (disable) "Purchase log DISABLED" else "Purchase log ENABLED", Snackbar.LENGTH_SHORT)
                            .show()
                        SharedPrefsHelper.setDisableLogPurchases(this@ShopActivity, disable)
                        touchesCount = 0
                        touchTime = 0
                    }
                } else {
                    touchesCount = 0
                    touchTime = 0
                }
                // Gesture events are consumed so that the views below never see them.
                return true
            }
        }
        if (isHandled) {
            return true
        }
        return super.dispatchTouchEvent(event)
    }

    override fun onTouchEvent(motionEvent: MotionEvent?) = super.onTouchEvent(motionEvent)

    var timer: Timer? = null

    /**
     * The stored value is the time, in epoch milliseconds, when the megabonus becomes usable
     * again. For example, a value of now + 60000 disables the megabonus and schedules re-enabling
     * in 60000 ms. A missing or past value enables it at once. With no session nothing changes.
     */
    fun checkMegabonusTime() {
        engine?.session?.settings?.run {
            val time = getValue("shop_megabonus_receive_time") as? Long
            val currentTime = System.currentTimeMillis()
            if (time != null && time > currentTime) {
                enabledMegabonus = false
                timer = Timer()
                // The timer task holds only a weak reference, so a pending task does not keep a
                // destroyed activity alive. The UI update runs on the main thread.
                val reference = WeakReference(this@ShopActivity)
                // re-enable the megabonus once its cooldown has passed
                timer?.schedule(object : TimerTask() {
                    override fun run() {
                        reference.get()?.runOnUiThread {
                            enabledMegabonus = true
                            updateAdsBlock(LifeEngine.getSharedEngine(this@ShopActivity).getAdsManager(this@ShopActivity).isRewardedAdAvailable)
                        }
                    }
                }, time - currentTime)
            } else {
                enabledMegabonus = true
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Cancelling here drops any pending re-enable. onResume calls checkMegabonusTime again and
        // schedules a new timer.
        timer?.cancel()
        timer = null
    }

    private fun tuneForAspect() {
        val root = binding.constraintRoot
        if (root == null) {
            Log.i("Base Mod Activity", "Root view is null, cannot tune for tablet")
            return
        }

        setupStatusBarAspect(binding.statusBarPager, binding.constraintRoot)

        // On tablets the content is narrowed to the middle 76% of the width.
        if (Visuals.isTablet()) {
            binding.guidelineVLeft.setGuidelinePercent(0.12f)
            binding.guidelineVRight.setGuidelinePercent(0.88f)
        }
    }

    protected fun setupUI() {
        binding.toolbar.backButton.setOnClickListener { onBackButtonClicked() }
        binding.toolbar.backTapArea.setOnClickListener { onBackButtonClicked() }
        binding.toolbar.titleText?.setText(R.string.label_shop)
        binding.toolbar.titleText?.makeDefaultShadow()
        binding.statusBarPager.setup(false)

        // setup tabs
        binding.titlesTabs.setDelegate(this)

        views[ShopSection.ADS] = arrayListOf(binding.adsOfferHeader, binding.adsOfferRecycle)
        views[ShopSection.BOOSTERS] = arrayListOf(binding.boostersOfferHeader, binding.boostersOfferRecycle)
        views[ShopSection.MONEY] = arrayListOf(binding.moneyHeader, binding.moneyRecycle)
        views[ShopSection.SALARY] = arrayListOf(binding.salaryHeader, binding.salaryRecycle)
        views[ShopSection.ELIXIR] = arrayListOf(binding.elixirHeader, binding.elixirRecycle)

        // CHIPS gets an entry, and later an adapter, only when casino_type is 1. Otherwise its
        // views are hidden, and the scroll mapping never considers it.
        if (GameManager.getSharedManager().casino_type == 1) {
            views[ShopSection.CHIPS] = arrayListOf(binding.chipsHeader, binding.chipsRecycle)
        } else {
            binding.chipsHeader.visibility = View.GONE
            binding.chipsRecycle.visibility = View.GONE
        }

        setupTabs()

        views.forEach {
            if (enabledBoosters) {
                it.value.forEach { it.visibility = View.GONE }
            }
            // Every views entry must end with its RecyclerView, because last() is cast to one
            // here.
            prepareRecycler(this, it.value.last() as RecyclerView, it.key)
        }
        // The listener gets the new scroll offset. It selects the tab of the first visible
        // section, in keys order, whose header y is at or below that offset. For example, at
        // offset 500 with headers at 0, 400 and 900, the third section's tab is chosen.
        binding.contentScroll.setListener {
            if (preventTabAutoCheck) return@setListener
            // The flag is raised while tabs are selected, so tabDidSetWithIndex ignores these
            // selections and does not start a scroll back.
            preventTabAutoCheck = true

            val visible = keys.mapNotNull {
                if (adapters[it] == null) return@mapNotNull null
                if (views[it]?.firstOrNull()?.visibility == View.VISIBLE) it else null
            }

            // At the bottom, the last section's tab is forced. Sections near the end may never reach
            // the top of the viewport.
            if (it + binding.contentScroll.height >= binding.contentScroll.getChildAt(0).height) {
                // If there is no visible section, the last tab is used.
                binding.titlesTabs.selectTab(visible.lastOrNull()?.let { tabsKey.indexOf(it) } ?: (binding.titlesTabs.tabCount - 1))

                preventTabAutoCheck = false
                return@setListener
            }

            for (i in visible.indices) {
                val view = views[visible[i]]?.firstOrNull() ?: return@setListener
                if (it <= view.y) {
                    val tab = tabsKey.indexOf(visible[i])
                    if (tab in 0 until binding.titlesTabs.tabCount) {
                        binding.titlesTabs.selectTab(tab)
                    }
                    break
                }
            }
            preventTabAutoCheck = false
        }
        // This clears the flag that tabDidSetWithIndex and scroll() raise before a smooth scroll.
        // The tab sync stays off until the scroll they started has stopped.
        binding.contentScroll.setOnScrollStoppedListener {
            preventTabAutoCheck = false
        }
    }

    /**
     * This applies the same section-to-tab mapping as the scroll listener, for the current
     * scrollY. It does not touch preventTabAutoCheck.
     */
    fun updateCurrentScroll() {
        val it = binding.contentScroll.scrollY
        val visible = keys.mapNotNull {
            if (adapters[it] == null) return@mapNotNull null
            if (views[it]?.firstOrNull()?.visibility == View.VISIBLE) it else null
        }

        if (it + binding.contentScroll.height >= binding.contentScroll.getChildAt(0).height) {
            binding.titlesTabs.selectTab(visible.lastOrNull()?.let { tabsKey.indexOf(it) } ?: (binding.titlesTabs.tabCount - 1))
            return
        }

        for (i in visible.indices) {
            val view = views[visible[i]]?.firstOrNull() ?: return
            if (it <= view.y) {
                val tab = tabsKey.indexOf(visible[i])
                if (tab in 0 until binding.titlesTabs.tabCount) {
                    binding.titlesTabs.selectTab(tab)
                }
                break
            }
        }
    }

    override fun adjustForInsets(displayCutout: DisplayCutout) {
        binding.statusBarPager.adjustForInsets(displayCutout)
        // Side padding follows the cutout's safe insets. Top and bottom padding are set to zero.
        binding.constraintRoot.setPadding(displayCutout.safeInsetLeft, 0, displayCutout.safeInsetRight, 0)
    }

    /**
     * The daily offer is fetched at most once per activity. Both products are stored only in the
     * success callback, so a failed fetch leaves saleProduct null and the next resume tries again.
     */
    fun fetchSaleProduct() {
        if (saleProduct != null) {
            return
        }
        val originalProduct = PurchaseManager.getSharedManager(this).dailyOfferProduct
        val saleProduct = originalProduct?.getDailyOfferProduct(this)

        PurchaseManager.getSharedManager(this).retrieveDailyProductInfo(originalProduct, saleProduct, {
            this.originalProduct = originalProduct
            this.saleProduct = saleProduct
            updateAdsBlock(LifeEngine.getSharedEngine(this).getAdsManager(this).isRewardedAdAvailable)
        }, {})
    }

    fun updateAdsBlock(adsEnabled: Boolean) {
        // Without a session the block cannot be built, so the screen is left through the back
        // action.
        if (engine?.session == null) {
            onBackButtonClicked()
            return
        }
        val engine = LifeEngine.getSharedEngine(this)

        val rewardValue = engine.adRewardSum(this)
        // The reward is truncated to a whole number, so 250.7 is shown as "250".
        val rewardStr = String.format("%d", rewardValue.toInt())

        val dataSource = arrayListOf(
            ShopAdsItem(ShopAdsItemType.MONEY, adsEnabled, rewardStr)
        )

        // A local copy lets the nullable field be smart-cast for the SALES item. That item appears
        // only once fetchSaleProduct has succeeded.
        val saleProduct = saleProduct
        if (saleProduct != null) {
            dataSource.add(ShopAdsItem(ShopAdsItemType.SALES, true, product = saleProduct, originalProduct = originalProduct))
        }

        val megaBonusLabel = getString(R.string.donate_for_ad_title)

        // The megabonus button is enabled only when ads are available and the cooldown has passed.
        val megaBonusModel = ShopAdsItem(ShopAdsItemType.MEGABONUS, adsEnabled && enabledMegabonus, megaBonusLabel)
        val megabonusTime = (engine.session?.settings?.getValue("shop_megabonus_receive_time") as? Long)
            ?.toLong()
            ?.let { it - System.currentTimeMillis() } ?: 0
        // A countdown is attached only when more than one second is left. For example, 500 ms
        // remaining shows no countdown, yet the button stays disabled until the timer in
        // checkMegabonusTime fires.
        if (megabonusTime > 1000) {
            megaBonusModel.setupTimer(megabonusTime)
        }
        dataSource.add(megaBonusModel)

        (adapters[ShopSection.ADS] as? ShopAdsRecycleAdapter)?.setupData(dataSource)
        (views[ShopSection.ADS]?.lastOrNull() as? RecyclerView)?.invalidate()
    }

    /**
     * Shows or hides the booster header and grid, then rebuilds the tabs so the BOOSTERS tab
     * appears or disappears with them.
     */
    fun setupBoosters(enabled: Boolean) {
        enabledBoosters = enabled
        views[ShopSection.BOOSTERS]?.let {
            for (view in it) {
                view.visibility = if (enabled) View.VISIBLE else View.GONE
            }
        }
        setupTabs()
    }

    fun setupTabs() {
        val currentTab = binding.titlesTabs.selectedTabPosition
        // The open tab is remembered by section, not by position, because positions move when the
        // BOOSTERS tab is added or removed.
        val currentOpened = if (currentTab in 0 until tabsKey.size) tabsKey[currentTab] else null

        val icons = if (enabledBoosters) {
            arrayListOf(
                R.drawable.ads_button_selector,
                R.drawable.sale_button_selector,
                R.drawable.coins_button_selector,
                R.drawable.salary_button_selector,
                R.drawable.elixir_button_selector
            )
        } else {
            arrayListOf(
                R.drawable.ads_button_selector,
                R.drawable.coins_button_selector,
                R.drawable.salary_button_selector,
                R.drawable.elixir_button_selector
            )
        }

        tabsKey = if (enabledBoosters) {
            arrayListOf(
                ShopSection.ADS,
                ShopSection.BOOSTERS,
                ShopSection.MONEY,
                ShopSection.SALARY,
                ShopSection.ELIXIR,

                )
        } else {
            arrayListOf(
                ShopSection.ADS,

                ShopSection.MONEY,
                ShopSection.SALARY,
                ShopSection.ELIXIR
            )
        }
        // CHIPS is inserted right after MONEY in both lists, so icons and sections stay aligned.
        // For example, with boosters and casino_type 1 the order is ADS, BOOSTERS, MONEY, CHIPS,
        // SALARY, ELIXIR.
        if (GameManager.getSharedManager().casino_type == 1) {
            if (enabledBoosters) {
                icons.add(3, R.drawable.shop_chip_tab_selector)
                tabsKey.add(3, ShopSection.CHIPS)
            } else {
                icons.add(2, R.drawable.shop_chip_tab_selector)
                tabsKey.add(2, ShopSection.CHIPS)
            }
        }

        // The flag stays raised during init only when a section will be reselected afterwards.
        preventTabAutoCheck = currentOpened != null
        binding.titlesTabs.init(this, icons)
        preventTabAutoCheck = false
        currentOpened?.let {
            val index = tabsKey.indexOf(it)
            if (index != -1) {
                binding.titlesTabs.selectTab(index)
            }
        }
    }

    /**
     * This does nothing unless isImmersiveActivityResume() returns true. If so, it selects the
     * requested section's tab and smooth-scrolls after 100 ms to 130 px above that section's
     * header.
     */
    fun scroll() {
        if (!isImmersiveActivityResume()) {
            return
        }
        scrollTabStart?.let {
            try {
                val index = tabsKey.indexOf(it)
                if (index != -1) {
                    binding.titlesTabs.selectTab(index)
                }
                scrollTabStart = null
                views[it]?.run {
                    firstOrNull()?.let { view ->
                        preventTabAutoCheck = true
                        binding.contentScroll.postDelayed({
                            binding.contentScroll.smoothScrollTo(0, (view.y - 130).toInt())
                            binding.contentScroll.startScrollerTask()
                        }, 100)
                    }
                }
            } catch (ex: Exception) {
            }
        }
    }

    override val isResumable: Boolean = false

    /**
     * When the user picks a tab, the page smooth-scrolls after 100 ms to 30 px above that
     * section's header. preventTabAutoCheck keeps the scroll listener from changing tabs until the
     * scroll stops.
     */
    override fun tabDidSetWithIndex(index: Int?) {
        if (preventTabAutoCheck) return
        index?.let {
            views[tabsKey[it]]?.run {
                firstOrNull()?.let { view ->
                    preventTabAutoCheck = true
                    binding.contentScroll.postDelayed({
                        binding.contentScroll.smoothScrollTo(0, (view.y - 30).toInt())
                        binding.contentScroll.startScrollerTask()
                    }, 100)
                }
            }
        }
    }

    /**
     * The grid height is 35% of the screen width, so a 1080 px width gives 378 px. The grid has
     * three columns and one adapter per section type.
     */
    private fun prepareRecycler(context: Context, recyclerView: RecyclerView, type: ShopSection) {
        val params = recyclerView.layoutParams as ViewGroup.MarginLayoutParams

        params.height = (Visuals.getScreenWidth() * 0.35f).toInt()

        recyclerView.layoutParams = params

        recyclerView.layoutManager = GridLayoutManager(context, 3)
        val spanH = Visuals.dpToPx(14)
        val spanW = Visuals.dpToPx(5)
        // spanW is passed as rowSpace and spanH as columnSpace, so rows are spaced from the 5 dp
        // value and columns from the 14 dp value.
        recyclerView.addItemDecoration(SpaceItemDecoration(spanW, spanH))
        val adapter = when (type) {
            ShopSection.ADS -> ShopAdsRecycleAdapter(this, spanH, this)
            ShopSection.BOOSTERS -> ShopBoostersRecycleAdapter(this, 0, this)
            ShopSection.MONEY -> ShopPurchaseRecycleAdapter(this, spanH, PurchaseManager.ProductType.MONEY, this)
            ShopSection.SALARY -> ShopPurchaseRecycleAdapter(this, spanH, PurchaseManager.ProductType.X2_SALARY, this)
            ShopSection.ELIXIR -> ShopPurchaseRecycleAdapter(this, spanH, PurchaseManager.ProductType.LIFE_ELIXIR, this)
            ShopSection.CHIPS -> ShopPurchaseRecycleAdapter(this, spanH, PurchaseManager.ProductType.CHIPS, this)
        }

        adapters[type] = adapter
        recyclerView.adapter = adapter
    }

    override fun showPurchases(section: ShopSection?): Boolean = false

    override fun showPurchases(): Boolean = false

    /**
     * product must be non-null. If its timing identifier is in the set of modifiers with an active
     * bonus, the user sees an alert whose OK button closes the shop, and no purchase is made.
     */
    override fun onPurchaseClick(product: Product?) {
        AudioManager.getInstance(this).playClickSound()
        // if the bonus of this product is still in use, tell the user instead of buying
        val bonus = PurchaseManager.getSharedManager(this).statModifiersWithBonus
        if (bonus.contains(product!!.timingIdentifier)) {
            val alert = AlertDialog.Builder(this@ShopActivity, android.R.style.Theme_Material_Dialog_Alert)
            if (!isFinishing) {
                alert.setTitle(R.string.title_donate_in_use).setMessage(R.string.label_donate_in_use).setPositiveButton("OK") { dialog, which -> finish() }.show()
            }
            return
        }

        // A product whose product field is null cannot be bought and shows the error alert
        // straight away. A successful purchase plays a sound, then closes the shop after the
        // alert.
        if (product.product != null) {
            PurchaseManager.getSharedManager(this).purchaseProduct(this, product, name(), {
                AudioManager.getInstance(this).playPurchaseSound()
                showAlertWithText(R.string.alert_message_purchase_buy_success, true) { finish() }
            }, {
                showAlertWithText(R.string.alert_message_purchase_buy_error, false)
            })
        } else {
            showAlertWithText(R.string.alert_message_purchase_buy_error, false)
        }
    }

    /**
     * This is paired with onCreate: it ends the analytics time event started there and resumes the
     * engine paused there.
     */
    override fun finish() {
        super.finish()
        AnalyticsManager.instance.endTimeEvent(this, name())
        LifeEngine.getSharedEngine(this).resume(this)
        Log.d("SHOP_STATUS", "ON UNPAUSE")
    }

    class SpaceItemDecoration(val rowSpace: Int, val columnSpace: Int) : RecyclerView.ItemDecoration() {

        /**
         * Each item gets half the spacing on every side, so two neighbours together leave a full
         * gap. Integer halving drops a pixel on odd values: 15 px gives 7 px per side.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.bottom = rowSpace / 2
            outRect.top = rowSpace / 2
            outRect.right = columnSpace / 2
            outRect.left = columnSpace / 2
        }
    }

    override fun onAdsClicked(type: ShopAdsItemType) {
        AudioManager.getInstance(this).playClickSound()
        if (type == ShopAdsItemType.MEGABONUS) {
            DonateForAdDialog().apply {
                listener = object : DonateForAdDialogListener {
                    // The next receive time is saved before the ad is shown. checkMegabonusTime
                    // then reads that future time, disables the button and schedules re-enabling
                    // after shopMegabonusInterval.
                    override fun onAcceptClick(bonusAdType: AdsManager.AdType) {
                        engine?.session?.settings?.run {
                            setValue("shop_megabonus_receive_time", System.currentTimeMillis() + GameManager.getSharedManager().shopMegabonusInterval)
                        }

                        val adsCompletion = {
                            engine?.getAdsManager(this@ShopActivity)?.showMegaBonusRewardedAd(bonusAdType, this@ShopActivity.name())
                        }
                        adsCompletion()
                        checkMegabonusTime()
                    }
                }
            }.run {
                showFragment(this, "dialog_donate_for_ad")
            }
        } else {
            // Every non-megabonus ad item plays a FREE_MONEY rewarded ad.
            engine?.getAdsManager(this)?.showRewardedAd(AdsManager.AdType.FREE_MONEY, name())
        }
    }

    /**
     * Starter packs open their own dialog, and every other pack type opens the upgrade dialog for
     * that type.
     */
    override fun onBoosterClicked(booster: ShopBoosterModel) {
        if (booster.pack.packType == PackType.STARTER_PACK) {
            showStarterPack(false)
        } else {
            showUpgradePack(booster.pack.packType, false)
        }
    }
    override fun onBoosterBuyClicked(model: ShopBoosterModel) {
        UpgradePackDialog.purchasePack(model.pack, this, name())
    }

    override fun onAvailabilityChanged(available: Boolean) {
        updateAdsBlock(available)
    }

    override fun infoClicked(inView: View, product: Product?) {
        if (product == null) return

        engine?.run {

        }
    }

    /**
     * Only packs whose popup has already been triggered are shown. For example, if the adapter
     * holds A and B and the new list is A and C, C is missing, so the list is rebuilt. The same
     * set in another order is left unchanged.
     */
    override fun onChangedActiveBoosters(boosters: List<Pack>) {
        engine?.session?.run {
            val filteredBoosters = boosters.filter { settings.getTriggeredBoosterState(it.packType)?.popupTriggered ?: false }

            val adapter = (adapters[ShopSection.BOOSTERS] as ShopBoostersRecycleAdapter)

            val recreate = when {
                adapter.dataSource?.size != filteredBoosters.size ->  true
                filteredBoosters.any { pack ->
                    adapter.dataSource?.none { it.pack.packType == pack.packType } == true
                } -> true
                else -> false
            }

            if (!recreate) return


            // An empty list clears the grid, then hides the section and its tab through
            // setupBoosters(false).
            if (filteredBoosters.isNotEmpty()) {
                val dataSource = filteredBoosters.mapNotNull { pack ->
                    settings.getTriggeredBoosterState(pack.packType)?.let {
                        ShopBoosterModel(pack, it)
                    }
                }
                adapter.setupData(dataSource)
                setupBoosters(true)
            } else {
                adapter.setupData(listOf())
                setupBoosters(false)
            }
        }
    }

}
