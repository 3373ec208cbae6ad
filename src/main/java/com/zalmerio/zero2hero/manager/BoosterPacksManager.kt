/*
 * Keeps the booster packs built from game data, decides which are currently active, and triggers
 * their purchase popups. prepare builds the packs and starts a once-a-second poll on the handler,
 * and the poll notifies listeners only when the active list changes. checkShowBooster and
 * showBoosterPack register trigger states in the session settings when the job stat's modifier and
 * cycle meet a pack's trigger, then fire at most one pending popup. One shared instance is created
 * on first request.
 */
package com.zalmerio.zero2hero.manager

import android.content.Context
import android.os.Handler
import com.zalmerio.zero2hero.engine.GameData
import com.zalmerio.zero2hero.engine.LifeEngine
import com.zalmerio.zero2hero.engine.model.modifier.ModifierExperience
import com.zalmerio.zero2hero.engine.session.SessionSettings
import com.zalmerio.zero2hero.manager.inapp.Product
import com.zalmerio.zero2hero.manager.inapp.PurchaseManager
import com.zalmerio.zero2hero.manager.inapp.PurchaseManagerWrapper

class BoosterPacksManager private constructor(private val context: Context) {
    /**
     * Created without a looper argument, so it posts to the looper of the thread that built the
     * manager.
     */
    val handler = Handler()

    var packs: List<Pack> = arrayListOf()
    var lastActiveBoosters: ArrayList<Pack> = arrayListOf()

    /**
     * True while a poll is scheduled, so repeated prepare or reset calls do not start parallel
     * loops.
     */
    private var runnedCheck = false

    interface BoostersStateUpdateListener {
        fun onChangedActiveBoosters(boosters: List<Pack>)
    }

    private val boostersListeners = arrayListOf<BoostersStateUpdateListener>()
    fun removeBoostersListener(listener: BoostersStateUpdateListener) {
        boostersListeners.remove(listener)
    }

    fun addBoostersListener(listener: BoostersStateUpdateListener) {
        if (!boostersListeners.contains(listener)) {
            boostersListeners.add(listener)
        }
    }

    fun packByType(packType: PackType): Pack? {
        return packs.find { it.packType == packType }
    }

    private fun prepareBoosters(): List<Pack> {
        return GameData.getBoosters(context).map { booster ->
            Pack(booster, context)
        }
    }

    fun getActiveBoosters(): ArrayList<Pack> {
        val finalBoosters = arrayListOf<Pack>()
        val engine = LifeEngine.getSharedEngine(context)
        val session = engine.session ?: return finalBoosters
        val settings: SessionSettings = session.settings
        val currentTime = System.currentTimeMillis()

        val modifiers = engine.statModifiersWithIdentifier("job_stat")
        val currentModifier = session.getStat("job_stat").let { it.extraExperience ?: it.experience }
        // Position of the job stat's current modifier among the job modifiers, preferring extra
        // experience, or -1 when it is absent or not found.
        val currentModifierIndex = currentModifier?.identifier?.let {
            modifiers.indexOfFirst { modifier -> modifier.identifier == it }
        } ?: -1

        for (pack in packs) {
            val state = settings.getTriggeredBoosterState(pack.packType) ?: continue
            if (state.hide || state.endTime <= currentTime) continue
            // Packs bounded by a job modifier are hidden once the current job reaches it
            val triggerModifier = pack.boundaryModifier
            // With modifiers [a, b, c] and current b (index 1), a boundary of a or b is skipped
            // and c is kept. A boundary that is not in the list gives -1 and is always skipped.
            if (triggerModifier != null && modifiers.indexOfFirst { it.identifier == triggerModifier } <= currentModifierIndex) continue

            finalBoosters.add(pack)
        }

        return finalBoosters
    }

    fun checkBoosters() {
        if (runnedCheck) return
        runnedCheck = true
        handler.postDelayed({
            val activeBoosters = getActiveBoosters()

            // ArrayList equality compares elements in order with their equals, so listeners fire
            // only when the active packs or their order change.
            if (activeBoosters != lastActiveBoosters) {
                lastActiveBoosters = activeBoosters

                for (listener in boostersListeners) {
                    listener.onChangedActiveBoosters(activeBoosters)
                }
            }

            runnedCheck = false
            // Schedules the next poll one second later, so the loop never stops once it has
            // started.
            checkBoosters()
        }, 1000)
    }

