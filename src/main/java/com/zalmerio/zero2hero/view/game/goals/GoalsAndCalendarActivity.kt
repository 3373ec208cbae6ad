/*
 * Hosts a calendar screen inside a swipe-disabled pager beneath a tab bar whose tabs ignore
 * touches. onCreate builds one CalendarProcessor and hands it to the pager adapter, which gives it
 * to the calendar fragment. The pager and tab bar listeners keep each other's selection in step.
 * Foreground time is measured between onResume and onPause, then logged in minutes on exit before
 * the processor is destroyed.
 */
package com.zalmerio.zero2hero.view.game.goals

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.zalmerio.zero2hero.databinding.ActivityGoalsAndCalendarBinding
import com.zalmerio.zero2hero.manager.analytics.AnalyticsManager
import com.zalmerio.zero2hero.manager.analytics.HGAnalyticsEvents
import com.zalmerio.zero2hero.manager.analytics.HGAnalyticsEventsParameters
import com.zalmerio.zero2hero.util.Visuals
import com.zalmerio.zero2hero.view.base.activity.EScreenNames
import com.zalmerio.zero2hero.view.base.activity.LifeActivityKt
import com.zalmerio.zero2hero.view.game.StatusBarPager
import com.zalmerio.zero2hero.view.game.calendar.CalendarActivity
import com.zalmerio.zero2hero.view.game.calendar.CalendarProcessor
import com.zalmerio.zero2hero.R

class GoalsAndCalendarActivity : LifeActivityKt() {

    /**
     * Started in onResume and stopped in onPause, so its timePassed brackets only the periods the
     * screen was in the foreground.
     */
    var _timing = AnalyticsManager.TimeAggregator()
    lateinit var calendarProcessor: CalendarProcessor

    override fun name(): String = EScreenNames.GoalsAndCalendar.getScreenName()

    override fun isTrackTime(): Boolean =
        EScreenNames.GoalsAndCalendar.isTracking()

    override fun onDestroy() {
        // Milliseconds are turned into whole minutes, rounded up: 90000 ms gives 1.5, which
        // becomes 2, and any nonzero time under a minute gives 1.
        val duration = Math.ceil(_timing.timePassed / 1000.0 / 60.0).toInt()
        AnalyticsManager.instance
                .logEvent(
                        this@GoalsAndCalendarActivity,
                        HGAnalyticsEvents.CalendarExit,
                        object : HashMap<HGAnalyticsEventsParameters, Any>() {
                            init {
                                put(HGAnalyticsEventsParameters.Duration, duration)
                            }
                        }
                )
        super.onDestroy()
        // Runs after super.onDestroy; the processor must already exist, which onCreate guarantees
        // before anything else uses it.
        calendarProcessor.destroy()
    }

    lateinit var binding: ActivityGoalsAndCalendarBinding

    private fun tuneUiForResolutions() {
        // Returns quietly if the root is not a ConstraintLayout or the status bar pager is
        // missing, leaving the layout untuned.
        val rootView = rootView as? ConstraintLayout ?: return
        val statusBarPager = findViewById<StatusBarPager>(R.id.status_bar_pager) ?: return
        setupStatusBarAspect(statusBarPager, rootView)
        statusBarPager.setup(true)
        Visuals.isTablet()
    }

    fun setupUI() {
        binding.backButton.setOnClickListener { onBackButtonClicked() }
        binding.backTapArea.setOnClickListener { onBackButtonClicked() }
        binding.statusBarPager.setup(true)
        // Disabled so the status bar pager shows its state without taking input.
        binding.statusBarPager.isEnabled = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Created first because the pager adapter built below needs it for the calendar page.
        calendarProcessor = CalendarProcessor(this)

        binding = ActivityGoalsAndCalendarBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // BaseActivity's root for insets and tutorials; view binding does not fill it as ButterKnife does.
        rootView = binding.root

        tuneUiForResolutions()
        setupUI()

        // The adapter reports one page, so only position 0, the calendar, is ever requested.
        val fragmentAdapter: FragmentStatePagerAdapter = FragmentAdapter(supportFragmentManager, 0, calendarProcessor)
        binding.fragmentPager.adapter = fragmentAdapter
        binding.fragmentPager.currentItem = 0
        binding.fragmentPager.isEnabled = false

        setupTabs()

        binding.fragmentPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // Mirrors a page change onto the tab bar so the highlighted tab matches the visible
            // page.
            override fun onPageSelected(position: Int) {
                binding.tabBar.selectTab(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        binding.tabBar.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Null tabs are ignored; otherwise the pager jumps to the tab's index.
            override fun onTabSelected(p0: TabLayout.Tab?) {
                p0?: return
                binding.fragmentPager.currentItem = p0.position
            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {

            }

            override fun onTabReselected(p0: TabLayout.Tab?) {
                p0?: return
                binding.fragmentPager.currentItem = p0.position
            }
        })

        AnalyticsManager.instance
                .logEvent(this@GoalsAndCalendarActivity, HGAnalyticsEvents.CalendarEnter)
    }

    override fun onResume() {
        super.onResume()
        _timing.start()
    }

    override fun onPause() {
        super.onPause()
        _timing.stop()
    }

    private fun setupTabs() {
        // Three titles are set although the pager has one page; the extra tabs use the soon
        // layout.
        binding.tabBar.SetupTitles(listOf(R.string.calendar_title, R.string.label_goals, R.string.tasks_subtitle_dreams), 0, R.layout.tab_soon_selected, true)
        binding.tabBar.selectTab(0)
        // A TabLayout's first child is the strip holding one view per tab, which is walked here.
        val vg = binding.tabBar.getChildAt(0) as LinearLayout
        for (i in 0 until vg.childCount) {
            val tabView = vg.getChildAt(i)
            if (i == 0) {
                // Only the calendar tab hides its soon badge; the other tabs keep it visible.
                tabView.findViewById<ImageView>(R.id.soon_image).visibility = View.INVISIBLE
            }
            // Returning true consumes every touch, so the tabs cannot be tapped and change only
            // through selectTab.
            tabView.setOnTouchListener(object: View.OnTouchListener{
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    /// consume touches so the tabs can't be tapped
                    return true
                }
            })
        }
    }

    override fun showCalendar() {

    }

    class FragmentAdapter(fm: FragmentManager, behavior: Int, val calendarProcessor: CalendarProcessor) : FragmentStatePagerAdapter(fm, behavior) {
        override fun getItem(position: Int): Fragment {
            if (position == 0) {
                // The return inside apply leaves getItem with the configured fragment, sharing the
                // activity's processor.
                CalendarActivity().apply {
                    this.setCalendarProcessor(calendarProcessor)
                    return this
                }
            }
            // Reached for any position other than 0, though getCount limits the pager to position
            // 0.
            return CommingSoonFragment()
        }

        override fun getCount(): Int = 1

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            super.destroyItem(container, position, obj)
        }
    }
}
