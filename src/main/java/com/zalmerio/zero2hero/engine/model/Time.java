/*
 * Holds the game clock as milliseconds since the epoch. The engine moves it forward by intervals,
 * and each move notifies the registered listeners with the new timestamp. Formatting helpers turn
 * the timestamp into a full date, a day-and-month string or its separate parts. Listeners are
 * transient, so only the timestamp is saved.
 */
package com.zalmerio.zero2hero.engine.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.zalmerio.zero2hero.manager.AppCommon;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class Time {
    private Long timestamp;

    /**
     * The null checks below let the methods work on an instance whose list was never created.
     */
    private transient List<TimeChangeListener> changeListeners = new ArrayList<>();

    private Time() {
    }

    public Time(Date targetDate) {
        timestamp = targetDate.getTime();
    }

    public void updateWithInterval(long timeInterval) {
        updateWithTimeInterval(timeInterval);
    }

    public String currentDay() {
        return getCurrentDay();
    }

    public String currentMonth() {
        return getCurrentMonth();
    }

    public void updateWithTimeInterval(Long timeInterval) {
        // The timestamp changes first; listeners then get the new value in the order they were
        // added, and null entries are skipped.
        timestamp += timeInterval;

        if (changeListeners == null) return;

        for (TimeChangeListener listener : changeListeners) {
            if (listener == null) continue;

            listener.onTimestampChange(timestamp);
        }
    }

    public Integer daysCount() {
        Calendar calendar = Calendar.getInstance();
        // Number of days in the current month, e.g. 31 for January.
        calendar.setTime(new Date(timestamp));

        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Calendar months from the given timestamp to this time, e.g. 1 from 1 March to 3 April.
     */
    public int monthCount(long since) {
        // Day of month is ignored, so 31 January to 1 February counts as 1; a since value later
        // than this time gives a negative result.
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(since);
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(timestamp);
        return (now.get(Calendar.YEAR) - start.get(Calendar.YEAR)) * 12 + now.get(Calendar.MONTH) - start.get(Calendar.MONTH);
    }

    public static String getFormattedDate(long time) {
        return AppCommon.fullDateFormatter().format(new Date(time));
    }

    public String currentDayAndMonth() {
        return AppCommon.dayMonthDateFormatter().format(new Date(timestamp));
    }

    public String getCurrentDay() {
        // Splits on '.', so a formatted value like "05.03" gives the day "05".
        String[] dayAndMonth = currentDayAndMonth().split("\\.");

        return dayAndMonth[0];
    }

    public String getCurrentMonth() {
        String[] dayAndMonth = currentDayAndMonth().split("\\.");

        // This guards a formatted string that splits into nothing, such as one made only of dots.
        if (dayAndMonth.length == 0) return "";

        return dayAndMonth[dayAndMonth.length - 1];
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public interface TimeChangeListener {
        void onTimestampChange(Long timestamp);
    }

    public void addListener(TimeChangeListener listener) {
        if (changeListeners == null) {
            changeListeners = new ArrayList<>();
        }

        changeListeners.add(listener);
        // The listener is called at once with the current time so it starts in sync; it must be
        // non-null.
        listener.onTimestampChange(timestamp);
    }

    public void removeListener(TimeChangeListener listener) {
        if (changeListeners == null) return;

        changeListeners.remove(listener);
    }
}
