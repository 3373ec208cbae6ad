/*
 * Realm-stored countdown for one timing identifier, built from a Timing whose duration is in
 * milliseconds. A duration of zero or less marks it non-consumable and leaves value and
 * absoluteTimeEnd unset. Otherwise value holds the remaining time and absoluteTimeEnd the
 * wall-clock end. updateValue ticks value down by a second, refreshValue resyncs value from the
 * clock, and updateEndTime moves the end to now plus value.
 */
package com.zalmerio.zero2hero.manager.inapp;

import android.util.Log;

import io.realm.RealmObject;

@SuppressWarnings("SameParameterValue")
public class TimingObject extends RealmObject {

    private String identifier;
    private Boolean nonConsumable;
    private Long value;
    private Long absoluteTimeEnd;

    public TimingObject() {
    }

    public TimingObject(Timing timing) {
        // Example: a duration of 5000 at time T gives value 5000 and absoluteTimeEnd T+5000.
        nonConsumable = timing.getDuration() <= 0;
        identifier = timing.getTimingIdentifier();
        if (!nonConsumable) {
            value = timing.getDuration();
            absoluteTimeEnd = System.currentTimeMillis() + timing.getDuration();
        }
    }

    public boolean updateValue() {
        // Returns false once the end is reached and leaves value unchanged. Otherwise it takes off
        // 1000, so value follows the clock only if this is called once per second.
        if (System.currentTimeMillis() >= absoluteTimeEnd) {
            return false;
        }

        value -= 1000;
        return true;
    }

    public boolean refreshValue() {
        // Example: with an end of T+5000, a check at T+2000 sets value to 3000. At or past the end
        // it returns false and keeps the old value.
        long newValue = absoluteTimeEnd - System.currentTimeMillis();
        if (newValue <= 0) {
            return false;
        }

        Log.i("timing", String.format("refresh %d to %d", value, newValue));
        value = newValue;
        return true;
    }

    public void updateEndTime() {
        Log.i("timing", String.format("end time %d to %d", absoluteTimeEnd, System.currentTimeMillis() + value));
        // Treats the stored value as the remaining time. For example, value 3000 at time S moves
        // the end to S+3000.
        absoluteTimeEnd = System.currentTimeMillis() + value;
    }

    public String getIdentifier() {
        return identifier;
    }

    public boolean isNonConsumable() {
        return nonConsumable;
    }

    public long getValue() {
        return value;
    }

    /**
     * A timed object adds its time to a running one of the same identifier; a non-consumable
     * replaces it.
     */
    public boolean canCorrectTime() {
        return !nonConsumable;
    }

    public void addTime(long duration) {
        // A non-consumable has no running time to extend. For timed objects both value and end
        // move by duration, so a later refreshValue gives the same remaining time.
        if (nonConsumable) {
            return;
        }
        value += duration;
        absoluteTimeEnd += duration;
    }
}
