/*
 * Toolbar widget that shows the game's current in-session date as day, year and upper-cased month
 * name. On attach it draws the date and registers itself as a listener on the session's time; on
 * detach it removes itself. Each timestamp change posts updateDate to the view's message queue, so
 * the labels are rewritten on the UI thread after the change.
 */
package com.zalmerio.zero2hero.view.base

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.zalmerio.zero2hero.R
import com.zalmerio.zero2hero.databinding.ToolbarCalendarViewBinding
import com.zalmerio.zero2hero.engine.LifeEngine
import com.zalmerio.zero2hero.engine.model.Time
import com.zalmerio.zero2hero.manager.GameManager
import java.util.Calendar
import java.util.Date
import java.util.Locale

class ToolbarCalendarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), Time.TimeChangeListener {

    val binding: ToolbarCalendarViewBinding

    init {
        inflate(context, R.layout.toolbar_calendar_view, this)
        binding = ToolbarCalendarViewBinding.bind(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Drawing before adding the listener fills the labels even if no time change arrives.
        updateDate()

        LifeEngine.getSharedEngine(context)?.session?.time?.apply {
            addListener(this@ToolbarCalendarView)
        }
    }

    fun updateDate() {
        LifeEngine.getSharedEngine(context).session?.apply {
            // The session timestamp is treated as epoch milliseconds and split by a default-locale
            // Calendar, so the month name follows the device language.
            time.let { session ->
                val date = Date(session.timestamp)

                Calendar.getInstance().apply {
                    time = date

                    binding.dayTextView.text = get(Calendar.DAY_OF_MONTH).toString()
                    binding.yearTextView.text = get(Calendar.YEAR).toString()
                    binding.monthTextView.text = getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault())?.toUpperCase()
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        LifeEngine.getSharedEngine(context).session.apply {
            this?.time?.removeListener(this@ToolbarCalendarView)
        }

        super.onDetachedFromWindow()
    }

    override fun onTimestampChange(newTimestamp: Long?) {

        // The new timestamp argument is ignored; updateDate rereads it from the session.
        post {
            updateDate()
        }
    }

    companion object

    {
        private fun changeDayLength(view: View) : Boolean
        {
            GameManager.getSharedManager().changableDayLength = 500L

            return true
        }
    }
}
