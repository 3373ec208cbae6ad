/*
 * Shows the daily quest timer as a button with a badge, fed by local broadcasts from TimingManager
 * under DailyQuestsManager's tracker key. The owner calls startListener to create and register the
 * receiver. Attach and detach then re-register and unregister that same receiver, and each
 * broadcast shows its formatted text.
 */
package com.zalmerio.zero2hero.view.game.daily

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zalmerio.zero2hero.R
import com.zalmerio.zero2hero.manager.daily_quests.DailyQuestsManager
import com.zalmerio.zero2hero.manager.inapp.TimingManager
import kotlinx.android.synthetic.main.daily_christmas_button.view.*

class DailyQuestButton : LinearLayout {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
            super(context, attrs, defStyle) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int, defStyle2: Int) :
            super(context, attrs, defStyle, defStyle2) {
        init()
    }

    // Null until startListener runs, so attach and detach do nothing before that.
    private var receiver: BroadcastReceiver? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        receiver?.let {
            // Unregistering first keeps the receiver from being registered twice when
            // startListener has already registered it.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(it)
            LocalBroadcastManager.getInstance(context).registerReceiver(it,
                IntentFilter(TimingManager.timingIntentAction(DailyQuestsManager.timeTrackerKey)))
        }
    }

    override fun onDetachedFromWindow() {
        // The receiver is kept, so a later attach registers it again.
        receiver?.let { LocalBroadcastManager.getInstance(context).unregisterReceiver(it) }
        super.onDetachedFromWindow()
    }

    fun hideBadge() {
        // Looks the badge up on each call; INVISIBLE keeps its layout space.
        findViewById<ImageView>(R.id.badge).visibility = View.INVISIBLE
    }

    fun showBadge() {
        findViewById<ImageView>(R.id.badge).visibility = View.VISIBLE
    }

    private fun init() {
        View.inflate(context, R.layout.daily_christmas_button, this)
        alpha = 0.75f
    }

    // Not called from init. The owner must call it, and each call replaces the previous receiver.
    fun startListener() {
        receiver?.let { LocalBroadcastManager.getInstance(context).unregisterReceiver(it) }
        LocalBroadcastManager.getInstance(context).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (intent == null) return
                // If the "formatted" extra is absent, the text is set to null.
                val text = intent.getStringExtra("formatted")
                visibility = View.VISIBLE
                timeLeftText?.visibility = View.VISIBLE
                timeLeftText?.text = text
            }
        }.also { receiver = it }, IntentFilter(TimingManager.timingIntentAction(DailyQuestsManager.timeTrackerKey)))
    }

}
