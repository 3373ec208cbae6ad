/*
 * Tracks a daily check-in bonus. A server check-in sets the bonus day, whether a bonus is pending,
 * and the seconds until the next pick, and a one-second timer counts those seconds down while
 * pushing updates to the registered listeners. The bonus day, the first-day consume flag and its
 * timestamp persist in shared preferences. Before the first day is consumed, remaining time reads
 * 0, showCountdownTime reads false and bonusEnabled reads true. Callers run checkin, show the
 * bonus while bonusEnabled holds, and then call consumeBonus.
 */
package com.zalmerio.zero2hero.manager

import android.content.Context
import android.util.Log
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.zalmerio.zero2hero.engine.LifeEngine
import com.zalmerio.zero2hero.manager.notifications.NotificationsManager
import com.zalmerio.zero2hero.network.Api
import com.zalmerio.zero2hero.util.SharedPrefsHelper
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.math.roundToLong
import org.json.JSONException
import org.json.JSONObject

class DailyBonusManager private constructor(private val context: Context) {

    // ----------------------------------------
    // SINGLETON
    // ----------------------------------------
    companion object {

        /**
         * Created on the first call and kept for later ones, so the context from that first call
         * is used from then on; the null check is not synchronized.
         */
        private var sharedManager: DailyBonusManager? = null

        @JvmStatic
        fun getSharedManager(context: Context): DailyBonusManager {
            if (null == sharedManager) {
                sharedManager = DailyBonusManager(context)
            }
            return sharedManager as DailyBonusManager
        }

        const val DAY_COUNT = 15
    }

    // ----------------------------------------
    // NOTIFICATION LISTENERS
    // ----------------------------------------
    var timeListener: TimeListener? = null
        set(value) {
            field = value
            // Sends the current value at once, so a new listener does not wait for the next tick.
            field?.onTime(remainingTime)
        }

    // contains  remain time of timer with second accuracy
    var fullTimeListener: TimeListener? = null
        set(value) {
            field = value
            field?.onTime(remainingTime)
        }

    var readyListener: BonusReadyListener? = null
        set(value) {
            field = value
            field?.onBonusReady(showCountdownTime)
        }

    // ----------------------------------------
    // CONFIG
    // ----------------------------------------

    val needNextTime: Boolean get() = remainingTime > 0 || !isFirstDayConsumed || !bonusEnabled

    // ----------------------------------------
    // BONUS DAY
    // - for normal time in second
    // ----------------------------------------

    fun setServerBonusDay(day: Int) {
        // A lower day than the stored one clears the pending flag and the first-day consume; for
        // example, a stored 7 followed by a new 1 resets both.
        if (getServerBonusDay() > day) {
            bonusEnabled = false
            clearFirstDayConsume()
        }

        setInt("bonus_day", day)
    }

    fun getServerBonusDay(): Int {
        return getInt("bonus_day", 0)
    }

    fun getBonusDay(): Int {
        // Gives the next day to claim. After the first-day consume it is one past the server day,
        // capped at DAY_COUNT, so a server day of 14 or 15 gives 15. Before that it is always 1.
        return if (isFirstDayConsumed) min(getServerBonusDay() + 1, DAY_COUNT) else 1
    }

    private var privateRemainingTime: Double = 0.0
        set(value) {
            field = value
            // Both listeners receive the gated remainingTime, so they get 0 until the first day is
            // consumed, even while the timer runs.
            timeListener?.onTime(remainingTime)
            fullTimeListener?.onTime(remainingTime)
        }

    val remainingTime: Double get() = if (!isFirstDayConsumed) 0.0 else privateRemainingTime

    // show user only final time
    var showCountdownTime: Boolean = false
        get() = if (!isFirstDayConsumed) false else field
        set(value) {
            field = value
            readyListener?.onBonusReady(showCountdownTime)
        }

    @Synchronized
    fun setInitialRemainingTime(time: Double) {
        privateRemainingTime = time
        showCountdownTime = false
        // The notification delay is in milliseconds; for example, 3600.4 seconds becomes 3600400.
        NotificationsManager.instance.scheduleDailyBonusNotification(context, (privateRemainingTime * 1000).roundToLong())
        startTimer()
    }

    private var timer: Timer? = null

    private fun startTimer() {
        // Cancels any running timer, so repeated calls never leave two timers decrementing the
        // same value.
        timer?.cancel()
        timer = null

        timer = Timer()
        // The first tick runs with no delay, so one second is removed as soon as the timer starts;
        // ticks run on the timer's own thread, so listeners are called there.
        timer?.scheduleAtFixedRate(object : TimerTask() {
            override fun run() = updateRemainingTimeBySec()
        }, 0, 1000)
    }

    @Synchronized
    private fun updateRemainingTimeBySec() {
        val time = privateRemainingTime - 1
        // Fractions carry through: 2.5 goes to 1.5 and then 0.5, and the next tick gives -0.5,
        // which is clamped to 0 and stops the timer.
        if (time > 0) {
            privateRemainingTime = time
        } else {
            privateRemainingTime = 0.0
            timer?.cancel()
            timer = null
        }

        // time to get bonus
        if (remainingTime.toInt() == 0 && showCountdownTime) {
            // toInt truncates, so 0.5 seconds left already counts as zero and marks the bonus
            // ready; any whole second left sets the countdown flag back to true.
            showCountdownTime = false
        }
        // hide notification
        else if (remainingTime.toInt() > 0) {
            showCountdownTime = true
        }
    }

