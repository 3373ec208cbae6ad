/*
 * Collects game analytics events, adds device, startup, passport or session parameters to them,
 * and fans them out to backend entries registered under a name string. logEvent builds the
 * parameter map. sendEventToEntries then drops once-per-game or once-per-session events that the
 * statistics delegate reports as already sent, turns numbers and booleans into strings, and swaps
 * enum keys for parameter names. It then applies per-entry event and parameter filters. Events
 * logged with waitStart before ApplicationLaunch has gone out are queued in _logAfterStart and
 * replayed once launch is logged. TimeAggregator keeps a separate running total of foreground
 * time, driven by onActivitiesAnyStarted and onActivitiesAllStopped.
 */
package com.zalmerio.zero2hero.manager.analytics

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.applovin.mediation.MaxAd
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.zalmerio.zero2hero.engine.LifeEngine
import com.zalmerio.zero2hero.engine.session.CharacterCasinoState
import com.zalmerio.zero2hero.manager.AppConfigurator
import com.zalmerio.zero2hero.manager.GameManager
import com.zalmerio.zero2hero.manager.tutorial.TutorialManager
import com.zalmerio.zero2hero.util.DeviceUtil
import com.zalmerio.zero2hero.util.SharedPrefsHelper
import com.zalmerio.zero2hero.view.status.LifeState
import java.lang.ref.WeakReference
import java.text.NumberFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic

class AnalyticsManager {
    /**
     * Held weakly, so the singleton does not keep the delegate alive; once it is collected, get()
     * returns null and checkBlockSend lets every event through.
     */
    private var _statisticsDelegate : WeakReference<IAnalyticsManagerStatisticsDelegate?> = WeakReference<IAnalyticsManagerStatisticsDelegate?>(null)
    private val _activityCyclesCallback = ApplicationActivityCycles()

    inner class ApplicationActivityCycles: Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

        override fun onActivityDestroyed(activity: Activity) {}

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivityResumed(activity: Activity) {}

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityStarted(activity: Activity) {}

