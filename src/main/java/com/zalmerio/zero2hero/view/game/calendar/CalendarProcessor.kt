/*
 * Builds a projected calendar from the shared LifeEngine session: it places upcoming job, sidejob,
 * education and birthday events on month-start dates, then walks 72 months to produce per-month
 * cards and a flat, headered event list. A single Calendar instance acts as a cursor; each
 * projection moves it forward, reads the date and moves it back, so every later step still starts
 * from the session's current month. Events are collected in a HashMap keyed by normalised
 * first-of-month Dates, which is why every date is truncated the same way. A local broadcast
 * receiver requests recomputation through a debouncer, and onUpdate is invoked after the three
 * result lists are replaced.
 */
package com.zalmerio.zero2hero.view.game.calendar

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zalmerio.zero2hero.R
import com.zalmerio.zero2hero.engine.LifeEngine
import com.zalmerio.zero2hero.engine.model.modifier.SidejobModifier
import com.zalmerio.zero2hero.manager.FormatHelper
import com.zalmerio.zero2hero.util.Debouncer
import com.zalmerio.zero2hero.util.ResourceHelper
import com.zalmerio.zero2hero.view.game.calendar.CalendarYearsAdapter.CalenarYearItem
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Holds the last computed years, month cards and event list; callers read them after onUpdate
 * fires and must call destroy to stop listening for broadcasts.
 */
class CalendarProcessor(val context: Context) {
    var eventsList: List<CalendarListMajorEventEntry> = listOf()
        private set
    var monthCards: List<MonthCardValue> = listOf()
        private set
    var years: List<CalenarYearItem> = listOf()
        private set

    var statChange: BroadcastReceiver? = null
    var monthChange: BroadcastReceiver? = null
    var _calendar: Calendar? = null

    var onUpdate: (() -> Unit)? = null

    /**
     * Lazily built so that the debouncer only exists once a broadcast first asks for an update;
     * its action recomputes everything through updateCalendar.
     */
    val updateDebancer: Debouncer<String> by lazy {
        Debouncer({
            updateCalendar()
        }, 300)
    }

    /**
     * Registers for happiness-multiplier, month-change and booster broadcasts, each routed to
     * throttleUpdate, then computes the first state straight away so the lists are filled before
     * any broadcast arrives.
     */
    init {
        if (statChange == null) {
            statChange = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    throttleUpdate()
                }
            }

            val filter = IntentFilter("com.zalmerio.zero2hero.ON_HAPPINES_MULTIPLIER_CHANGED")
            filter.addAction("com.zalmerio.zero2hero.CHANGE_MONTH")
            filter.addAction("com.zalmerio.zero2hero.BOUGHT_BOOSTER")

