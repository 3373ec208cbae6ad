/*
 * A fragment that fills three recycler lists (years, month cards and major events) from a
 * CalendarProcessor and keeps them in step. setCalendarProcessor has to come before onCreateView,
 * because onCreateView hooks the processor's onUpdate to a rebind, and onDestroyView unhooks it.
 * The year buttons move yearIndex through showYear, which clamps it and scrolls both strips.
 * Tapping a month card scrolls the events list to that month's event.
 */
package com.zalmerio.zero2hero.view.game.calendar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalmerio.zero2hero.databinding.FragmentCalendarBinding
import com.zalmerio.zero2hero.engine.LifeEngine
import com.zalmerio.zero2hero.view.base.activity.EScreenNames

/**
 * The calendar page of the goals and calendar screen: a year strip with previous/next buttons, the
 * month cards and the list of major events, all filled from the CalendarProcessor.
 */
class CalendarActivity : Fragment() {
    /**
     * This is set from outside. While it is null, every list stays empty and every handler returns
     * early.
     */
    private var calendarProcessor: CalendarProcessor? = null
    private var binding: FragmentCalendarBinding? = null

    private val yearsAdapter = CalendarYearsAdapter()
    private val eventsAdapter = CalendarMajorEventsAdapter()
    private val monthsAdapter = CalendarMonthsAdapter { position -> showMonth(position) }
    /**
     * This is an index into the processor's years. bindData passes it back to showYear, so a
     * rebind keeps the year being shown instead of going back to the first one.
     */
    private var yearIndex = 0

    fun setCalendarProcessor(processor: CalendarProcessor) {
        calendarProcessor = processor
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentCalendarBinding.inflate(inflater, container, false)
        this.binding = binding

        binding.yearsRecycleView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.yearsRecycleView.adapter = yearsAdapter
        binding.monthsRecycleView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.monthsRecycleView.adapter = monthsAdapter
        binding.eventsRecycleView.layoutManager = LinearLayoutManager(context)
        binding.eventsRecycleView.adapter = eventsAdapter

        // Stepping past either end is harmless because showYear clamps the index.
        binding.previousYearButton.setOnClickListener { showYear(yearIndex - 1) }
        binding.nextYearButton.setOnClickListener { showYear(yearIndex + 1) }

        // An entry that has modifier experience, tapped while the fragment is attached, shows a
        // rewarded ad for that experience. Its callback asks the processor to update the calendar.
        // Any other tap does nothing.
        eventsAdapter.OnEducationClicked = { entry ->
            val activity = activity
            val experience = entry.item?.modifierExperience
            if (activity != null && experience != null) {
                LifeEngine.getSharedEngine(activity).getAdsManager(activity)
                    .showEducationCycleRewardedAd(experience, EScreenNames.GoalsAndCalendar.screenName) {
                        calendarProcessor?.updateCalendar()
                    }
            }
        }

        // The rebind is posted to the view's queue rather than run inline. If there is no view,
        // the update is dropped.
        calendarProcessor?.onUpdate = { view?.post { bindData() } }
        bindData()
        return binding.root
    }

    override fun onDestroyView() {
        // Unhooking keeps a later processor update from reaching this fragment. Dropping the
        // binding makes showYear and showMonth return early.
        calendarProcessor?.onUpdate = null
        binding = null
        super.onDestroyView()
    }

    private fun bindData() {
        val processor = calendarProcessor ?: return
        yearsAdapter.SetYears(processor.years)
        monthsAdapter.BindItems(processor.monthCards)
        eventsAdapter.BindItems(processor.eventsList)
        showYear(yearIndex)
    }

    /** Scrolls the year strip to the year at index, and the month cards to that year's first month. */
    private fun showYear(index: Int) {
        val binding = binding ?: return
        val years = calendarProcessor?.years ?: return
        if (years.isEmpty()) return
        // Example: with 5 years, index -1 becomes 0 and index 5 becomes 4. The buttons at either
        // end are then disabled.
        yearIndex = index.coerceIn(0, years.size - 1)
        binding.yearsRecycleView.scrollToPosition(yearIndex)
        binding.previousYearButton.isEnabled = yearIndex > 0
        binding.nextYearButton.isEnabled = yearIndex < years.size - 1

        val yearDate = years[yearIndex].date
        // This finds the first month card that is not a new-year card and whose date is not before
        // the year's date.
        val monthPosition = monthsAdapter.items.indexOfFirst { !it.isNewYear && !it.data.date.before(yearDate) }
        // For a later year, the matching month is placed at the left edge. If no card matches, the
        // month strip stays where it is. For the first year, the strip goes back to the start.
        if (yearIndex > 0 && monthPosition >= 0) {
            (binding.monthsRecycleView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(monthPosition, 0)
        } else if (yearIndex == 0) {
            binding.monthsRecycleView.scrollToPosition(0)
        }
    }

    /** A tapped month card brings the first major event of that month to the top of the list. */
    private fun showMonth(position: Int) {
        val binding = binding ?: return
        val date = monthsAdapter.items.getOrNull(position)?.data?.date ?: return
        // The dates must be equal. A month with no event on exactly that date leaves the events
        // list where it is.
        val eventPosition = eventsAdapter.Items.indexOfFirst { it.date == date }
        if (eventPosition >= 0) {
            (binding.eventsRecycleView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(eventPosition, 0)
        }
    }
}
