/*
 * Shows a purchasable booster row whose time label is driven by local broadcasts rather than a
 * timer. While the row is attached or set up, a receiver listens for the ACTION_CHANGE_DAY_END
 * action and writes the intent's extra_value string into the label. Detaching or OnRemove
 * unregisters that receiver. The subscriber field is the single guard that keeps registration to
 * one receiver at a time.
 */
package com.zalmerio.zero2hero.view.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import butterknife.BindView
import com.zalmerio.zero2hero.R

class BoosterMainPruchaseItemView(itemView: View) : BaseItemView(itemView)
{
    @BindView(R.id.back_image)
    lateinit var back_image : ImageView

    @BindView(R.id.text_name)
    lateinit var text_name : TextView

    @BindView(R.id.text_time)
    lateinit var text_time : TextView

    var subscriber: BroadcastReceiver? = null

    init
    {
        // Attach and detach pair subscribe with unsubscribe, so recycled rows stop listening while
        // off screen.
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener
        {
            override fun onViewAttachedToWindow(v: View)
            {
                subscribe()
            }

            override fun onViewDetachedFromWindow(v: View)
            {
                unsubscribe()
            }
        })
    }

    override fun SetupItem(data: BoostersMainView.DataWrapper)
    {
        text_name.text = data.title.toUpperCase()
        back_image.setImageResource(data.img)

        subscribe()
    }

    fun subscribe()
    {
        // Returning early stops SetupItem, OnResume and attach from registering a second receiver
        // for the same row.
        if (subscriber != null)
        {
            return
        }
        subscriber = object : BroadcastReceiver()
        {
            override fun onReceive(context: Context?, intent: Intent?)
            {
                if (context != null)
                {
                    UpdateTimeLabel(intent?.getStringExtra("extra_value"))
                }
            }
        }

        itemView?.context?.let {ctx ->
            val intentFilter = IntentFilter("com.zalmerio.zero2hero.ACTION_CHANGE_DAY_END")
            LocalBroadcastManager.getInstance(ctx).registerReceiver(subscriber!!, intentFilter)
        }
    }

    fun unsubscribe()
    {
        if (subscriber != null)
        {
            // subscriber is cleared only when a context was available, so a later subscribe can
            // register again.
            itemView?.context?.let {ctx ->
                LocalBroadcastManager.getInstance(ctx).unregisterReceiver(subscriber!!)
                subscriber = null
            }
        }
    }

    fun UpdateTimeLabel(timeString: String?)
    {
        text_time.text = timeString
    }

    override fun OnRemove()
    {
        unsubscribe()
    }

    override fun OnResume()
    {
        subscribe()
    }
}
