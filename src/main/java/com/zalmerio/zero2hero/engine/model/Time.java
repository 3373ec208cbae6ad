package com.zalmerio.zero2hero.engine.model;

import com.zalmerio.zero2hero.manager.AppCommon;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Time {
    private Long timestamp;

    /**
     * Transient, so the listener list is not restored from saved JSON and may be null; every use
     * checks for that.
     */
    private transient List<TimeChangeListener> changeListeners = new ArrayList<>();

    public Time(Date targetDate) {
        timestamp = targetDate.getTime();
    }

    /**
     * Advances game time in milliseconds and notifies every non-null listener of the new
     * timestamp.
     */
    public void updateWithTimeInterval(Long timeInterval) {
        timestamp += timeInterval;

        if (changeListeners == null) return;

        for (TimeChangeListener listener : changeListeners) {
            if (listener == null) continue;

            listener.onTimestampChange(timestamp);
        }
    }

    public Integer daysCount() {
        Calendar calendar = Calendar.getInstance();
        // Day of month one day after the current timestamp, e.g. 31 January gives 1.
        calendar.setTime(new Date(timestamp + 1000 * 60 * 60 * 24));

        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static String getFormattedDate(long time) {
        return AppCommon.fullDateFormatter().format(new Date(time));
    }

    public String currentDayAndMonth() {
        return AppCommon.dayMonthDateFormatter().format(new Date(timestamp));
    }

    public String getCurrentDay() {
        // Relies on the day-month formatter separating parts with dots; the day is the first part.
        String[] dayAndMonth = currentDayAndMonth().split("\\.");

        return dayAndMonth[0];
    }

    public String getCurrentMonth() {
        String[] dayAndMonth = currentDayAndMonth().split("\\.");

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
        // A new listener is told the current timestamp immediately, not only on the next change.
        listener.onTimestampChange(timestamp);
    }

    public void removeListener(TimeChangeListener listener) {
        if (changeListeners == null) return;

        changeListeners.remove(listener);
    }
}
