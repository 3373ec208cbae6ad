/*
 * Shows a booster row with its name, background image and a countdown to when its triggered state
 * ends. SetupItem reads the end time from the shared engine's settings. RunUpdateTime then posts
 * itself again every 500 ms while isSubscibed is set and the end time is still ahead, refreshing
 * the label on each tick.
 */
package com.zalmerio.zero2hero.view.base

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import com.zalmerio.zero2hero.R
import com.zalmerio.zero2hero.engine.LifeEngine
import com.zalmerio.zero2hero.util.formatTime

class BoosterMainItemView(itemView: View) : BaseItemView(itemView)
{
    var isSubscibed : Boolean = false
    var endTime : Long = 0

    @BindView(R.id.back_image)
    lateinit var back_image : ImageView

    @BindView(R.id.text_name)
    lateinit var text_name : TextView

    @BindView(R.id.text_time)
    lateinit var text_time : TextView

    override fun SetupItem(data: BoostersMainView.DataWrapper)
    {
        text_name.text = data.title.toUpperCase()
        back_image.setImageResource(data.img)

        // Requires data.pack to be non-null; the !! throws otherwise.
        val pack = data.pack!!
        val state = LifeEngine.getSharedEngine(itemView.context)?.session?.settings?.getTriggeredBoosterState(pack.packType)

        if (state != null)
        {
            endTime = state.endTime
            isSubscibed = true
        }
        else
        {
            endTime = 0
        }

        UpdateTimeLabel()
        RunUpdateTime()
    }

    fun UpdateTimeLabel()
    {
        val currentTime = System.currentTimeMillis()
        val diff = endTime - currentTime

        if (diff > 0)
        {
            // diff is in milliseconds, so 90500 ms becomes 90 whole seconds before formatting.
            text_time.text = (diff / 1000).formatTime()
        }
        else
        {
            text_time.text = ""
        }
    }

    fun RunUpdateTime()
    {
        val currentTime = System.currentTimeMillis()
        if (isSubscibed && endTime > currentTime)
        {
            UpdateTimeLabel()
            itemView?.postDelayed(
                {
                    RunUpdateTime()
                },
                500
            )
        }
        else
        {
            endTime = 0
            UpdateTimeLabel()
        }
    }

    override fun OnRemove()
    {
        // Clearing the flag makes the next posted tick stop the loop and blank the label.
        isSubscibed = false
    }

    override fun OnResume()
    {
        isSubscibed = true
    }
}