    fun prepare() {
        packs = prepareBoosters()

        checkBoosters()
    }

    fun checkShowBooster(context: Context): Boolean {
        val session = LifeEngine.getSharedEngine(context).session ?: return false
        val experience = session.getStat("job_stat")

        if (showBoosterPack(experience.experience)) {
            return true
        }

        // Extra experience is checked only when the main experience showed no popup, so one call
        // shows at most one popup.
        if (showBoosterPack(experience.extraExperience)) {
            return true
        }

        return false
    }

    fun showBoosterPack(experience: ModifierExperience?): Boolean {
        experience ?: return false

        val activePacks = arrayListOf<Pair<Pack, SessionSettings.BoosterTriggerState>>()

        for (pack in packs) {
            var state: SessionSettings.BoosterTriggerState? = null

            // A pack triggers when its trigger modifier is the experience's current one and that
            // modifier has renewed at least triggerModifierDelay cycles.
            if (pack.triggerModifier == experience.identifier && pack.triggerModifierDelay <= experience.renewedCycle) {
                state = LifeEngine.getSharedEngine(context).session?.settings?.getTriggeredBoosterState(pack.packType)

                when {
                    state != null -> if (state.hide) continue else if (!state.popupTriggered) {
                        // old pairs to show
                        activePacks.add(Pair(pack, state))
                    }
                    else -> {
                        // new pair to show
                        val session = LifeEngine.getSharedEngine(context).session ?: continue
                        val settings = session.settings ?: continue
                        // Registers a trigger state for a pack seen for the first time, and a null
                        // result adds nothing.
                        settings.registerTriggeredBooster(pack)?.let {
                            activePacks.add(Pair(pack, it))
                        }
                    }
                }
            } else {
                // Packs triggered earlier stay candidates until their popup has been shown or they
                // are hidden.
                state = LifeEngine.getSharedEngine(context).session?.settings?.getTriggeredBoosterState(pack.packType)
                if (state != null && !state.hide && !state.popupTriggered) {
                    activePacks.add(Pair(pack, state))
                }
            }
        }

        // Takes the first candidate in packs order whose popup has not fired and whose popup
        // modifier is empty, or matches the experience with enough renewed cycles.
        activePacks.find { pair ->
            val popupTrigger = pair.first.triggerPopupModifier ?: ""

            !pair.second.popupTriggered
                    && ( popupTrigger.isEmpty() ||
                        (popupTrigger == experience.identifier
                                && pair.first.triggerPopupModifierDelay <= experience.renewedCycle))

        }?.let {
            it.second.popupTriggered = true
            it.first.showClosure?.run()
            return true
        }

        // Returns false when no popup was shown.
        return false
    }

    fun reset(context: Context) {
        if (packs.isNotEmpty()) {
            // Rebuilds the packs only if they were already prepared, and runnedCheck keeps the
            // poll from running twice.
            prepare()
        }
    }
    companion object {
        private var sharedManager: BoosterPacksManager? = null
        @JvmStatic
        fun getSharedManager(context: Context) = sharedManager ?: BoosterPacksManager(context).apply { sharedManager = this }
        fun productByPack(context: Context, packType: PackType): Product {
            return when(packType) {
                PackType.BOOSTER_PACK_1 -> PurchaseManagerWrapper.careerPack4Product(context)
                PackType.BOOSTER_PACK_2 -> PurchaseManagerWrapper.careerPack9Product(context)
                // Packs 3 to 6 index boosterPackProducts by their own number, and other types fall
                // back to the starter pack product.
                PackType.BOOSTER_PACK_3 -> PurchaseManager.getSharedManager(context).boosterPackProducts[3]
                PackType.BOOSTER_PACK_4 -> PurchaseManager.getSharedManager(context).boosterPackProducts[4]
                PackType.BOOSTER_PACK_5 -> PurchaseManager.getSharedManager(context).boosterPackProducts[5]
                PackType.BOOSTER_PACK_6 -> PurchaseManager.getSharedManager(context).boosterPackProducts[6]
                else -> PurchaseManagerWrapper.starterPackProduct(context)
            }
        }
    }
}
