/*
 * Collects analytics events as Gson JsonObjects, keeps them in a QueueProcessor and posts batches
 * of ready events to the server through NetworkConnection. Plain events are ready to send when
 * they are created. A start event waits in the queue until a matching end event fills in its
 * duration and marks it ready. Each completed queue save calls onSaveCompleted, which tries an
 * unforced send on a background thread. When the count of started activities drops to zero, a
 * forced send runs. setup must run first, because the context, queue and connector are only
 * created there.
 */
package com.zalmerio.heathergladeanalytics

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.zalmerio.heathergladeanalytics.HGLogger.LogLevel
import com.zalmerio.heathergladeanalytics.local.QueueProcessor
import com.zalmerio.heathergladeanalytics.local.QueueProcessor.QueueProcessorCallback
import com.zalmerio.hgpurchaseverify.network.NetworkConnection
import com.zalmerio.hgpurchaseverify.network.NetworkConnection.NetworkConnectionDataCallback
import com.zalmerio.hgpurchaseverify.network.NetworkConnection.NetworkRequestCallback
import com.zalmerio.zero2hero.network.ServerSettings
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import okhttp3.Credentials
import okhttp3.Response

public class HGAnalytics : NetworkConnectionDataCallback, QueueProcessorCallback {
    private enum class EContinusEventState {
        None,
        Start,
        End
    }

    //---------------------------------------------------------------------------------------------
    // <editor-fold desc="Analytics Singleton">

    private object HOLDER { val INSTANCE = HGAnalytics() }

    /**
     * The lazy instance comes from HOLDER, so every caller shares the one HGAnalytics object.
     */
    companion object {
        @JvmStatic
        val instance: HGAnalytics by lazy { HOLDER.INSTANCE }
    }
    // </editor-fold>

    // ------------------------------------------------------------------------------------------------
    // <editor-fold desc="Properties">
    var isInitialized = false
        private set

    private var context: Context? = null
    private var isDebug = false
    var server = EServer.CITYMAN
        private set

