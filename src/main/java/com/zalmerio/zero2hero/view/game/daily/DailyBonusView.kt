/*
 * Shows the countdown to the next daily bonus as a compact widget driven by DailyBonusManager
 * ticks. Construction inflates the layout, dims the view and installs the manager's timeListener.
 * Each tick either shows the remaining time dimmed or hides it at full opacity, and updateState
 * lets the owner set the same two states directly.
 */
package com.zalmerio.zero2hero.view.game.daily

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.zalmerio.zero2hero.R
import com.zalmerio.zero2hero.manager.DailyBonusManager
import com.zalmerio.zero2hero.manager.TimeListener
import com.zalmerio.zero2hero.util.formatTime
import kotlinx.android.synthetic.main.daily_bonus.view.*

class DailyBonusView : LinearLayout {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
            super(context, attrs, defStyle) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int, defStyle2: Int) :
            super(context, attrs, defStyle, defStyle2) {
        init()
    }

    private fun init() {
        View.inflate(context, R.layout.daily_bonus, this)
        alpha = 0.75f
        // Runs from the constructor, so each new view replaces the manager's timeListener and
        // takes over the ticks.
        startListener()
    }

    /**
     * A bonus that can be picked now shows the view at full opacity without the countdown.
     */
    fun updateState(canPickTheBonus: Boolean) {
        alpha = if (canPickTheBonus) 1f else 0.75f
        timeLeftText?.visibility = if (canPickTheBonus) View.INVISIBLE else View.VISIBLE
    }

    private fun startListener() {
        val manager = DailyBonusManager.getSharedManager(context)
        manager.timeListener = object : TimeListener {
            override fun onTime(newValue: Double) {
                // post moves the update onto the view's UI thread.
                post {
                    // Only an integer part of zero hides the countdown: 0.4 counts as zero, while
                    // a negative value takes the countdown branch.
                    if (newValue.toInt() != 0) {
                        if (visibility != View.VISIBLE) {
                            visibility = View.VISIBLE
                        }
                        alpha = 0.75f
                        timeLeftText?.visibility = View.VISIBLE
                        timeLeftText?.text = newValue.toLong().formatTime()
                    } else {
                        timeLeftText?.visibility = View.INVISIBLE
                        alpha = 1f
                    }
                }
            }
        }
    }

}
