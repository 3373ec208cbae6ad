/*
 * Holds a JSON object whose "events" array is the queue, and persists the whole object to a
 * private app file. initialized() loads that file, addEvent() and removeEvents() change the array,
 * and save() writes the object back, with writes running on background threads. Every read or
 * write of saveStructure synchronizes on this instance. After each write, the weakly held callback
 * is told on a separate thread.
 */
package com.zalmerio.heathergladeanalytics.local

import android.content.Context
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.lang.ref.WeakReference
import kotlin.concurrent.thread

class QueueProcessor(private val context: Context, callback: QueueProcessorCallback) {

    interface QueueProcessorCallback {
        fun onSaveCompleted(processor: QueueProcessor)
    }

    companion object {
        private const val eventsKeys = "events"
    }

    var saveStructure: JsonObject = JsonObject()
    /**
     * The file lives in the app-private "hganalytics" directory, and each save overwrites it
     * entirely.
     */
    private val filePath: File = File(context.getDir("hganalytics", Context.MODE_PRIVATE), "events.json")

    /**
     * Once the callback object is garbage-collected, save notifications are silently dropped.
     */
    var callback: WeakReference<QueueProcessorCallback>? = WeakReference(callback)

    val allEvents: List<JsonObject> get() {
        synchronized(this) {
            // Returns a new list, and a non-object element makes the cast throw.
            return saveStructure.getAsJsonArray(eventsKeys)?.map { it as JsonObject } ?: listOf()
        }
    }

    @Throws(IOException::class)
    fun initialized() {
        synchronized(this) {
            // When no file exists yet, this throws FileNotFoundException, an IOException, and
            // saveStructure keeps its previous value.
            FileInputStream(filePath).use { file ->
                InputStreamReader(file, Charsets.UTF_8).use {
                    val json = it.readText()
                    // Replaces the whole in-memory structure, and malformed JSON or a non-object
                    // root throws.
                    this.saveStructure = JsonParser.parseString(json).asJsonObject
                }
            }
        }
    }

    fun save() {
        thread {
            _save()
        }
    }

    private fun _save() {
        synchronized(this) {
            // Serializing under the lock writes a consistent snapshot even while other threads add
            // events.
            val json = saveStructure.toString()
            FileOutputStream(filePath).use {
                val writer = OutputStreamWriter(it, Charsets.UTF_8)
                writer.write(json)
                writer.close()
            }
        }
        thread {
            // The callback runs outside the lock, so it may call back into this processor without
            // blocking the writer.
            callback?.get()?.onSaveCompleted(this)
        }
    }

    fun addEvent(event: JsonObject) {
        thread {
            synchronized(this) {
                var array = this.saveStructure.getAsJsonArray(eventsKeys)
                // The array is created lazily when the first event arrives.
                if (array == null) {
                    array = JsonArray()
                    this.saveStructure.add(eventsKeys, array)
                }
                array.add(event)
            }
            // Called after the lock is released, and _save takes the lock again itself.
            _save()
        }
    }

    fun removeEvents(where: (JsonObject) -> Boolean) {
        var changed = false
        synchronized(this) {
            val array = this.saveStructure.getAsJsonArray(eventsKeys)
            if (array != null) {
                // removeAll is true only when something matched, so an unchanged queue is not
                // rewritten.
                changed = array.removeAll { where(it as JsonObject) }
            }
        }
        if (changed) {
            thread {
                _save()
            }
        }
    }

    fun enqueue(): List<JsonObject> {
        synchronized(this) {
            val array = this.saveStructure.getAsJsonArray(eventsKeys)
            // Unlike allEvents, this skips non-object elements instead of throwing.
            return array?.filterIsInstance<JsonObject>() ?: listOf()
        }
    }
}