    /**
     * Sends the session check-in. On success it applies bonus_day, starts the countdown only when
     * no bonus is pending, and sets the stored flag from the presence of "bonus". A non-success
     * code, a JSON error or a network error clears the flag.
     */
    fun checkin(resultCallback: (result: Boolean) -> Unit) {
        Api.getInstance().checkInSession(
            context,
            LifeEngine.getSharedEngine(context).session,
            object : JSONObjectRequestListener {
                override fun onResponse(response: JSONObject) {
                    Log.d("AppConfigurator", "checkInSession(params) succeeded")
                    try {
                        val responseInfo = response.getJSONObject("response")
                        val responseCode = responseInfo.getString("code")
                        if (responseCode == "success") {
                            val data = responseInfo.getJSONObject("data")
                            Log.d("Check-in response", data.toString())

                            if (data.has("bonus_day")) {
                                // Runs before the countdown and flag are set, so a day reset
                                // clears the consume state first.
                                setServerBonusDay(data.getInt("bonus_day"))
                            }
                            // if data has next_pick_time and doesn't have bonus
                            if (data.has("next_pick_time") && !data.has("bonus")) {
                                val time = data.getDouble("next_pick_time")
                                setInitialRemainingTime(time)
                            }

                            if (data.has("bonus")) {
                                bonusEnabled = true
                            } else {
                                bonusEnabled = false
                            }

                        } else {
                            bonusEnabled = false
                        }
                    } catch (e: JSONException) {
                        bonusEnabled = false
                        e.printStackTrace()
                    }

                    // Reads the getter, so the callback gets true whenever the first day is not
                    // yet consumed.
                    resultCallback(bonusEnabled)
                }

                override fun onError(anError: ANError) {
                    bonusEnabled = false
                    resultCallback(bonusEnabled)
                }
            })
    }

    // reward of the pending bonus, as the server's check-in reports it; the bonus is then due
    var reward: Long = 0
        set(value) {
            field = value
            // Assigning any reward, including 0, marks the bonus as pending.
            bonusEnabled = true
        }

    // if true, we should show user bonus ready alert
    var bonusEnabled: Boolean = false
        get() {
            // we will not need bonus anymore, if user consumed first day
            return if (field) {
                true
            } else {
                // Before the first-day consume, a bonus is reported as available whatever the
                // stored flag holds.
                !isFirstDayConsumed
            }
        }
        /**
         * Written only inside this class, by checkin, the reward setter and consumeBonus.
         */
        private set

    fun consumeBonus() {
        bonusEnabled = false
        // The timestamp is written only on the first consume after a clear, so later consumes keep
        // the time that the two-day expiry measures from.
        if (0L == getConsumeFirstDayTimestamp()) {
            setConsumeFirstDayTimestamp(System.currentTimeMillis())
        }
        setBoolean("consume_first_day", true)
    }

    fun clearFirstDayConsume() {
        setConsumeFirstDayTimestamp(0)
        setBoolean("consume_first_day", false)
    }

    // also clear bonus data, if play more than 2 days after first day consume
    val isFirstDayConsumed: Boolean
        get() {
            var consumed = getBoolean("consume_first_day", false)
            // If the server day is still 1 or less and more than two days have passed since the
            // first consume, the stored state is cleared; for example, consumed at hour 0 and read
            // at hour 49 gives false. Each read can therefore write preferences.
            if (consumed
                && getServerBonusDay() <= 1
                && System.currentTimeMillis() - getConsumeFirstDayTimestamp() > dayLength()) {
                clearFirstDayConsume()
                consumed = false
            }
            return consumed
        }

    private fun dayLength(): Long {
        // Spans two days; it sets the expiry window used by isFirstDayConsumed.
        return TimeUnit.DAYS.toMillis(2)
    }

    //////////////////////////////////////////
    // SHARED PREFS HELPERS
    /////////////////////////////////////////

    private fun getInt(key: String, default: Int): Int {
        // All of these helpers go through SharedPrefsHelper with the context given to the
        // constructor.
        return SharedPrefsHelper.getInt(context, key, default)
    }

    private fun setInt(key: String, value: Int) {
        SharedPrefsHelper.setInt(context, key, value)
    }

    private fun getLong(key: String, default: Long): Long {
        return SharedPrefsHelper.getLong(context, key, default)
    }

    private fun setLong(key: String, value: Long) {
        SharedPrefsHelper.setLong(context, key, value)
    }

    private fun getBoolean(key: String, default: Boolean): Boolean {
        return SharedPrefsHelper.getBoolean(context, key, default)
    }

    private fun setBoolean(key: String, value: Boolean) {
        SharedPrefsHelper.setBoolean(context, key, value)
    }

    ///////////////////
    /// Consume Daily Timestamp
    ///////////////////

    fun getConsumeFirstDayTimestamp(): Long {
        // A value of 0 means no consume has been recorded since the last clear.
        return getLong("consume_first_day_timestamp", 0)
    }

    private fun setConsumeFirstDayTimestamp(value: Long) {
        setLong("consume_first_day_timestamp", value)
    }
}