    var activitiesNumber = 0
    /**
     * Started increments the count, while paused and stopped both decrement it. The clamp in
     * decreaseActivities keeps the count from going below zero.
     */
    val lifcycleCallback: Application.ActivityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityDestroyed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {
            decreaseActivities()
        }
        override fun onActivityStarted(activity: Activity) {
            increaseActivites()
        }
        override fun onActivityStopped(activity: Activity) {
            decreaseActivities()
        }
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    }

    fun increaseActivites() {
        activitiesNumber += 1
        HGLogger.log(LogLevel.DEBUG, "Activity Started [$activitiesNumber]")
    }

    fun decreaseActivities() {
        activitiesNumber -= 1
        HGLogger.log(LogLevel.DEBUG, "Activity Stopped [$activitiesNumber]")
        // Example: with a count of 1, a pause brings it to 0 and forces a send. The following stop
        // gives -1, which is reset to 0 and forces another send attempt. sendEvents ignores that
        // attempt while a request is in flight or nothing is ready.
        if (activitiesNumber < 0) {
            activitiesNumber = 0
        }
        if (activitiesNumber == 0) {
            sendForced()
        }
    }

    var deviceId: String? = null
        private set

    private var networkConnector: NetworkConnection? = null
    private var queueProcessor: QueueProcessor? = null

    /**
     * Formats times as year-month-day hour:minute:second in the US locale. The result is stored as
     * created_at in the event payload.
     */
    val dateFormatter: SimpleDateFormat by lazy { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US) }

    private val KEY = "prcode"
    private val VALUE = "<password>"
    private val AUTHORIZATION = "Authorization"
    /**
     * Basic authentication header value built from KEY and VALUE. getHeaders attaches it to each
     * request.
     */
    private val authToken = Credentials.basic(KEY, VALUE)

    /**
     * Written from send threads and from the network callbacks. Volatile makes each thread see the
     * latest value.
     */
    @Volatile private var isSendingInProgress = false
    private var lastSendDate = 0L
    /**
     * An unforced send goes out only when more than this many ready events are queued, or when
     * more than cacheEventsForSendTime milliseconds have passed since the last send.
     */
    private val cacheEventsForSendCount = 5
    private val cacheEventsForSendTime  = 10000 // 10 sec
    // </editor-fold>

    // ------------------------------------------------------------------------------------------------
    // <editor-fold desc="Base">
    fun setup(context: Context, server: EServer, deviceId: String) {
        // A second call changes nothing. The assert fails only where assertions are enabled;
        // otherwise the call just returns.
        if (isInitialized) {
            assert(false) { "Alreadey initialized!" }
            return
        }
        this.server = server
        this.context = context
        this.deviceId = deviceId
        this.networkConnector = NetworkConnection(context, this)
        this.queueProcessor = QueueProcessor(context, this)
        // Events a previous run could not send are read back from the queue file, if there is one.
        try {
            // Any exception from loading is swallowed, so setup still registers callbacks and sets
            // isInitialized.
            this.queueProcessor?.initialized()
        } catch (e: Exception) {
        }

        // Activity counting, and so the forced send on the last stop, only happens if the
        // application context is an Application.
        val app: Application? = context.applicationContext as? Application
        app?.registerActivityLifecycleCallbacks(this.lifcycleCallback)
        isInitialized = true
    }

    /**
     * Base URL from ServerSettings plus the event path. Calling this before setup throws, because
     * context is still null.
     */
    public fun getSendUrl(): String {
        if (isDebug) {
            return "${ServerSettings.baseUrl(context!!)}api/v1/event"
        }
        return "${ServerSettings.baseUrl(context!!)}api/v1/event"
    }

    /**
     * Called by NetworkConnection as its data callback. It supplies the Authorization header for
     * the event requests.
     */
    override fun getHeaders(): Map<String, String> {
        val headers = LinkedHashMap<String, String>()
        headers[AUTHORIZATION] = authToken
        return headers
    }

    fun logEventRaw(event: String, params: Map<String, Any?>?) {
        logEventRaw(event, EContinusEventState.None, params)
    }

    fun logStartEvent(event: String, params: Map<String, Any?>?) {
        logEventRaw(event, EContinusEventState.Start, params)
    }

    fun logEndEvent(event: String, params: Map<String, Any?>?) {
        logEventRaw(event, EContinusEventState.End, params)
    }

    /**
     * End events queue nothing new. They complete the last matching start event in the queue
     * instead. Example: a start logged at 1000 s and ended at 1075 s gets duration 75, created_at
     * overwritten with the end time, and readyForSend set to true. The save then leads to
     * onSaveCompleted and an unforced send.
     */
    private fun logEventRaw(event: String, continuousEventState: EContinusEventState, params: Map<String, Any?>?) {
        // find start and save
        if (continuousEventState == EContinusEventState.End) {
            val processor = queueProcessor ?: return
            val all = processor.allEvents
            // Requiring no duration skips instances that have already ended. findLast picks the
            // most recent open start when the same name was started more than once.
            val startEvent = all.findLast { (it.eventName == event && !it.hasDuration) }
            if (startEvent != null) {
                val triggeredTime = System.currentTimeMillis()
                val triggeredSec = TimeUnit.MILLISECONDS.toSeconds(triggeredTime)
                val startSec = startEvent.startTime
                startEvent.triggeredTime = dateFormatter.format(Date(triggeredTime))
                startEvent.duration = triggeredSec - startSec
                startEvent.readyForSend = true
                processor.save()
            }

            if (startEvent == null) {
                HGLogger.log(LogLevel.ERROR, "No Start message for event $event")
            }

        } else {
            val jsonObject = JsonObject()
            // The random id is the key for removing exactly this event after a successful send.
            jsonObject.uniqueId = UUID.randomUUID().toString()
            jsonObject.eventName = event
            val triggeredTime = System.currentTimeMillis()
            val triggeredSec = TimeUnit.MILLISECONDS.toSeconds(triggeredTime)
            jsonObject.triggeredTime = dateFormatter.format(Date(triggeredTime))
            // Start events keep readyForSend false, so sendEvents filters them out until
            // logEndEvent marks them.
            if (continuousEventState == EContinusEventState.Start) {
                jsonObject.startTime = triggeredSec
            } else {
                jsonObject.readyForSend = true
            }
            jsonObject.eventObject.addProperty("user_id", deviceId)
            jsonObject.addParametersObject(params)
            queueProcessor?.addEvent(jsonObject)
        }
    }

    fun sendForced() {
        sendEvents(true)
    }

    fun sendEvents(forced: Boolean) {
        thread {
            // When a request is already in flight this call exits, and the queued events wait for
            // a later send.
            if (isSendingInProgress) {
                return@thread
            }

            isSendingInProgress = true

            val processor = queueProcessor ?: return@thread
            val enqueue = processor.enqueue().filter { it.readyForSend }

            val nowSendDate = System.currentTimeMillis()

            // Example: with 3 ready events, no force and a last send 4 s ago, nothing is sent.
            // With 6 ready events, or once 10 s have passed, the batch goes out.
            if (enqueue.isNotEmpty() && (forced ||
                    (enqueue.size > cacheEventsForSendCount) ||
                    (nowSendDate > lastSendDate + cacheEventsForSendTime))
            ) {
                // Updated before the request, so the time window counts from this attempt even if
                // it fails.
                lastSendDate = nowSendDate
                // Snapshot of this batch's ids. On success only these events are removed; events
                // queued meanwhile stay.
                val ids = HashSet(enqueue.mapNotNull { it.uniqueId })

                val sendData = enqueue
                    .map { jsonObject ->
                        val data = jsonObject.eventObject.deepCopy()
                        val params = jsonObject.parameters
                        data.addProperty("body", params?.toString())
                        data.addProperty("uuid", jsonObject.uniqueId)
                        return@map data
                    }

                val bodyArr = JsonArray()
                sendData.forEach { bodyArr.add(it) }

                val requestId = UUID.randomUUID().toString()
                HGLogger.log(LogLevel.VERBOS, "Send request[$requestId|${getSendUrl()}]:\n${bodyArr}")
                val url = URL(getSendUrl())
                networkConnector?.SendData(url, bodyArr, object : NetworkRequestCallback {
                    override fun onSuccess(response: Response) {
                        HGLogger.log(LogLevel.VERBOS, "Finish Request[$requestId]:\n${response}")
                        // A response that is not successful leaves the events queued for the next
                        // send. The flag is cleared on both success and failure.
                        if (response.isSuccessful) {
                            processor.removeEvents { ids.contains(it.uniqueId) }
                        }
                        isSendingInProgress = false
                    }

                    override fun onFailed(exception: Exception) {
                        HGLogger.log(LogLevel.ERROR, "Failed Request[$requestId]:\n${exception.message ?: "Unknown error"}")
                        isSendingInProgress = false
                    }
                })
            } else {
                isSendingInProgress = false
            }
        }
    }
    // </editor-fold>

    // ------------------------------------------------------------------------------------------------
    // <editor-fold desc="Local Queue Callback">
    override fun onSaveCompleted(processor: QueueProcessor) {
        // Each completed save tries an unforced send. The count and time thresholds in sendEvents
        // decide whether a request is made.
        sendEvents(false)
    }
    // </editor-fold>

    // ------------------------------------------------------------------------------------------------
    // <editor-fold desc="Event Json Accessors">
    var JsonObject.uniqueId: String?
        get() = get("_uniqueId")?.asString
        set(value) = addProperty("_uniqueId", value)

    /**
     * Stored at the top level, outside data, so it is never sent. A missing value reads as false.
     */
    var JsonObject.readyForSend: Boolean
        get() = get("_readyForSend")?.asBoolean ?: false
        set(value) = addProperty("_readyForSend", value)

    // Event payload that is sent to the server, created on first access
    var JsonObject.eventObject: JsonObject
        get() {
            // Creates and attaches an empty data object on first access. Even a read such as
            // eventName therefore adds data to the event.
            var data = get("data") as? JsonObject
            if (data == null) {
                data = JsonObject()
                add("data", data)
            }
            return data
        }
        set(value) = add("data", value)

    var JsonObject.eventName: String?
        get() = eventObject.get("event")?.asString
        set(value) = eventObject.addProperty("event", value)

    var JsonObject.triggeredTime: String?
        get() = eventObject.get("created_at")?.asString
        set(value) = eventObject.addProperty("created_at", value)

    /**
     * startTime is in seconds and lives at the top level, so it stays local. It reads as 0 when
     * absent.
     */
    val JsonObject.hasStartTime: Boolean
        get() = get("startTime") != null

    var JsonObject.startTime: Long
        get() = get("startTime")?.asLong ?: 0L
        set(value) = addProperty("startTime", value)

    /**
     * duration lives inside data, so it is sent with the event.
     */
    val JsonObject.hasDuration: Boolean
        get() = eventObject.get("duration") != null

    var JsonObject.duration: Long
        get() = eventObject.get("duration")?.asLong ?: 0L
        set(value) = eventObject.addProperty("duration", value)

    var JsonObject.parameters: JsonObject?
        get() = getAsJsonObject("parameters")
        set(value) = add("parameters", value)

    /**
     * A null map leaves any existing parameters untouched. Keys are added in sorted order. Only
     * String, Number, Boolean, Map and JsonElement values are kept; other values, including null,
     * are dropped without notice.
     */
    fun JsonObject.addParametersObject(parameters: Map<String, Any?>?) {
        if (parameters == null) {
            return
        }
        val paramsObject = JsonObject()
        for ((key, value) in parameters.toSortedMap()) {
            when (value) {
                is String -> paramsObject.addProperty(key, value)
                is Number -> paramsObject.addProperty(key, value)
                is Boolean -> paramsObject.addProperty(key, value)
                is Map<*, *> -> try {
                    // Equal keys compare as 0, every other pair as -1
                    val sorted = (value as Map<Any?, Any?>).toSortedMap(Comparator<Any?> { first, second ->
                        if (first?.equals(second) == true) 0 else -1
                    })
                    // A new Gson instance converts the sorted map into a JSON tree for this key.
                    paramsObject.add(key, Gson().toJsonTree(sorted))
                } catch (e: Exception) {
                    // values that can't be serialized are skipped
                }
                is JsonElement -> paramsObject.add(key, value)
            }
        }
        // Replaces any earlier parameters object, so an empty map results in an empty object.
        this.parameters = paramsObject
    }
    // </editor-fold>
}