        override fun onActivityStopped(activity: Activity) {}

    }

    val timeAggregator : TimeAggregator = TimeAggregator()
    /**
     * Volatile so the unlocked first check in the waitStart logEvent sees a value written by
     * another thread; it only ever goes from false to true, when ApplicationLaunch is logged.
     */
    @Volatile
    private var startSending = false
    /**
     * Deferred events with their raw caller parameters; every access synchronizes on this list,
     * and default parameters are filled only when an event is replayed.
     */
    private val _logAfterStart = ArrayList<Pair<HGAnalyticsEvents, Map<HGAnalyticsEventsParameters, Any>?>>()
    /**
     * Registering the same name again replaces the earlier entry; the names must equal the
     * companion constants for the zalmerio and adjust rules in filterEvent and
     * filterEventParameter to apply.
     */
    private val _analyticsEntries = mutableMapOf<String, IAnalyticsManagerEntry>()

    /**
     * Each entry receives the event name and a map with string keys whose numeric and boolean
     * values have already been turned into strings by normalizeParameters.
     */
    interface IAnalyticsManagerEntry {
        fun sendLog(eventName: String, params: Map<String, Any>?)
        fun sendAdRevenue(ad: MaxAd)
    }

    /**
     * A true answer blocks the send: isSend covers oncePerGameEvents and isSendInSession covers
     * oncePerSessionEvents.
     */
    interface IAnalyticsManagerStatisticsDelegate {
        fun isSend(context: Context, event: HGAnalyticsEvents) : Boolean
        fun isSendInSession(context: Context, event: HGAnalyticsEvents) : Boolean
    }

    class AnalyticsTimeEvent(val eventName: HGAnalyticsEvents, val screen: String) {
        private var start: Long = 0
        private var end: Long = 0
        fun start() {
            start = System.currentTimeMillis()
        }

        fun end() {
            end = System.currentTimeMillis()
        }

        /**
         * Whole seconds by integer division, truncating toward zero: start 1000 and end 3999 give
         * 2.
         */
        fun durationInSeconds() : Long = (end - start) / 1_000
    }

    companion object {

        @JvmStatic
        val firbase     = "firebase"
        @JvmStatic
        val adjust      = "adjust"
        @JvmStatic
        val facebook    = "facebook"
        @JvmStatic
        val gameAnalytics = "gameanalytics"
        @JvmStatic
        val zalmerio = "zalmerio"

        @JvmStatic
        fun lifeStateToAnalytics(lifeState: LifeState) : HGAnalyticsDeathReason {
            return lifeState.ToAnalytics()
        }

        @JvmStatic
        fun getJobModifierAnalyticsString(jobId: String) : String {
            val items = jobId.split("_")
            if (items.size < 5) {
                return NilValue
            }

            val itemsCount = if (items.size > 5) 1 else 0

            return try {
                val jobName = items[3]
                val level = items[items.size - 1]

                return String.format(Locale.ENGLISH, "%s_%d_%s", jobName, itemsCount, level)
            } catch (e: Exception) {
                NilValue
            }
        }

        @JvmStatic
        val instance : AnalyticsManager by lazy {
            HOLDER.INSTANCE
        }

        @JvmStatic
        val intFormatter by lazy {
            NumberFormat.getInstance(Locale.ENGLISH)
        }

        @JvmStatic
        val floatingFormatter by lazy {
            val format = NumberFormat.getInstance(Locale.ENGLISH)
            format.maximumFractionDigits = 10
            format.minimumFractionDigits = 0
            return@lazy format
        }

        @JvmStatic
        val priceFormatter by lazy {
            val format = NumberFormat.getInstance(Locale.ENGLISH)
            format.maximumFractionDigits = 2
            format.minimumFractionDigits = 0
            return@lazy format
        }

    }

    private object HOLDER {
        val INSTANCE = AnalyticsManager()
    }


    fun registerEntry(type: String, entry: IAnalyticsManagerEntry) {
        _analyticsEntries[type] = entry
    }

    /**
     * The three converters truncate: 1999 ms gives 1 second, and 59 minutes gives 0 hours.
     */
    fun InSeconds(millis: Long) : Long
    {
        return TimeUnit.MILLISECONDS.toSeconds(millis)
    }

    fun InMinutes(millis: Long) : Long
    {
        return TimeUnit.MILLISECONDS.toMinutes(millis)
    }

    fun InHours(millis: Long) : Long
    {
        return TimeUnit.MILLISECONDS.toHours(millis)
    }


    /**
     * Once the delegate's isSend reports one of these as sent, every later log of it is dropped
     * for all entries.
     */
    val oncePerGameEvents = setOf(
        HGAnalyticsEvents.PlayerPassport,
        HGAnalyticsEvents.AdInterstitialFirstTime,
        HGAnalyticsEvents.AdRewardedFirstTime,
        HGAnalyticsEvents.InAppPurchaseCompletedFirstTime
    )

    /**
     * Limited per session through the delegate's isSendInSession; filterEvent also routes these
     * only to adjust.
     */
    val oncePerSessionEvents = setOf(
        HGAnalyticsEvents.NewJobLevel2,
        HGAnalyticsEvents.NewJobLevel3,
        HGAnalyticsEvents.NewJobLevel4,
        HGAnalyticsEvents.NewJobLevel5,
        HGAnalyticsEvents.NewJobLevel6,
        HGAnalyticsEvents.NewJobLevel7
    )

    /**
     * Open timers keyed by screen name; starting again for the same screen replaces the earlier
     * timer and its start time.
     */
    private var timeEvents = mutableMapOf<String, AnalyticsTimeEvent>()

    /**
     * Goes to every entry, with no event filter and no once-only check.
     */
    fun sendAdRevenue(ad: MaxAd) {
        _analyticsEntries.forEach { (_, manager) ->
            manager.sendAdRevenue(ad)
        }
    }

    fun startTimeEvent(context: Context, screenName: String) {
        // Timers start only when the tutorial manager reports a free game; otherwise nothing is
        // stored, and the matching endTimeEvent finds nothing and logs nothing.
        if (TutorialManager.getSharedManager(context).isFreeGame()) {
            val timeEvent = AnalyticsTimeEvent(HGAnalyticsEvents.GamePaused, screenName)
            timeEvent.start()
            timeEvents[screenName] = timeEvent
        }
    }

    fun endTimeEvent(context: Context, screenName: String) {
        val timeEvent = timeEvents[screenName]
        if (timeEvent != null) {
            timeEvent.end()
            // Removed before logging, so a second endTimeEvent for the same screen logs nothing.
            timeEvents.remove(screenName)

            // Uses the logEvent without waitStart, so the GamePaused event is sent at once even
            // before launch.
            logEvent(context, timeEvent.eventName, mapOf(
                HGAnalyticsEventsParameters.Screen to timeEvent.screen,
                HGAnalyticsEventsParameters.Duration to timeEvent.durationInSeconds()
            ))
        }
    }

    fun registerActivityCallbacksInApplication(application: Application) {
        application.registerActivityLifecycleCallbacks(_activityCyclesCallback)
    }

    fun registerStatistics(statisticsDelegate: IAnalyticsManagerStatisticsDelegate?) {
        this._statisticsDelegate = WeakReference(statisticsDelegate)
    }

    /**
     * Runs for every event and overwrites any of these keys the caller passed; the sessions count
     * defaults to 0, and a missing balance version becomes NilValue.
     */
    fun fillDefaultParameters(context: Context, inMap: MutableMap<HGAnalyticsEventsParameters, Any>) {
        val uniqueId = DeviceUtil.getUniqueDeviceID(context)
        inMap[HGAnalyticsEventsParameters.UserId] = uniqueId
        inMap[HGAnalyticsEventsParameters.SessionsCount] = SharedPrefsHelper.getInt(context, "launch_sessions_count", 0)
        inMap[HGAnalyticsEventsParameters.DeviceOS] = "Android"
        inMap[HGAnalyticsEventsParameters.BalanceVer] = SharedPrefsHelper.getBalanceVersion(context) ?: NilValue
        inMap[HGAnalyticsEventsParameters.CountryCode] = DeviceUtil.GetCountryZipCode(context)
    }

    fun fillStartupParameters(context: Context, inMap: MutableMap<HGAnalyticsEventsParameters, Any>) {
        inMap[HGAnalyticsEventsParameters.AppVersion] = AppConfigurator.AppVersionFlatten()
    }

    fun fillPassportParameters(context: Context, inMap: MutableMap<HGAnalyticsEventsParameters, Any>) {
        val calendar = TimeZone.getDefault()
        // The offset includes daylight saving and comes in milliseconds, so dividing twice gives
        // minutes: a three-hour-ahead zone gives 180, sent as "+180". Negative offsets already
        // carry a minus sign, and zero gets no sign.
        val timeZone = calendar.getOffset(System.currentTimeMillis()) / 1000 / 60
        var timeZoneStr = intFormatter.format(timeZone)
        if (timeZone > 0) {
            timeZoneStr = "+$timeZoneStr"
        }

        inMap[HGAnalyticsEventsParameters.TimeZone] = timeZoneStr
        inMap[HGAnalyticsEventsParameters.CountryTimeZone] = calendar.id
        inMap[HGAnalyticsEventsParameters.IsDefaultBalance] = if (SharedPrefsHelper.isDefaultBalance(context)) 1 else 0
        inMap[HGAnalyticsEventsParameters.AppVersion] = AppConfigurator.AppVersionFlatten()
        inMap[HGAnalyticsEventsParameters.BundleVersion] = 6513L
    }

    fun fillDefaultSessionParameters(context: Context, inMap: MutableMap<HGAnalyticsEventsParameters, Any>) {
        // With no session, only the default and caller parameters are sent.
        val session = LifeEngine.getSharedEngine(context).session ?: return
        inMap[HGAnalyticsEventsParameters.GameMonth] = session.time.monthCount(session.creationTime)

        // Prefers the job stat's extraExperience over its experience; the chosen object's
        // identifier is parsed by getJobModifierAnalyticsString.
        var jobName = session.getStat("job_stat")?.let {
            it.extraExperience ?: it.experience
        }
        if (jobName != null) {
            inMap[HGAnalyticsEventsParameters.JobCode] = getJobModifierAnalyticsString(
                jobName.identifier
            )
        }

        inMap[HGAnalyticsEventsParameters.MoneyBalance] = session.getStat("money_stat").getValue(context).toInt()
        // Chips are added only when casino_type is 1 and the character has a casino state.
        if (GameManager.getSharedManager().casino_type == 1) {
            val casino: CharacterCasinoState? = session.character.casinoState
            if (casino != null) {
                inMap[HGAnalyticsEventsParameters.CasinoChipsAmount] = casino.allAmount
            }
        }

        // Health and happiness go in as returned; normalizeParameters later formats them if they
        // are Double, Float or Int.
        inMap[HGAnalyticsEventsParameters.HealthLevel] = session.getStat("health_stat").getValue(context)

        inMap[HGAnalyticsEventsParameters.HappyLevel] = session.getStat("happiness_stat").getValue(context)
    }


    /**
     * Sends at once when waitStart is false, after launch, or for ApplicationLaunch itself.
     * Otherwise it takes the lock and checks startSending again, because launch may set it between
     * the first check and the lock. Since resendAfterStart drains under the same lock, a queued
     * event is never left behind.
     */
    fun logEvent(context: Context, event: HGAnalyticsEvents, params: Map<HGAnalyticsEventsParameters, Any>? = null, waitStart : Boolean) {
        if (!waitStart || startSending || event == HGAnalyticsEvents.ApplicationLaunch) {
            logEvent(context, event,  params)
        } else {
            synchronized(_logAfterStart) {
                if (startSending) {
                    logEvent(context, event, params)
                } else {
                    _logAfterStart.add(Pair(event, params))
                }
            }
        }
    }

    fun logEvent(context: Context, event: HGAnalyticsEvents, params: Map<HGAnalyticsEventsParameters, Any>? = null) {
        // Copies params, so the caller's map is not changed; the fills below can overwrite caller
        // keys, and the event decides which group of parameters is added after the defaults.
        var finalMap = params?.toMutableMap() ?: mutableMapOf<HGAnalyticsEventsParameters, Any>()
        fillDefaultParameters(context, finalMap)
        when (event) {
            HGAnalyticsEvents.ApplicationLaunch -> {
                fillStartupParameters(context, finalMap)
            }
            HGAnalyticsEvents.PlayerPassport -> {
                fillPassportParameters(context, finalMap)
            }
            HGAnalyticsEvents.MenuButtonClick -> {
            }
            else -> {
                fillDefaultSessionParameters(context, finalMap)
            }
        }

        sendEventToEntries(context, event, finalMap)

        // The launch event is sent before the flag is set, so it always goes out ahead of the
        // replayed queue.
        if (event == HGAnalyticsEvents.ApplicationLaunch) {
            startSending = true
            resendAfterStart(context)
        }
    }

    /**
     * Replays through the non-waiting logEvent while holding the lock, so no thread can add to the
     * queue during the replay.
     */
    fun resendAfterStart(context: Context) {
        synchronized(_logAfterStart) {
            if (_logAfterStart.size > 0) {
                _logAfterStart.forEach {
                    logEvent(context, it.first, it.second)
                }
                _logAfterStart.clear()
            }
        }
    }

    /**
     * Double and Float go through floatingFormatter, except PurchasePrice, which uses
     * priceFormatter; Int uses intFormatter; Boolean becomes "1" or "0". Long and every other type
     * pass through unchanged, so the Long Duration from durationInSeconds is sent as a number. A
     * null map gives null.
     */
    fun normalizeParameters(map: Map<HGAnalyticsEventsParameters, Any>?) : Map<HGAnalyticsEventsParameters, Any>? {
        return map?.mapValues {
            when(it.value) {
                is Double, is Float -> {
                    if(it.key == HGAnalyticsEventsParameters.PurchasePrice) {
                        priceFormatter.format(it.value)
                    } else {
                        floatingFormatter.format(it.value)
                    }
                }
                is Int -> intFormatter.format(it.value)
                is Boolean -> if(it.value as Boolean) "1" else "0"

                else -> it.value
            }
        }

    }

    private fun sendEventToEntries(context: Context, event: HGAnalyticsEvents, params: Map<HGAnalyticsEventsParameters, Any>? = null) {

        // A true result drops the event for every entry, before any formatting work is done.
        if (checkBlockSend(context, event)) {
            return
        }

        val name = event.eventName

        val updatedParameters = normalizeParameters(params)
        // Enum keys become their parameterName strings, which are the keys filterEventParameter
        // compares against.
        val finalMap = updatedParameters?.mapKeys {
            return@mapKeys it.key.parameterName
        }


        _analyticsEntries.forEach { (entryName, entry) ->
            if (filterEvent(event, entryName)) {
                var parameters = finalMap
                // zalmerio gets every parameter except UserId; the others get every parameter
                // except Data.
                val notProhibitParameters = filterEventParameter(finalMap?.keys, entryName)
                // filterEventParameter returns null only for null keys, which happens when
                // finalMap is null, so parameters then stays null.
                if (notProhibitParameters != null && finalMap != null) {
                    parameters = finalMap.filter { notProhibitParameters.contains(it.key) }
                }

                entry.sendLog(name, parameters)
            }


        }
    }

    fun filterEvent(event: HGAnalyticsEvents, inEntry: String) : Boolean {
        val gameManager = GameManager.getSharedManager()

        // Bit 0 of disabledAnalytics turns off only the zalmerio entry; every other entry
        // still gets the event.
        if (inEntry == zalmerio && (gameManager.disabledAnalytics and 1 == 1)) {
            return false
        }

        // The first group goes only to zalmerio and the second only to adjust; all other
        // events go to every entry.
        return when (event) {
            HGAnalyticsEvents.MenuButtonClick,
            HGAnalyticsEvents.PurchaseCompleted,
            HGAnalyticsEvents.PurchaseVerificationHG,
            HGAnalyticsEvents.PurchaseVerificationAdjust,
            HGAnalyticsEvents.LossJob,
            HGAnalyticsEvents.CalendarEnter,
            HGAnalyticsEvents.CalendarExit,
            HGAnalyticsEvents.NewJobTime -> {
                inEntry == zalmerio
            }
            HGAnalyticsEvents.AdRewardedFirstTime,
            HGAnalyticsEvents.AdInterstitialFirstTime,
            HGAnalyticsEvents.InAppPurchaseCompletedFirstTime,
            HGAnalyticsEvents.InAppPurchaseCompletedPackStarter,
            HGAnalyticsEvents.InAppPurchaseCompletedPackBooster,
            HGAnalyticsEvents.NewJobLevel2,
            HGAnalyticsEvents.NewJobLevel3,
            HGAnalyticsEvents.NewJobLevel4,
            HGAnalyticsEvents.NewJobLevel5,
            HGAnalyticsEvents.NewJobLevel6,
            HGAnalyticsEvents.NewJobLevel7 -> {
                inEntry == adjust
            }
            else -> true
        }
    }

    /**
     * Returns the keys to keep rather than the keys to remove; a null key set gives null.
     */
    fun filterEventParameter(keys: Set<String>?, inEntry: String) : Set<String>? {
        if (inEntry == zalmerio) {
            return keys?.filter { it != HGAnalyticsEventsParameters.UserId.parameterName}?.toSet()
        }

        return keys?.filter { it != HGAnalyticsEventsParameters.Data.parameterName}?.toSet()
    }

    /**
     * With no delegate, because none was registered or it was collected, this returns false and
     * once-only events are sent every time. The once-per-game set is checked first.
     */
    fun checkBlockSend(context: Context, event: HGAnalyticsEvents) : Boolean {
        if (isOncePerGame(context, event))
        {
            return _statisticsDelegate.get()?.isSend(context, event)  ?: false

        } else if (isOncePerSession(context, event))
        {
            return _statisticsDelegate.get()?.isSendInSession(context, event) ?: false
        }

        return false
    }

    fun isOncePerSession(context: Context, event: HGAnalyticsEvents) : Boolean
    {
        return oncePerSessionEvents.contains(event)
    }

    fun isOncePerGame(context: Context, event: HGAnalyticsEvents) : Boolean
    {
        return oncePerGameEvents.contains(event)
    }

    fun onActivitiesAllStopped() {
        timeAggregator.stop()
    }

    fun onActivitiesAnyStarted() {
        timeAggregator.start()
    }

    fun onTerminate() {
    }

    /**
     * Unknown JSON properties are ignored when deserializing, and timePassed is mapped to the
     * "timePassed" property.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class TimeAggregator {
        @JsonProperty("timePassed")
        internal var timePassed: Long = 0

        fun getTimePassed(): Long {
            return timePassed
        }

        fun start() {
            // Only starts when not running, so repeated start calls keep the earliest start time.
            if (startTime == 0L) {
                startTime = System.currentTimeMillis()
            }
        }

        fun stop() {
            if (startTime > 0) {
                // Start at 10000 and stop at 25000 add 15000 ms. Taking the max with 0 keeps a
                // clock set backwards from reducing the total, and resetting startTime to 0 makes
                // a second stop add nothing.
                timePassed += Math.max(0, System.currentTimeMillis() - startTime)
                startTime = 0
            }
        }

        fun isStarted(): Boolean {
            return startTime > 0
        }

        /**
         * Clears only the total; a running interval keeps its startTime and is added at the next
         * stop.
         */
        fun reset() {
            timePassed = 0
        }

        internal var startTime: Long = 0
    }
}
