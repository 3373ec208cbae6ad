/*
 * A singleton that tracks timed purchase effects as TimingObjects and persists them in a Realm
 * TMData record along with a check-in time. beginTiming must run first, because it supplies the
 * PurchaseManager, the relationship ids and the broadcast manager that every callback uses. A
 * one-second Handler loop updates each consumable object, broadcasts the values, and removes
 * expired objects while notifying PurchaseManager; it also counts down session-level timers and
 * broadcasts each one by id. A separate one-minute loop saves state while any consumable object
 * remains. applicationPaused saves and clears both loops, and later resumes reload the state.
 */
package com.zalmerio.zero2hero.manager.inapp;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zalmerio.zero2hero.ZTHApplication;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.session.Session;
import com.zalmerio.zero2hero.engine.session.SessionSettings;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TimingManager {

    /**
     * Base action for the combined value broadcast; per-timer actions add "_" and the id.
     */
    public static final transient String ACTION_PURCHASE_TIMER_UPDATE = "com.zalmerio.zero2hero.ACTION_PURCHASE_TIMER_UPDATE";

    /**
     * Saves every 60,000 ms; the update loop ticks every 1,000 ms, which is also the step
     * subtracted from relative session timers.
     */
    private static final long SAVING_INTERVAL = 1000 * 60;
    private static final long UPDATING_INTERVAL = 1000;

    private static TimingManager sharedManager;

    private TMData data;

    private Set<TimingObject> timingObjects = new HashSet<>();
    private List<String> relationships;
    private PurchaseManager purchaseManager;

    /**
     * Starts at the time the singleton is created and is replaced by the stored value when TMData
     * exists.
     */
    private long checkIn = System.currentTimeMillis();

    /**
     * Created without an explicit Looper, so it binds to the Looper of the thread that first calls
     * getSharedManager.
     */
    private Handler handler = new Handler();

    /**
     * The first resume only sets this flag, since beginTiming has already restored the state.
     */
    private boolean appIsLaunched;

    private transient LocalBroadcastManager broadcastManager;

    /**
     * For id "job" this gives ACTION_PURCHASE_TIMER_UPDATE + "_job", which receivers of one
     * session timer listen for.
     */
    public static String timingIntentAction(String id) {
        return ACTION_PURCHASE_TIMER_UPDATE + "_" + id;
    }

    private TimingManager() {}

    /**
     * Created lazily on first call, without locking.
     */
    public static TimingManager getSharedManager() {
        if (sharedManager == null) {
            sharedManager = new TimingManager();
        }
        return sharedManager;
    }

    /**
     * The saving loop is started only when restored objects exist; otherwise updateTimingForObject
     * starts it when the first object is added.
     */
    void beginTiming(Context context, PurchaseManager manager, List<String> preRelationships) {
        purchaseManager = manager;
        relationships = preRelationships;

        broadcastManager = LocalBroadcastManager.getInstance(context);

        restoreState();

        if (!timingObjects.isEmpty()) {
            saveStateWithRepeats(true);
        }
    }

    private void restoreState() {
        data = Realm.getDefaultInstance().where(TMData.class).findFirst();
        // A current time earlier than checkIn means the clock moved back; checkIn is reset, though
        // stored data then overwrites it.
        boolean timeChanged = checkIn > System.currentTimeMillis();
        if (timeChanged) {
            checkIn = System.currentTimeMillis();
        }
        if (data != null) {
            checkIn = data.checkIn;
            timingObjects = new HashSet<>(data.timingObjectSet);
            if (timeChanged) {
                for (TimingObject object : timingObjects) {
                    // After a clock change, each object recomputes its end time before values are
                    // refreshed.
                    object.updateEndTime();
                }
            }
            // refreshValue recomputes values without consuming a tick; objects that report false
            // are removed here.
            updateTimingObjectsValuesOrRefresh(false);
        }
        // skipFirst delays the first update by one interval; each call starts a new chain, and
        // applicationPaused clears the Handler before a resume starts another.
        updateTiming(true);
    }

    private void onTimingBegin(String identifier) {
        // Identifiers listed in the relationships from beginTiming are not registered with
        // PurchaseManager.
        if (!relationships.contains(identifier)) {
            purchaseManager.addTimingId(identifier);
        }
    }

    private void onTimingIteration(Intent intent) {
        broadcastManager.sendBroadcast(intent);
    }

    private void onTimingCompletion(String identifier) {
        purchaseManager.fromTimingOnCompletion(identifier);
    }

    private void saveStateWithRepeats(boolean next) {
        if (data == null) {
            data = new TMData();
        }

        // Replaces the stored set entirely with the current objects and saves the record through
        // copyToRealmOrUpdate.
        Realm.getDefaultInstance().executeTransaction(realm -> {
            data.checkIn = checkIn;
            data.timingObjectSet = new RealmList<>();
            data.timingObjectSet.addAll(timingObjects);
            realm.copyToRealmOrUpdate(data);
        });

        boolean needIteration = false;
        for (TimingObject object : timingObjects) {
            if (!object.isNonConsumable()) {
                needIteration = true;
                break;
            }
        }

        // The chain stops by itself once every object is non-consumable or none remain, or when
        // next is false.
        if (needIteration && next) {
            handler.postDelayed(() -> saveStateWithRepeats(true), SAVING_INTERVAL);
        }
    }

    private void updateTiming() {
        updateTiming(false);
    }

    private void updateTiming(boolean skipFirst) {
        if (!skipFirst) {
            updateTimingObjectsValuesOrRefresh(true);
        }
        // Reposts forever until applicationPaused removes the Handler callbacks.
        handler.postDelayed(this::updateTiming, UPDATING_INTERVAL);
    }

    public void updateTimingForObject(Timing object) {
        TimingObject updateObject = new TimingObject(object);

        Set<TimingObject> filteredObjects = new HashSet<>();

        for (TimingObject innerObj : timingObjects) {
            if (innerObj.getIdentifier().equals(object.getTimingIdentifier())) {
                filteredObjects.add(innerObj);
            }
        }

        if (filteredObjects.size() > 0) {

            TimingObject requiredObject = filteredObjects.iterator().next();

            // With an existing timer under the same identifier, a correctable update extends it by
            // the new duration. Otherwise the old one is removed and reported complete before the
            // new one is added. With several matches, only the first one iterated is used.
            if (requiredObject != null && updateObject.canCorrectTime()) {
                requiredObject.addTime(object.getDuration());
                sharedManager.saveStateWithRepeats(false);
                return;
            } else {
                sharedManager.timingObjects.remove(filteredObjects.iterator().next());
                sharedManager.onTimingCompletion(object.getTimingIdentifier());
            }
        }

        timingObjects.add(updateObject);
        onTimingBegin(object.getTimingIdentifier());
        saveStateWithRepeats(false);
        // Adding the first object starts the repeating save loop; later additions rely on the loop
        // already running.
        if (timingObjects.size() == 1) {
            saveStateWithRepeats(true);
        }
    }

    private void updateTimingObjectsValuesOrRefresh(boolean shouldUpdate) {
        if (timingObjects.size() > 0) {
            Intent intent = new Intent(ACTION_PURCHASE_TIMER_UPDATE);

            Set<TimingObject> removingObjects = new HashSet<>(timingObjects.size());

            for (TimingObject object : timingObjects) {
                if (object.isNonConsumable()) {
                    continue;
                }

                boolean valueUpdated;
                if (shouldUpdate) {
                    // updateValue advances the timer each tick, while refreshValue only recomputes
                    // it; a false result marks the object as expired.
                    valueUpdated = object.updateValue();
                } else {
                    valueUpdated = object.refreshValue();
                }

                if (valueUpdated) {
                    long value = object.getValue();
                    if (value > 0) {
                        // "job_stat" maps to "extra_job" and any other identifier to
                        // "extra_elixir", so two non-job timers write the same key and the later
                        // one wins. Only positive values are added.
                        String name = object.getIdentifier().equals("job_stat") ? "extra_job" : "extra_elixir";
                        intent.putExtra(name, value);
                    }
                } else {
                    removingObjects.add(object);
                }
            }

            // One intent is sent each tick even if it has no extras. Removal happens afterwards so
            // the set is not changed while it is being iterated.
            onTimingIteration(intent);

            for (TimingObject object : removingObjects) {
                timingObjects.remove(object);
                onTimingCompletion(object.getIdentifier());
            }
        }


        Session session = LifeEngine.getSharedEngine(ZTHApplication.getInstance()).getSession();

        if (session != null) {
            for (SessionSettings.TimingObject object : session.getSettings().getTimingObjects()) {

                // Relative session timers count down by 1,000 ms per tick, so 3,000 reaches 0
                // after three ticks.
                if (object.isRelative) {
                    object.milliseconds -= UPDATING_INTERVAL;
                }

                if (object.isEneded()) {
                    // Ended timers are removed from the settings, but still get a last broadcast
                    // with ended true.
                    session.getSettings().removeTimingObject(object.id);
                }

                Intent intent = new Intent(timingIntentAction(object.id));
                intent.putExtra("id", object.id);
                intent.putExtra("ended", object.isEneded());
                intent.putExtra("formatted", object.formattedTime());

                onTimingIteration(intent);
            }
        }
    }

    boolean hasTimingForObjectWithIdentifier(String identifier) {

        Set<TimingObject> filteredObjects = new HashSet<>();
        for (TimingObject object : timingObjects) {
            if (object.getIdentifier().equals(identifier)) {
                filteredObjects.add(object);
            }
        }

        // True when at least one object has this identifier.
        return filteredObjects.iterator().hasNext() && filteredObjects.iterator().next() != null;
    }

    Set<String> allIdentifiersForTiming() {
        Set<String> identifiers = new HashSet<>(timingObjects.size());

        for (TimingObject object : timingObjects) {
            identifiers.add(object.getIdentifier());
        }

        return identifiers;
    }

    void applicationResumed() {
        // Only resumes after the first one reload the state from Realm and restart the update
        // loop.
        if (appIsLaunched) {
            restoreState();
        } else {
            appIsLaunched = true;
        }
    }

    void applicationPaused() {
        // Saves once without scheduling, then clears every pending callback, which stops both the
        // update loop and the saving loop.
        saveStateWithRepeats(false);
        handler.removeCallbacksAndMessages(null);
    }

}