            LocalBroadcastManager.getInstance(context).registerReceiver(statChange!!, filter)
        }
        updateCalendar()
    }

    /**
     * Copies the field locally and clears it before unregistering, so a second destroy call does
     * nothing.
     */
    fun destroy() {
        val statChange = this.statChange
        if (statChange != null) {
            this.statChange = null
            LocalBroadcastManager.getInstance(context).unregisterReceiver(statChange)
        }
    }

    /**
     * Every request uses the same key "update", so all broadcast-driven refreshes go through one
     * debounced channel instead of calling updateCalendar directly.
     */
    fun throttleUpdate() {
        updateDebancer.call("update")
    }

    /**
     * Lazily creates the shared cursor truncated to day 1 at midnight; updateCalendar moves this
     * same instance, so its value between calls is whatever month the last computation left it on.
     */
    fun _getCalendar(): Calendar {
        if (_calendar == null) {
            val calendar: Calendar = Calendar.getInstance()
            calendar.set(Calendar.DAY_OF_MONTH, 1)
            calendar.set(Calendar.MILLISECOND, 0)
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            _calendar = calendar
        }
        return _calendar!!
    }

    fun getCalendar(): Calendar = _getCalendar()

    /**
     * Returns without touching the published lists or calling onUpdate when there is no engine or
     * session.
     */
    fun updateCalendar() {
        val engine = LifeEngine.getSharedEngine(context) ?: return
        val session = engine.session ?: return

        val healthStat = session.getStat("health_stat")!!
        val healthStatImpact = session.getStat("happiness_stat")!!

        var health = healthStat.experience.getValue(context)
        var happinessMultiplier = session.happinessMultiplierValue(context)
        // A zero multiplier is treated as neutral, so happiness keeps the raw stat value instead
        // of collapsing to 0.
        if (happinessMultiplier == 0.0) {
            happinessMultiplier = 1.0
        }
        var happiness = healthStatImpact.experience.getValue(context) * happinessMultiplier

        // Keys are Dates, so lookups only match when both dates are the exact same first-of-month
        // midnight instant.
        val eventsMap = HashMap<Date, MutableList<MonthEntity>>()

        // The session timestamp can fall mid-month, so the cursor is reset and re-truncated here;
        // without this the event keys would not equal the month dates produced by the loop below.
        getCalendar().timeInMillis = session.time.timestamp
        getCalendar().set(Calendar.DAY_OF_MONTH, 1)
        getCalendar().set(Calendar.MILLISECOND, 0)
        getCalendar().set(Calendar.HOUR_OF_DAY, 0)
        getCalendar().set(Calendar.MINUTE, 0)
        getCalendar().set(Calendar.SECOND, 0)

        val nextJob = engine.findNextJobModifier(context)
        val jobStat = session.getStat("job_stat")
        val jobExperience = jobStat.extraExperience ?: jobStat.experience

        nextJob?.let {
            jobExperience?.let {
                // Cycles needed for the next job come from the current job experience's
                // identifier, defaulting to 3; e.g. required 3 with currentCycle 1 puts the event
                // 2 months ahead.
                val cyclesToAdd = nextJob.requiredCycles[jobExperience.identifier] ?: 3

                if (jobExperience.currentCycle < cyclesToAdd) {
                    val cyclesLeft = cyclesToAdd - jobExperience.currentCycle
                    getCalendar().add(Calendar.MONTH, cyclesLeft)
                    getDateList(eventsMap, getCalendar().time).add(
                        MonthEntity(
                            MonthEntity.Type.NEXT_JOB,
                            ResourceHelper.getLocalizedString(context, nextJob.identifier),
                            context.resources.getString(R.string.calendar_event_job_experience)
                        )
                    )

                    // Moves the cursor back so the next projection again starts from the current
                    // month.
                    getCalendar().add(Calendar.MONTH, -cyclesLeft)
                }
            }
        }

        var sidejobMoney = 0.0
        var sidejobHappiness = 0.0
        var sidejobHealth = 0.0
        var sidejobEnds: Date? = null
        val sidejobStat = session.getStat("sidejob_stat")
        sidejobStat.experience?.let { experience ->
            val modifier = experience.getModifier(context)
            // Months until the sidejob finishes; e.g. cycleCount 6 with currentCycle 2 places its
            // end 4 months ahead, and a finished sidejob adds nothing.
            val cyclesLeft = modifier.cycleCount - experience.currentCycle
            if (cyclesLeft > 0) {
                getCalendar().add(Calendar.MONTH, cyclesLeft)
                sidejobMoney = sidejobStat.getValue(context)
                sidejobEnds = getCalendar().time
                if (modifier is SidejobModifier) {
                    modifier.healthMultiplier?.let { healthMultiplier ->

                        sidejobHealth = if (healthMultiplier == 0.0) 0.0 else {
                            ((healthMultiplier * 100.0) / modifier.cycleCount)
                        }
                    }
                    modifier.happinessMultiplier?.let { happinessMultiplier ->
                        sidejobHappiness = if (happinessMultiplier == 0.0) 0.0 else {
                            ((happinessMultiplier * 100) / modifier.cycleCount)
                        }
                    }
                }
                val sidejobMoneyString = FormatHelper.money(sidejobMoney)
                getDateList(eventsMap, sidejobEnds!!).add(
                    MonthEntity(
                        MonthEntity.Type.SIDEJOB,
                        ResourceHelper.getLocalizedString(context, modifier.identifier),
                        context.resources.getString(
                            R.string.sidejob_finished_message_format,
                            sidejobMoneyString
                        )
                    )
                )

                getCalendar().add(Calendar.MONTH, -cyclesLeft)
            }
        }

        var firstEducationPays: Date? = null
        var firstEducationMoney = 0.0
        val firstEducationStat = session.getStat("education_stat")
        firstEducationStat.experience?.let { experience ->
            val modifier = experience.getModifier(context)
            // Same cursor pattern as the sidejob; the completion month also marks the last month
            // whose card includes this education's cycleCost.
            val cyclesLeft = modifier.cycleCount - experience.currentCycle
            if (cyclesLeft > 0) {
                getCalendar().add(Calendar.MONTH, cyclesLeft)
                firstEducationPays = getCalendar().time
                firstEducationMoney = modifier.cycleCost
                getDateList(eventsMap, firstEducationPays!!).add(
                    MonthEntity(
                        MonthEntity.Type.EDUCATION,
                        ResourceHelper.getLocalizedString(context, modifier.identifier),
                        context.resources.getString(R.string.calendar_event_education_complete),
                        experience
                    )
                )

                getCalendar().add(Calendar.MONTH, -cyclesLeft)
            }
        }

        var secondEducationPays: Date? = null
        var secondEducationMoney = 0.0
        // The second education slot comes from extraExperience of the same stat and is projected
        // independently of the first.
        firstEducationStat.extraExperience?.let { experience ->
            val modifier = experience.getModifier(context)
            val cyclesLeft = modifier.cycleCount - experience.currentCycle
            if (cyclesLeft > 0) {
                getCalendar().add(Calendar.MONTH, cyclesLeft)
                secondEducationPays = getCalendar().time
                secondEducationMoney = modifier.cycleCost
                getDateList(eventsMap, secondEducationPays!!).add(
                    MonthEntity(
                        MonthEntity.Type.EDUCATION,
                        ResourceHelper.getLocalizedString(context, modifier.identifier),
                        context.resources.getString(R.string.calendar_event_education_complete),
                        experience
                    )
                )

                getCalendar().add(Calendar.MONTH, -cyclesLeft)
            }
        }

        val birthCal = Calendar.getInstance()
        birthCal.time = Date(session.character.birthDateTimestamp)
        // Only the month of birth is used; the year and day are ignored when placing the birthday
        // event.
        val birthMonth = birthCal.get(Calendar.MONTH)

        val income = session.character.income(context)
        val spend = session.character.plannedSpend

        val decimalFormat = DecimalFormat("0.0")
        decimalFormat.maximumFractionDigits = 1
        decimalFormat.roundingMode = RoundingMode.DOWN

        val newYears = arrayListOf<CalenarYearItem>()
        val monthCards = arrayListOf<MonthCardValue>()
        val currentMonth = getCalendar().get(Calendar.MONTH)
        val currentYear = getCalendar().get(Calendar.YEAR)
        val currentYearDate = getCalendar().time
        // Falls back to the plain year number when getDisplayName yields null for the YEAR field.
        var currentYearStr = getCalendar().getDisplayName(
            Calendar.YEAR,
            Calendar.LONG,
            Locale.getDefault()
        ) ?: String.format(Locale.getDefault(), "%d", currentYear)
        newYears.add(CalenarYearItem(currentYearDate, currentYearStr))

        // Steps back one month so the first loop iteration's increment lands on the current month.
        getCalendar().add(Calendar.MONTH, -1)

        val birthdayLabel = context.resources.getString(R.string.calendar_event_birthday)
        val birthdayMessage = context.resources.getString(R.string.calendar_event_birthday_description)
        var birthdayMonthShown = 0
        var eventsCounter = 0
        // Iterates 72 months; getDateList also creates an empty entry for each month, so every
        // visited month becomes a map key even when it has no events.
        for (i in 0..71) {
            getCalendar().add(Calendar.MONTH, 1)
            val monthValue = getCalendar().get(Calendar.MONTH)
            val yearValue = getCalendar().get(Calendar.YEAR)
            val monthDate = getCalendar().time
            val events = getDateList(eventsMap, monthDate)
            // The birthday is added once, to the first upcoming month whose month matches the
            // birth month.
            if (monthValue == birthMonth && birthdayMonthShown == 0) {
                events.add(MonthEntity(MonthEntity.Type.BIRTHDAY, birthdayLabel, birthdayMessage))
                birthdayMonthShown += 1
            }

            // Captured before any header entries are inserted, so the card count reflects real
            // events only.
            val eventsCount = events.size
            // Each January after the first iteration starts a new year item; the current year was
            // added before the loop.
            if (monthValue == 0 && i != 0) {
                currentYearStr = getCalendar().getDisplayName(
                    Calendar.YEAR,
                    Calendar.LONG,
                    Locale.getDefault()
                ) ?: String.format(Locale.getDefault(), "%d", yearValue)
                newYears.add(CalenarYearItem(monthDate, currentYearStr))
            }

            if (eventsCount > 0) {
                eventsCounter += 1
            }

            // A January gets a NEW_YEAR header only once some month so far has had events;
            // NEW_MONTH follows it only when the month has real events (size above 1 after
            // insertion).
            if (monthValue == 0 && eventsCounter > 0 && i != 0) {
                events.add(0, MonthEntity(MonthEntity.Type.NEW_YEAR, null, null))
                if (events.size > 1) {
                    events.add(1, MonthEntity(MonthEntity.Type.NEW_MONTH, null, null))
                }
            } else if (events.size > 0) {
                events.add(0, MonthEntity(MonthEntity.Type.NEW_MONTH, null, null))
            }

            // API 26 and above use the standalone month form; older versions use the plain long
            // name.
            val currentMonthString = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getCalendar().getDisplayName(
                    Calendar.MONTH,
                    Calendar.LONG_STANDALONE,
                    Locale.getDefault()
                )
            } else {
                getCalendar().getDisplayName(
                    Calendar.MONTH,
                    Calendar.LONG,
                    Locale.getDefault()
                )
            }

            // Base monthly result is income minus planned spend; education cost is added for every
            // month up to and including the completion month, and sidejob money only in its end
            // month.
            var stats = income - spend
            if (firstEducationPays != null && monthDate <= firstEducationPays!!) {

                stats += firstEducationMoney
            }
            if (secondEducationPays != null && monthDate <= secondEducationPays!!) {

                stats += secondEducationMoney
            }
            if (sidejobEnds == monthDate) {

                stats += sidejobMoney
            }

            // The sidejob health and happiness bonus applies only to months strictly before the
            // sidejob's end month.
            var health = if (sidejobEnds == null || sidejobEnds!! <= monthDate) health else health + sidejobHealth
            var happiness = if (sidejobEnds == null || sidejobEnds!! <= monthDate) happiness else happiness + sidejobHappiness

            val statsString = FormatHelper.moneyWithSignWithoutSpace(stats, true)
            val healthString = FormatHelper.moneyWithSignWithoutSpace(health, true)
            val happinessString = FormatHelper.moneyWithSignWithoutSpace(happiness, true)
            monthCards.add(
                MonthCardValue(
                    monthDate,
                    yearValue,
                    monthValue,
                    currentMonthString,
                    statsString,
                    healthString,
                    happinessString,
                    (monthValue == 0),
                    eventsCount,
                    (i == 0)
                )
            )
        }

        // Sorting the Date keys puts the flat list in chronological order, whatever the HashMap
        // iteration order.
        val keys = eventsMap.keys.sorted()
        val events = arrayListOf<CalendarListMajorEventEntry>()
        val formatter = SimpleDateFormat("MMMM yyyy", Locale.getDefault())

        keys.forEach { key ->
            val monthName = formatter.format(key).capitalize(Locale.getDefault())
            val monsthEvents = eventsMap[key]!!
            monsthEvents.forEach { monthEvent ->
                val event = when (monthEvent.type) {
                    MonthEntity.Type.NEW_MONTH ->
                        CalendarListMajorEventEntry(
                            CalendarListMajorEventEntry.Type.MONTH,
                            key,
                            monthName,
                            null
                        )
                    MonthEntity.Type.NEW_YEAR ->
                        CalendarListMajorEventEntry(
                            CalendarListMajorEventEntry.Type.NEW_YEAR,
                            key,
                            monthName,
                            null
                        )
                    else -> CalendarListMajorEventEntry(
                        CalendarListMajorEventEntry.Type.ITEM,
                        key,
                        monthName,
                        monthEvent
                    )
                }
                events.add(event)
            }
        }

        // Drop new-year headers that have no items after them
        val toRemove = arrayListOf<CalendarListMajorEventEntry>()
        // Walking backwards means the items that follow a header in forward order are counted
        // before the header is reached.
        events.asReversed().let {
            var lastEventsCount = 0
            for (event in it) {
                if (event.type == CalendarListMajorEventEntry.Type.NEW_YEAR) {
                    if (lastEventsCount == 0) {
                        toRemove.add(event)
                    }
                    // MONTH rows do not reset the count; only reaching a NEW_YEAR row starts a
                    // fresh count for the previous year's span.
                    lastEventsCount = 0
                } else if (event.type == CalendarListMajorEventEntry.Type.ITEM) {
                    lastEventsCount += 1
                }
            }
        }

        events.removeAll(toRemove)

        // The three lists are replaced together so that callers reading them in onUpdate see one
        // consistent computation.
        this.years = newYears
        this.monthCards = monthCards
        this.eventsList = events

        onUpdate?.invoke()
    }

    /**
     * Get-or-create: returns the existing list for the date, or stores and returns a new empty
     * one, so callers can always append to the result.
     */
    private fun getDateList(
        map: HashMap<Date, MutableList<MonthEntity>>,
        date: Date
    ): MutableList<MonthEntity> {
        return map[date] ?: run {
            map[date] = arrayListOf()
            map[date]!!
        }
    }
}
