/*
 * Runs the life simulation for one shared engine: it holds the current Session, loads the game
 * data (stat modifiers, random event groups, happiness multipliers) and creates, loads, saves,
 * deletes and syncs sessions stored as Jackson JSON in Realm and on a remote server. While it is
 * resumed and the activity is not paused, a worker HandlerThread fires one game day per configured
 * real interval. Each day advances the session clock by one calendar day, handles birthdays and
 * any random event booked for that day, and on a month change runs job, stat and spending updates,
 * warnings and popups, then saves. Day, month and resume changes go out as local broadcasts.
 * Applying a modifier rebooks that stat's events and recomputes the happiness multipliers.
 */
package com.zalmerio.zero2hero.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.ZTHApplication;
import com.zalmerio.zero2hero.db.SessionDataModel;
import com.zalmerio.zero2hero.engine.model.Message;
import com.zalmerio.zero2hero.engine.model.Stat;
import com.zalmerio.zero2hero.engine.model.Time;
import com.zalmerio.zero2hero.engine.model.event.Event;
import com.zalmerio.zero2hero.engine.model.event.EventGroup;
import com.zalmerio.zero2hero.engine.model.modifier.DisposableModifier;
import com.zalmerio.zero2hero.engine.model.modifier.Modifier;
import com.zalmerio.zero2hero.engine.model.modifier.ModifierExperience;
import com.zalmerio.zero2hero.engine.model.modifier.SidejobModifier;
import com.zalmerio.zero2hero.engine.model.multiplier.Multiplier;
import com.zalmerio.zero2hero.engine.model.multiplier.SubjectDescription;
import com.zalmerio.zero2hero.engine.model.multiplier.SubjectMultiplier;
import com.zalmerio.zero2hero.engine.session.Character;
import com.zalmerio.zero2hero.engine.session.CharacterCasinoState;
import com.zalmerio.zero2hero.engine.session.Session;
import com.zalmerio.zero2hero.manager.ActionEventCommonStatsManager;
import com.zalmerio.zero2hero.manager.AppConfigurator;
import com.zalmerio.zero2hero.manager.AppManager;
import com.zalmerio.zero2hero.manager.BoosterPacksManager;
import com.zalmerio.zero2hero.manager.EAppEnvironment;
import com.zalmerio.zero2hero.manager.FormatHelper;
import com.zalmerio.zero2hero.manager.GameManager;
import com.zalmerio.zero2hero.manager.action_events.ActionEventsManager;
import com.zalmerio.zero2hero.manager.ads.AdsManager;
import com.zalmerio.zero2hero.manager.analytics.AnalyticsManager;
import com.zalmerio.zero2hero.manager.analytics.HGAnalyticsEvents;
import com.zalmerio.zero2hero.manager.analytics.HGAnalyticsJobDefinedConstants;
import com.zalmerio.zero2hero.manager.daily_quests.DailyQuestsManager;
import com.zalmerio.zero2hero.manager.router.Router;
import com.zalmerio.zero2hero.manager.router.Warning;
import com.zalmerio.zero2hero.manager.router.WarningType;
import com.zalmerio.zero2hero.manager.social.GameCenterManager;
import com.zalmerio.zero2hero.manager.statistics.SessionStatisticsManager;
import com.zalmerio.zero2hero.manager.statistics.StatisticsGroupWrapper;
import com.zalmerio.zero2hero.manager.tutorial.TutorialManager;
import com.zalmerio.zero2hero.network.Api;
import com.zalmerio.zero2hero.network.ApiServiceFileCallback;
import com.zalmerio.zero2hero.network.ApiServiceJSONCallback;
import com.zalmerio.zero2hero.network.FileHelper;
import com.zalmerio.zero2hero.util.FacebookAuthManager;
import com.zalmerio.zero2hero.util.ResourceHelper;
import com.zalmerio.zero2hero.util.SharedPrefsHelper;
import com.zalmerio.zero2hero.view.base.activity.BaseActivityInterface;
import com.zalmerio.zero2hero.view.base.activity.ImmersiveActivity;
import com.zalmerio.zero2hero.view.base.activity.LifeActivityInterface;
import com.zalmerio.zero2hero.view.base.dialog.DialogAcceptListener;
import com.zalmerio.zero2hero.view.base.dialog.FeedbackDialog;
import com.zalmerio.zero2hero.view.casino.CasinoBalanceObject;
import com.zalmerio.zero2hero.view.casino.CasinoManager;
import com.zalmerio.zero2hero.view.game.GameActivity;
import com.zalmerio.zero2hero.view.game.StatusActivity;
import com.zalmerio.zero2hero.view.modifier.BaseModifierActivity;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Semaphore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.temporal.ChronoUnit;

/**
 * Game-state holder and day scheduler; a single instance is shared through getSharedEngine, and
 * most public methods act on whatever session is currently set.
 */
public class LifeEngine {
    /**
     * Current session, or null when none is loaded; several methods return early on null, while
     * fixStatistics, processNewMonth and the name/passport checks need a loaded session.
     */
    private Session session;
    /**
     * True while day ticks are scheduled; it changes only through setResumed, which also counts
     * the transition and broadcasts it.
     */
    private boolean resumed;
    /**
     * Set by onActivityPause and cleared by onActivityResume; while it is true, resume() refuses
     * to start and processNewDay returns without advancing the day.
     */
    private boolean pausedOnLifeCycle;
    /**
     * Month string of the last processed tick, compared on each day to detect a month change; it
     * is seeded when a session is begun or loaded, so the first tick of that month is not treated
     * as a new month.
     */
    private String lastProcessedMonth = "";
    /**
     * Handler on the "LifeEngineThread" looper, so day processing, saving and broadcasts from
     * ticks all run off the main thread.
     */
    private Handler workerHandler;
    private LocalBroadcastManager localBroadcastManager;
    private ActionEventCommonStatsManager _actionEventsStatsIO;
    /**
     * Lazily created on the first getSharedEngine call and then reused for the life of the
     * process.
     */
    private static LifeEngine sharedEngine;
    private AdsManager adsManager;
    private CasinoManager _casinoManager;

    // Time until which action events are delayed after casino ads
    public long DelayActionEventsTime = 0;

    /**
     * Converts the configured delay from seconds to an absolute epoch time in milliseconds: a
     * delay of 30 at now = N gives N + 30000.
     */
    public void SetupDelayActionEvents() {
        long delay  = GameManager.getSharedManager().getDelayEventsAfterCasinoAds();
        DelayActionEventsTime = System.currentTimeMillis() + (delay * 1000);
    }

    /**
     * Replaces the current session. For a real session and context it tells the tutorial whether
     * the session is new, reconfigures daily quests, runs fixStatistics and counts one more launch
     * in the christmas statistics group. The action events manager is notified on every call, with
     * false when the session or context is null, which is how unloading and deleting signal it.
     */
    private void setSession(Context context, Session session)
    {
        this.session = session;

        if (session != null && context != null)
        {
            TutorialManager tutorialManager = TutorialManager.getSharedManager(context);
            tutorialManager.onSessionLoaded(session.isNewSession());

            DailyQuestsManager questsManager = DailyQuestsManager.getSharedManager(context);
            questsManager.reconfigurate();

            fixStatistics(context);

            SessionStatisticsManager manager = session.getStatisticsManager();
            StatisticsGroupWrapper group = manager.getStatisticsGroup(SessionStatisticsManager.Companion.getChristmasGroup());
            group.incrementIntValue(SessionStatisticsManager.Companion.getSessionLaunchesCount());
        }

        // Send notification new Session was started
        ActionEventsManager.getInstance().mainModuleDidSetNewSession(session != null && context != null);
    }

    /**
     * Needs a loaded session. If the job stat has experience of the modifier
     * "job_stat_modifier_5_5_2", it records the quest entry in the completed group once and bumps
     * the completed-quest count; the hasStringEntry check keeps repeated launches from counting it
     * again. Quest statuses are refreshed either way.
     */
    public void fixStatistics(Context context)
    {
        boolean completedJob = false;

        Stat jobStat = session.getStat("job_stat");

        if (jobStat.getModifierExperience("job_stat_modifier_5_5_2") != null)
        {
            completedJob = true;
        }

        SessionStatisticsManager manager = session.getStatisticsManager();

        StatisticsGroupWrapper completedTasksGroup = manager.getStatisticsGroup(SessionStatisticsManager.Companion.getChristmasCompletedFinallyGroup());
        StatisticsGroupWrapper mainGroup = manager.getStatisticsGroup(SessionStatisticsManager.Companion.getChristmasGroup());

        if (completedJob)
        {
            if (!completedTasksGroup.hasStringEntry("christmas_event_daily_quest_8"))
            {
                completedTasksGroup.addEntry("christmas_event_daily_quest_8");
                mainGroup.incrementIntValue(SessionStatisticsManager.Companion.getChristmasCompletedDailyQuestsCount());
            }
        }

        DailyQuestsManager manager2 = DailyQuestsManager.getSharedManager(context);
        manager2.updateQuestStatuses();
    }

    /**
     * Loads game data before anything else so modifiers and events exist as soon as the engine
     * does, then starts the worker thread used for day ticks.
     */
    private LifeEngine(Context context) {
        reloadGameData(context);
        HandlerThread handlerThread = new HandlerThread("LifeEngineThread");
        handlerThread.start();

        workerHandler = new Handler(handlerThread.getLooper());
        localBroadcastManager = LocalBroadcastManager.getInstance(context);

        // The action events manager gets only weak references to this stats object, so this field
        // is what keeps it alive.
        this._actionEventsStatsIO = new ActionEventCommonStatsManager(context, this);

        ActionEventsManager.getInstance().setStatsIO(new WeakReference<>(_actionEventsStatsIO));
        ActionEventsManager.getInstance().setCommonIO(new WeakReference<>(_actionEventsStatsIO));
    }

    public static LifeEngine getSharedEngine(@NonNull Context context) {
        if (sharedEngine == null)  {
            sharedEngine = new LifeEngine(context);
        }

        return sharedEngine;
    }


    /**
     * Pause depth used only for logging: each pause transition raises it and each resume lowers
     * it, never below zero.
     */
    int counter = 0;

    public static final String ACTION_CHANGE_DAY = "com.zalmerio.zero2hero.CHANGE_DAY";
    public static final String ACTION_CHANGE_MONTH = "com.zalmerio.zero2hero.CHANGE_MONTH";
    public static final String ACTION_RESUME = "com.zalmerio.zero2hero.RESUME";
    public static final String EXTRA_RESUME = "extra_resume";
    public static final String ACTION_BOUGHT_BOOSTER = "com.zalmerio.zero2hero.BOUGHT_BOOSTER";

    /**
     * 24 × 60 × 60 × 1000 ms, so each tick moves game time forward by exactly one calendar day,
     * whatever real interval the tick runs at.
     */
    private static final long REAL_DAY_LENGTH_IN_MS = 86400000;

    /**
     * Number of game months between automatic uploads of the current session in processNewDay.
     */
    private final int uploadCurrentSessionPeriod = 6;

    /**
     * Game data below is replaced wholesale by reloadGameData; statModifiers maps a stat
     * identifier to all its modifiers, and defaultStatModifiers maps it to the one applied at
     * session start.
     */
    private List<EventGroup> statEventGroups;
    private Map<String, List<Modifier>> statModifiers;
    private Map<String, Modifier> defaultStatModifiers;
    private List<Multiplier> happinessMultipliers;
    private List<SubjectMultiplier> happinessSubjectMultipliers;
    /**
     * Cache of job identifier to analytics key, built on the first getJobFIBKey call and never
     * rebuilt.
     */
    private Map<String, String> _jobFIBKeys = null;

    /**
     * Created lazily and only when the configured casino type is 1; otherwise it stays null, so
     * callers must check the result.
     */
    public CasinoManager getCasinoManager() {
        if (_casinoManager == null) {
            GameManager manager = GameManager.getSharedManager();

            if (manager.getCasino_type() == 1)
                _casinoManager = new CasinoManager(this);
        }
        
        return _casinoManager;
    }

    /**
     * Reloads every static table and resets the dependent managers; it runs in the constructor and
     * again before a session is begun or loaded, so a session never starts on stale data. The
     * casino is reset only when getCasinoManager produced one.
     */
    public void reloadGameData(@NonNull Context context) {
        statModifiers = GameData.getStatModifiers(context);
        statEventGroups = GameData.getStatEvents(context);
        defaultStatModifiers = GameData.getDefaultStatModifiers(context);
        happinessMultipliers = GameData.getHappinessMultipliers(context);
        happinessSubjectMultipliers = GameData.getHappinessSubjectMultipliers(context);
        GameManager.getSharedManager().reset(context);
        BoosterPacksManager.getSharedManager(context).reset(context);
        ActionEventsManager.getInstance().reload(context);
        DailyQuestsManager.getSharedManager(context).configurateChristmas(context);
        CasinoManager casinoManager = getCasinoManager();
        if (casinoManager != null) {
            casinoManager.reset(context);
        }
    }

    /**
     * Starts a fresh session with the default character name, without GameData.modifySession,
     * paused and marked as new.
     */
    public void startDefaultSession(final @NonNull Context context) {
        beginNewSessionWithName(context, "John Doyle", false, true, true);
    }

    /**
     * Picks three sidejobs from the sidejob modifiers, stores their identifiers as the session's
     * active sidejobs and clears the reset flag that applyStatModifier sets when the job changes.
     * With no session it returns an empty list and stores nothing.
     */
    public List<SidejobModifier> getNextSidejob(final @NonNull Context context) {
        if (session == null)
            return new ArrayList<>();

        List<Modifier> availableSidejobModifiers = statModifiersWithIdentifier("sidejob_stat");

        List<SidejobModifier> nextSidejobs = SidejobGenerator.Companion.getNextSidejobs(availableSidejobModifiers, context, 3);

        ArrayList<String> sidejobIds = new ArrayList<>();
        for (SidejobModifier modifier : nextSidejobs)
            sidejobIds.add(modifier.getIdentifier());

        session.getSettings().setActiveSideJobs(sidejobIds);
        session.getSettings().setNeedResetSidejobs(false);

        return nextSidejobs;
    }

    /**
     * Builds and installs a brand-new session: it reloads data, gives each default stat that has a
     * default modifier a starting experience, starts the clock at the current month, seeds casino
     * chips, then installs the session and recomputes multipliers.
     */
    public void beginNewSessionWithName(final @NonNull Context context, String name, Boolean modifySession, Boolean startPause, Boolean newSession) {
        reloadGameData(context);
        List<Stat> defaultStats = GameData.getDefaultStats(context);

        for (Stat stat : defaultStats) {
            if (defaultStatModifiers.keySet().contains(stat.getIdentifier())) {
                Modifier modifier = defaultStatModifiers.get(stat.getIdentifier());
                stat.setExperience(context, new ModifierExperience(modifier, context));
            }
        }

        // Game time starts at midnight on the first of the current month: a call at 14:35 on the
        // 17th yields the 1st at 00:00:00.000. HOUR, AM_PM and HOUR_OF_DAY are all cleared because
        // Calendar can rebuild the hour from either pair.
        Date today = new Date();
        Calendar todayCalendar = Calendar.getInstance();
        todayCalendar.setTime(today);
        todayCalendar.set(Calendar.DAY_OF_MONTH, 1);
        todayCalendar.clear(Calendar.HOUR_OF_DAY);
        todayCalendar.clear(Calendar.AM_PM);
        todayCalendar.clear(Calendar.HOUR);
        todayCalendar.clear(Calendar.SECOND);
        todayCalendar.clear(Calendar.MILLISECOND);
        todayCalendar.clear(Calendar.MINUTE);
        Date date = todayCalendar.getTime();

        Time engineTime = new Time(date);
        // Seeded here so the first daily tick in the starting month does not run the new-month
        // branch.
        lastProcessedMonth = engineTime.currentMonth();

        Character character = new Character(context, name, defaultStats, engineTime.getTimestamp());
        // With casino type 1 and a balance object, the character begins with each initial chip
        // nominal and count from the casino balance.
        if (GameManager.getSharedManager().getCasino_type() == 1) {
            if (getCasinoManager() != null) {
                CasinoBalanceObject balanceObject = getCasinoManager().getBalanceObject();
                if (balanceObject != null) {
                    for (CharacterCasinoState.Nominal nominal2 : balanceObject.getChips().getInitial()) {
                        character.getCasinoState().changeNominalWithCount(nominal2.nominal, nominal2.count);
                    }
                }
            }
        }
        Session session = new Session(context, character, engineTime, startPause);
        // Stored as an ordinal; saveSession maps it back to a last-session slot and allSessions
        // filters on it.
        session.environment = AppConfigurator.getInstance().getEnvironment().ordinal();

        if (modifySession)
            GameData.modifySession(context, session);

        session.setNewSession(newSession);
        // Only new sessions schedule the first interstitial timer, and only when an ad timer
        // duration is configured.
        if (newSession) {
            if (GameManager.getSharedManager().get_adTimerDuration() != null) {
                session.getSettings().addTimingObject("next_interstitial_date", true, GameManager.getSharedManager().get_adTimerDuration().intValue());
            }
        }

        // Set Session
        setSession(context, session);

        // Runs after setSession because changeMultipliers returns at once while no session is set.
        changeMultipliers(context);

        Log.d("LifeEngine", "");
        Log.d("LifeEngine", String.format("Month %s", engineTime.currentMonth()));
        // Always leaves the engine not resumed; with startPause the handler queue is also cleared
        // through pause().
        setResumed(false);
        if (startPause)
            pause();
    }

    /**
     * Loads a stored session by identifier. If no row matches or its JSON cannot be read, it
     * returns and leaves the current session in place.
     */
    public void loadSessionWithIdentifier(final @NonNull Context context, final String identifier) {
        reloadGameData(context);

        Realm realm = Realm.getDefaultInstance();
        SessionDataModel realmObject = realm.where(SessionDataModel.class)
                .equalTo("identifier", identifier)
                .findFirst();
        if (realmObject == null) {
            return;
        }

        Session session;
        try {
            session = new ObjectMapper().readValue(realmObject.getSessionData(), Session.class);
        } catch (IOException ex) {
            ex.getCause();
            Log.d("LifeEngine", ex.getLocalizedMessage());
            return;
        }
        // Stats are brought up to date with current game data before the session is installed.
        session.getCharacter().actualizeStats(context);
        // Taken from the saved clock, so a loaded session resumes without a false month change.
        lastProcessedMonth = session.getTime().currentMonth();
        setSession(context, session);

        // Restore runs only after setSession has wired the session into the tutorial and quest
        // managers.
        session.restore(context);
    }

    /**
     * Synchronized because month ticks on the worker thread and callers on other threads can both
     * save. The whole session is serialized, upserted into Realm under its identifier and recorded
     * as the last session for its environment: COMMI when the stored ordinal matches it, ZTH
     * otherwise. A serialization failure is printed and nothing is written.
     */
    public synchronized void saveSession(final @NonNull Context context) {
        if (session == null)
            return;

        String sessionData;
        try {
            sessionData = new ObjectMapper().writeValueAsString(session);
        } catch (JsonProcessingException ex) {
            ex.printStackTrace();
            return;
        }

        final SessionDataModel realmObject =
                new SessionDataModel(session.identifier, session.creationTime, sessionData);

        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(realmObject));
        SharedPrefsHelper.setLastSession(context, session.environment == EAppEnvironment.COMMI.ordinal() ? EAppEnvironment.COMMI : EAppEnvironment.ZTH, session.identifier);
    }

    /**
     * Removes every stored row with this identifier and then unloads the engine's session, whether
     * or not it was the deleted one.
     */
    public void deleteSessionWithIdentifier(final String identifier) {
        Realm realm = Realm.getDefaultInstance();

        realm.executeTransaction(r -> {
            RealmResults<SessionDataModel> result =
                    r.where(SessionDataModel.class).equalTo("identifier", identifier).findAll();
            result.deleteAllFromRealm();
        });

        setSession(null, null);
    }

    /**
     * Syncs stored sessions with the server and ends each branch by running the callback, directly
     * or through upload or download. Without finished auth, or on a failed request, missing data
     * or a false email flag, nothing is synced. Remote file names trigger a download; an empty or
     * missing list uploads the local sessions instead.
     */
    public void checkDownloadOrUploadRemoteSessions(Context context, Runnable callback) {
        if (!FacebookAuthManager.Companion.getINSTANCE().isDone(context)) {
            callback.run();
            return;
        }

        Api.getInstance().getRemoteSessions(context, new ApiServiceJSONCallback() {
            @Override
            public void failed(Exception exception) {
                callback.run();
            }

            @Override
            public void success(JSONObject response) {
                JSONObject data;

                // Walks response → "response" → "data", reassigning data at each step; any missing
                // level skips syncing.
                if ((response == null) || ((data = response.optJSONObject("response")) == null) ||
                        ((data = data.optJSONObject("data")) == null)) {
                    callback.run();
                    return;
                }

                boolean hasEmail = data.optBoolean("has_facebook_email", false);
                if (!hasEmail) {
                    callback.run();
                    return;
                }

                JSONArray filesArray = data.optJSONArray("files");
                if (filesArray == null || filesArray.length() <= 0) {
                    uploadAllSessions(context, callback);
                    return;
                }

                ArrayList<String> fileNames = new ArrayList<>();
                for (int i = 0; i < filesArray.length(); i++) {
                    String fileName = filesArray.optString(i);
                    // Empty names are dropped before downloading; a list of only empty names
                    // counts as no remote files.
                    if (fileName.length() == 0) {
                        continue;
                    }
                    fileNames.add(fileName);
                }

                if (fileNames.size() > 0) {
                    downloadAllSessions(fileNames, callback);
                } else {
                    uploadAllSessions(context, callback);
                }
            }
        });
    }

    /**
     * Downloads each named session into the cache and imports it. The semaphore starts with one
     * permit per name; each started download takes one and its callback returns it. The waiting
     * thread then asks for as many permits as downloads started, which it gets only after they
     * have finished: with three names all started, the loop drains it to zero and the waiter
     * blocks until three callbacks have released.
     */
    public void downloadAllSessions(ArrayList<String> remoteSessions, Runnable callback) {
        Semaphore semaphore = new Semaphore(remoteSessions.size());

        ZTHApplication app = ZTHApplication.getInstance();

        ArrayList<String> saveFiles = new ArrayList<>();
        int semaphoreUsers = 0;
        for (String fileName : remoteSessions) {
            try {
                URL url = new URL(Api.getInstance().getBalanceUrl() + fileName);

                // The file mirrors the URL path inside the cache directory.
                File file = new File(FileHelper.Companion.cachePath(app), url.getPath());

                semaphore.acquire();

                Api.getInstance().downloadSession(app, url.toString(), file, new ApiServiceFileCallback() {
                    @Override
                    public void failed(Exception exception) {
                        semaphore.release();
                    }

                    @Override
                    public void success(String path) {
                        // Callbacks can arrive on other threads, so the shared list is locked
                        // while appending; it is read only after the waiter has its permits.
                        synchronized (saveFiles) {
                            saveFiles.add(path);
                        }
                        semaphore.release();
                    }
                });

                semaphoreUsers++;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        int finalSemaphoreUsers = semaphoreUsers;
        // Waits on its own thread so the caller is not blocked; after importing, it runs the
        // callback and broadcasts "sessions_downloaded".
        new Thread(() -> {
            try {
                semaphore.acquire(finalSemaphoreUsers);
            } catch (InterruptedException e) {
                Log.e("ERROR WAIT", e.getLocalizedMessage());
            }

            for (String path : saveFiles) {
                importSessionInFile(new File(path));
            }

            callback.run();
            LocalBroadcastManager.getInstance(ZTHApplication.getInstance()).sendBroadcast(new Intent("sessions_downloaded"));
        }).start();
    }

    /**
     * Stores one downloaded session file. The current session's identifier is never overwritten,
     * and a stored copy wins when its creationTime is equal or later: stored 1000 versus imported
     * 900 keeps the stored one. Otherwise the raw file contents are upserted. Any read or parse
     * error skips the file silently.
     */
    private void importSessionInFile(File file) {
        String contents = FileHelper.Companion.readFile(file);
        ObjectMapper mapper = new ObjectMapper();
        try {
            Session importedSession = mapper.readValue(contents, Session.class);

            if (session != null) {
                if (importedSession.identifier.equals(session.identifier)) {
                    return;
                }
            }

            Realm realm = Realm.getDefaultInstance();
            Realm def = Realm.getDefaultInstance();
            SessionDataModel currentModel = def.where(SessionDataModel.class).equalTo("identifier", importedSession.identifier).findFirst();
            if (currentModel != null) {
                try {
                    Session currentSession = new ObjectMapper().readValue(currentModel.getSessionData(), Session.class);
                    if (currentSession.creationTime >= importedSession.creationTime) {
                        return;
                    }
                } catch (Exception ex) {
                }
            }

            SessionDataModel realmObject =
                    new SessionDataModel(importedSession.identifier, importedSession.creationTime, contents);

            realm.executeTransaction(r -> r.copyToRealmOrUpdate(realmObject));
        } catch (Exception ignored) {
        }
    }

    /**
     * Writes the current session as JSON to "<identifier>.json" in the cache, deleting any older
     * copy first, and hands the file to the upload call together with the callback. With no
     * session, unfinished auth or a serialization error, only the callback runs.
     */
    public void uploadCurrentSession(Context context, Runnable callback) {
        if (session == null || !FacebookAuthManager.Companion.getINSTANCE().isDone(context)) {
            callback.run();
            return;
        }

        String contents;
        try {
            contents = new ObjectMapper().writeValueAsString(session);
            Log.d("SESSION", contents);

            File file = new File(FileHelper.Companion.cachePath(context), session.getIdentifier() + ".json");
            try {
                file.delete();
            } catch (Exception ignored) {
            }
            FileHelper.Companion.saveFile(contents, file);

            Api.getInstance().uploadSession(context, session.identifier, file, callback);
        } catch (JsonProcessingException e) {
            callback.run();
        }
    }

    /**
     * Uploads every stored session, newest first, from a background thread. Each row's raw JSON is
     * written to a cache file before its upload starts, and the callback runs once the wait below
     * ends; with no stored sessions, acquire(0) returns at once.
     */
    public void uploadAllSessions(Context context, Runnable callback) {
        new Thread(() -> {
            RealmResults<SessionDataModel> result;

            Realm realm = Realm.getDefaultInstance();
            result = realm.where(SessionDataModel.class).sort("creationTimestamp", Sort.DESCENDING).findAll();
            Semaphore uploaded = new Semaphore(0);
            for (final SessionDataModel model : result) {
                try {
                    File file = new File(FileHelper.Companion.cachePath(context), model.getIdentifier() + ".json");
                    FileHelper.Companion.saveFile(model.getSessionData(), file);
                    Api.getInstance().uploadSession(context, model.getIdentifier(), file, () -> {
                        Log.d("@DASH", "UPLOAD FINISHED");
                        uploaded.release();
                    });
                } catch (Exception ex) {
                    uploaded.release();
                    ex.getCause();
                    Log.d("@DASH", ex.getLocalizedMessage());
                }
            }

            try {
                // Blocks until one release per stored session. Releases come from upload
                // callbacks, or here for a session whose upload could not start.
                uploaded.acquire(result.size());
            } catch (InterruptedException interruptedException) {
                Log.d("@DASH", "WAIT UPLOAD SESSIONS FAILED:\n" + interruptedException.getLocalizedMessage());
            }

            Log.d("@DASH", "UPLOAD SESSIONS(" + result.size() + ") FINISHED");

            callback.run();
        }).start();
    }

    /**
     * Reads all stored sessions on the calling thread, newest creationTimestamp first, and parses
     * each row into a Session.
     */
    public List<Session> allSessions(){
        List<Session> sessions = new ArrayList<>();
        RealmResults<SessionDataModel> result;

        Realm realm = Realm.getDefaultInstance();
        result = realm.where(SessionDataModel.class).sort("creationTimestamp", Sort.DESCENDING).findAll();
        for (final SessionDataModel model : result) {
            Session session = null;
            try {
                session = new ObjectMapper().readValue(model.getSessionData(), Session.class);
            } catch (IOException ex) {
                ex.getCause();
                Log.d("@DASH", ex.getLocalizedMessage());
            }

            // Unreadable rows and sessions with an environment above COMMI (2) are left out.
            if (session == null) continue;
            if (session.environment > 2) continue;

            sessions.add(session);
        }

        return sessions;
    }

    /**
     * Stops ticks and broadcasts the pause before clearing the session, so no day is processed
     * against the outgoing session.
     */
    public void unloadCurrentSession() {
        pause();
        setSession(null, null);
    }

    /**
     * Returns the list held in statModifiers itself, not a copy, so sorting it changes the order
     * every later caller sees; it is null before game data loads.
     */
    public List<Modifier> statModifiersWithIdentifier(final String statIdentifier) {
        if (statModifiers == null) return null;
        return statModifiers.get(statIdentifier);
    }

    /**
     * Used where a resume must not override an activity pause; otherwise the same as resume().
     */
    public void resumeIfNotPausedByLifeCycle(final @NonNull Context context) {
        Log.d("LifeEngine", "Try to resume if not paused by lifecycle");
        if (pausedOnLifeCycle) {
            Log.d("LifeEngine", "Try failed, ignore resuming");
        } else {
            resume(context);
        }
    }

    /**
     * Starts day ticks only once the tutorial allows free play and the engine is neither running
     * nor paused by the activity. The first tick fires one day length later, and pending router
     * warnings are shown right away.
     */
    public void resume(final @NonNull Context context) {
        if (!TutorialManager.getSharedManager(context).isFreeGame()) {
            return;
        }

        if (resumed || pausedOnLifeCycle) {
            if (pausedOnLifeCycle) {
                Log.i("LifeEngine", "Can't resume. Paused by lifecycle");
            }
        } else {
            Log.i("LifeEngine", "LifeEngine is resumed");
            setResumed(true);
            postNewDayProcess(context);

            // Show warnings
            Router.getSharedRouter().showWarnings();
        }
    }

    /**
     * Public pause: marks the engine not resumed and drops any pending tick; the lifecycle flag is
     * left alone.
     */
    public void pause() {
        Log.i("LifeEngine", "LifeEngine is paused");
        pauseCountingDays();
    }

    /**
     * The flag is cleared first because resume() refuses to start while it is set.
     */
    public void onActivityResume(final @NonNull Context context) {
        Log.d("LifeEngine", "Resumed by lifecycle");
        pausedOnLifeCycle = false;

        if (!resumed) {
            resume(context);
        }
    }

    /**
     * Sets the flag before pausing so that a tick already running on the worker thread returns
     * without processing.
     */
    public void onActivityPause() {
        Log.d("LifeEngine", "Paused by lifecycle");
        pausedOnLifeCycle = true;

        if (resumed) {
            pause();
        }
    }

    /**
     * Keeps one day tick pending at most, and none while paused: a tick running on the worker
     * thread while pause() runs on the main thread posts no next one.
     */
    private synchronized void postNewDayProcess(final @NonNull Context context) {
        workerHandler.removeCallbacksAndMessages(null);
        if (!resumed) return;
        // processNewDay posts the following tick itself near its start, so the chain keeps going
        // while resumed; an exception in a day is logged and swallowed so the looper thread
        // survives.
        workerHandler.postDelayed(() -> {
            try {
                processNewDay(context);
            } catch (Exception ex) {
                Log.i("LifeEngine", "handle day failed: " + ex.getLocalizedMessage());
            }
        }, GameManager.getSharedManager().getDayLength(context));
    }

    /**
     * Shares the lock with postNewDayProcess, so clearing the queue and re-posting a tick cannot
     * interleave.
     */
    private synchronized void pauseCountingDays() {
        setResumed(false);
        workerHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Computes the age the game clock implies. Without a birth timestamp it returns 0 on every day
     * except the character's birthday, when it returns current age + 1, so the caller's comparison
     * fires only on that day. With a timestamp, the stored age offset (or 17 years) is subtracted
     * from the birth moment and whole years are counted: with no offset, one game year after the
     * birth timestamp gives 18.
     */
    private int ageYears(Time time) {
        int age = 0;
        if (session.getCharacter().getBirthDateTimestamp() == null) {
            age = 0;
            if (time.currentDayAndMonth().equals(session.getCharacter().birthDayAndMonth())) {
                age = session.getCharacter().age().intValue() + 1;
            }
        } else {
            Calendar currentCalendar = Calendar.getInstance();
            // Both instants use the default zone's raw offset, without daylight saving, so they
            // are converted the same way and the year difference is not skewed by it.
            LocalDateTime currentTime = LocalDateTime.ofEpochSecond(time.getTimestamp() / 1000, 0, ZoneOffset.ofTotalSeconds(currentCalendar.getTimeZone().getRawOffset() / 1000));
            LocalDateTime birth = LocalDateTime.ofEpochSecond(session.getCharacter().getBirthDateTimestamp() / 1000, 0, ZoneOffset.ofTotalSeconds(currentCalendar.getTimeZone().getRawOffset() / 1000));
            if (session.getCharacter().getAgeOffset() != null) {
                birth = birth.minusYears(session.getCharacter().getAgeOffset().intValue());
            }
            else {
                birth = birth.minusYears(17);
            }
            age = (int)ChronoUnit.YEARS.between(birth, currentTime);
        }

        return age;
    }

    /**
     * One game day. It returns without effect when no session is set, the activity is paused or
     * the tutorial is still running. Otherwise it advances the clock one day, applies birthdays
     * and any event booked for the new day, updates cooldowns and broadcasts the day. On a month
     * change it runs the monthly pipeline and saves; on other days it refreshes the happiness
     * multiplier log and broadcast.
     */
    private void processNewDay(final @NonNull Context context) {
        if (session == null || pausedOnLifeCycle) {
            if (pausedOnLifeCycle) {
                Log.d("LIFE ENGINE", "Try update day when app in backkground");
            }
            return;
        }
        if (!TutorialManager.getSharedManager(context).isFreeGame()) {
            return;
        }
        // Opens an events block that each branch below closes with endEventsBlock.
        session.startEventsBlock();

        // Captured before today's changes so the non-month branch can tell whether the happiness
        // multiplier moved.
        double prevMultiplierValue = session.happinessMultiplierValue(context);

        // Scheduled before today's work, so processing time does not delay the next tick and a
        // later exception does not end the chain.
        postNewDayProcess(context);

        Time time = session.getTime();
        time.updateWithInterval(REAL_DAY_LENGTH_IN_MS);

        // Age
        Integer age = ageYears(time);

        // Applies the difference as a count: an age of 30 computed as 31 passes 1 to
        // processBirthdayWithAge.
        if (age > session.getCharacter().age().intValue()) {
            processBirthdayWithAge(context, age - session.getCharacter().age().intValue());
        }

        // Events
        int currentDay = Integer.parseInt(time.currentDay());
        Event event = session.getEventMap().get(currentDay);
        if (event != null) {
            processEvent(context, event);
        }

        session.updateCooldownedModifiers();
        sendNewDayBroadcast();

        // Notify action events about the new day
        ActionEventsManager.getInstance().mainModuleDidHandleNewDay();

        if (!lastProcessedMonth.equals(time.currentMonth())) {
            lastProcessedMonth = time.currentMonth();
            session.cleanEventLogIfNeeded();
            processNewMonth(context);

            session.updateSimulatorEnterValuesIfNeeded();
            // Monthly exchange and casino bill counters start again from zero each month.
            session.getSettings().setExchangeBillsInMonth(0);
            session.getSettings().setCasinoBillsInMonth(0);

            Character character = session.getCharacter();
            Stat moneyStat = session.getStat("money_stat");

            session.endEventsBlock();

            TutorialManager.getSharedManager(context).monthFinished();

            // Reset monthly money counters and notify action events about the new month
            session.getSettings().setMonthSpentMoney(0.0);
            session.getSettings().setMonthEarnMoney(0.0);
            ActionEventsManager.getInstance().mainModuleDidHandleNewMonth();

            // Saved on the worker thread once per month, after all monthly counters have been
            // reset.
            saveSession(context);

            Intent changeMonthIntent = new Intent(ACTION_CHANGE_MONTH);
            localBroadcastManager.sendBroadcast(changeMonthIntent);

            Router.getSharedRouter().showWarnings();

            Log.i("LifeEngine", String.format("Month-u %s", time.currentMonth()));

            // Upload the session every uploadCurrentSessionPeriod months
            try {
                NumberFormat f = NumberFormat.getInstance(FormatHelper.enFormatter());
                Number num = f.parse(lastProcessedMonth);

                // A month number divisible by the period triggers an upload with an empty
                // callback: with a period of 6, "6" uploads and "7" does not. A non-numeric month
                // throws and is skipped by the catch.
                final int monthCount = Integer.parseInt(lastProcessedMonth);
                if (monthCount % uploadCurrentSessionPeriod == 0) {
                    uploadCurrentSession(context, new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                }
            } catch (Exception e) {
            }
        } else {
            // Outside month changes, subject descriptions whose fire time has passed trigger a
            // refresh of the multipliers log.
            boolean subjectChanged = false;
            for (SubjectDescription multiplierDescription : session.getHappinessMultiplierSubjectDescriptions()) {
                if (multiplierDescription.fireTimestamp < time.getTimestamp()) {
                    subjectChanged = true;
                }
            }

            if (subjectChanged) {
                session.updateMultipliersLog(context);
            }

            // Listeners hear about happiness only when the multiplier differs from its value at
            // the start of this day.
            if (session.happinessMultiplierValue(context) != prevMultiplierValue) {
                Intent intent = new Intent("com.zalmerio.zero2hero.ON_HAPPINES_MULTIPLIER_CHANGED");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }

            session.endEventsBlock();
        }
    }

    /**
     * True only when the router's current activity is a game or modifier screen.
     */
    boolean canShowDialogs() {
        AppCompatActivity activity = Router.getSharedRouter().getActivity();
        if (activity instanceof BaseModifierActivity) return true;
        if (activity instanceof GameActivity) return true;

        return false;
    }

    /**
     * Same as processBirthdayWithAge with a step of one, followed by the same multiplier
     * recalculation and score update.
     */
    private void processBirthday(final @NonNull Context context) {
        session.getCharacter().incrementAgeStat(context);
        changeMultipliers(context);
        GameCenterManager.getSharedManager().updateCurrentSessionScore(Router.getSharedRouter().getActivity());
    }

    /**
     * Raises the age stat by the given number of years, recomputes multipliers that may depend on
     * age and pushes the session score to the game-center manager.
     */
    private void processBirthdayWithAge(final @NonNull Context context, int age) {
        session.getCharacter().incrementAgeStat(context, age);
        changeMultipliers(context);
        GameCenterManager.getSharedManager().updateCurrentSessionScore(Router.getSharedRouter().getActivity());
    }

    /**
     * Monthly pipeline on a loaded session. It applies job and sidejob income, then stops the
     * costliest upkeep until money covers planned spending, applies the other stats' modifiers,
     * counts down job requirement grace, and builds the job, stat, health and happiness warnings.
     * Last it shows at most one popup and offers a newly unlocked job.
     */
    private void processNewMonth(final @NonNull Context context) {

        Stat statMoney = session.getStat("money_stat");
        double oldMoney = statMoney.getValue(context);

        // 1. Process job and sidejob
        Stat statJob = session.getStat("job_stat");
        // Job and sidejob modifiers run first, so salary lands before spending is checked; their
        // event schedules are rebuilt for the new level.
        if (statJob != null) {
            statJob.handleModifiers(context);
            updateStatEvents(context, statJob.getIdentifier());
        }

        Stat sidejobStat = session.getStat("sidejob_stat");
        if (sidejobStat != null) {
            sidejobStat.handleModifiers(context);
            updateStatEvents(context, sidejobStat.getIdentifier());
        }

        // Money is read again because the income above changed it.
        statMoney = session.getStat("money_stat");
        oldMoney = statMoney.getValue(context);

        // 2. Decrease modifiers
        Set<String> decreasedStatsIdentifiers = new HashSet<>();
        final List<Stat> statsToDecrease = new ArrayList<>();
        List<Stat> allStatsToDecrease = new ArrayList<>();

        // Candidates are taken in GameData's order; allStatsToDecrease keeps the full set for the
        // job-loss step.
        List<String> orderedIdentifiers = GameData.getSortedStatIdentifiersToDecrease();
        for (String id : orderedIdentifiers) {
            Stat stat = session.getStat(id);
            statsToDecrease.add(stat);
            allStatsToDecrease.add(stat);
        }

        // Sorts by main experience cycle cost, highest first, with extra experience cost breaking
        // ties; a pair with missing experience compares as -1. Example: costs 300 and 100 put the
        // 300 stat at the head.
        Collections.sort(statsToDecrease, (stat1, stat2) -> {
            if (stat1.getExperience() == null || stat2.getExperience() == null)
                return -1;

            int compare1 = Double.compare(stat2.getExperience().getModifier(context).getCycleCost(),
                    stat1.getExperience().getModifier(context).getCycleCost());

            if (compare1 == 0) {
                if (stat1.getExtraExperience() != null && stat2.getExtraExperience() != null)
                    return Double.compare(stat2.getExtraExperience().getModifier(context).getCycleCost(),
                            stat1.getExtraExperience().getModifier(context).getCycleCost());
                else
                    return -1;
            } else {
                return compare1;
            }
        });

        Stat moneyStat = session.getStat("money_stat");
        Character character = session.getCharacter();

        // While money is below planned spending, the head stat's modification is stopped and
        // planned spend is recomputed. The stat leaves the list only once it has neither
        // experience. Example: money 500, planned 800; stopping a 300-cost stat brings planned to
        // 500 and the loop ends.
        while (moneyStat.getValue(context) < character.getPlannedSpend() && statsToDecrease.size() > 0) {
            Stat stat = statsToDecrease.get(0);
            decreasedStatsIdentifiers.add(stat.getIdentifier());
            stat.stopModification(context);

            if (stat.getExperience() == null && stat.getExtraExperience() == null)
                statsToDecrease.remove(0);

            character.updatePlannedSpend(context);
        }

        Log.i("LifeEngine", String.format("Decreased modifiers for stats: %s", decreasedStatsIdentifiers));

        // Recomputed when upkeep was cut or any subject multipliers exist.
        if (decreasedStatsIdentifiers.size() > 0 || happinessSubjectMultipliers.size() > 0)
            changeMultipliers(context);

        // 3. Decrease Warnings
        Stat statHealth = session.getStat("health_stat");
        Stat statHappiness = session.getStat("happiness_stat");
        Stat statLife = session.getStat("life_stat");

        // Read before this month's stat income so the threshold warnings and the age message can
        // compare before and after.
        double oldHealth = statHealth.getValue(context);
        double oldHappiness = statHappiness.getValue(context);
        double oldAge = statLife.getValue(context);

        // 4. For all basic stats, apply income
        for (Stat stat : character.getStats()) {
            if (new ArrayList<String>() {{
                add("job_stat");
                add("age_stat");
                add("money_stat");
                add("sidejob_stat");
            }}.contains(stat.getIdentifier())) continue;
            stat.handleModifiers(context);
            updateStatEvents(context, stat.getIdentifier());

            if (stat.getIdentifier().equalsIgnoreCase("education_stat")) {
                Intent intent = new Intent("com.zalmerio.zero2hero.ACTION_CHANGE_EDUCATION");
                intent.putExtra("update_education", true);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        }

        // stop
        // - Job
        // - Add job
        boolean jobDecreased = false;

        Message jobMainWarning = null;

        // Grace countdown for an unmet main job: the first unmet month sets 2, each later unmet
        // month subtracts 1, and reaching 0 loses the job, so it goes on the third unmet month.
        // The counter is not reset in satisfied months, so these need not be consecutive.
        if (statJob.getExperience() != null && !statJob.getExperience().getModifier(context).isAvailable(context)) {
            if (session.mainJobNotSatisfyingDays == null)
                session.mainJobNotSatisfyingDays = 2.0;
            else session.mainJobNotSatisfyingDays -= 1;

            if (session.mainJobNotSatisfyingDays.intValue() == 0) {
                session.mainJobNotSatisfyingDays = null;
                jobDecreased = true;

                session.logMessage(statJob.getExperience().getIdentifier(), "DECREASED JOB");

                String reason = statJob.getExperience().notSatisfiedRequirements(context, context.getString(R.string.job_stat_requirements_invalid), true);
                if (jobMainWarning == null) jobMainWarning = new Message(context, reason, Message.MessageType.NEGATIVE);

                session.addEventMessage(jobMainWarning);
            }

            session.setStatusChange();
        }

        // Same countdown for the extra job; its message is added only when the main job did not
        // already produce one this month.
        if (statJob.getExtraExperience() != null) {
            if (!statJob.getExtraExperience().getModifier(context).isAvailable(context)) {
                if (session.addJobNotSatisfyingDays == null)
                    session.addJobNotSatisfyingDays = 2.0;
                else
                    session.addJobNotSatisfyingDays -= 1;

                if (session.addJobNotSatisfyingDays.intValue() == 0) {
                    session.addJobNotSatisfyingDays = null;
                    jobDecreased = true;

                    session.logMessage(statJob.getExtraExperience().getIdentifier(), "DECREASED JOB");

                    if (jobMainWarning == null) {
                        String reason = statJob.getExtraExperience().notSatisfiedRequirements(context, context.getString(R.string.job_stat_add_requirements_invalid), true);
                        jobMainWarning = new Message(context, reason, Message.MessageType.NEGATIVE);
                        session.addEventMessage(jobMainWarning);
                    }
                }
            }
        }

        Warning jobWarning = null;
        Warning statWarning = null;

        // Losing a job stops every decreasable stat's modification and both job experiences, logs
        // the loss to analytics and wraps the job message in a job warning.
        if (jobDecreased) {
            AnalyticsManager.getInstance().logEvent(context, HGAnalyticsEvents.LossJob, null);

            // 5. If job stopped all modifier on stats
            for (Stat stat : allStatsToDecrease) {
                stat.stopModification(context);
            }

            ModifierExperience secExp = statJob.getExperience();
            if (secExp != null) statJob.stopModification(context, secExp.getIdentifier());
            ModifierExperience extraExp = statJob.getExtraExperience();
            if (extraExp != null) statJob.stopModification(context, extraExp.getIdentifier());

            String lostJob = "";
            if (extraExp != null) lostJob = extraExp.getIdentifier();
            else if(secExp != null) lostJob = secExp.getIdentifier();

            session.logMessage("All stats", "DECREASED");

            jobWarning = new Warning(jobMainWarning, WarningType.WarningTypeJob);
        } else {
            // 6. If other modifiers stopped
            List<Message> messages = new ArrayList<>();
            for (String identifier : decreasedStatsIdentifiers) {
                String key = GameData.getLocalizedKeyForDecreasedStatModifier(identifier);
                String statImageName = GameData.getImageNameForStatWithIdentifier(identifier);
                String message = String.format("<%s> %s", statImageName, ResourceHelper.getLocalizedString(context, key));

                Message msg = new Message(context, message);
                msg.setPriority(2);
                messages.add(msg);
                session.addEventMessage(msg);
            }

            if (messages.size() > 0) {
                String stopped = TextUtils.join(", ", decreasedStatsIdentifiers);
                session.logMessage(stopped, "DECREASED");

                statWarning = new Warning(messages, WarningType.WarningTypeDefault);
            }

            changeMultipliers(context);
        }

        // 5. Apply age updates
        double oldYears = (oldAge / 12);
        double newYears = (statLife.getValue(context) / 12);

        if ((int) oldYears != (int) newYears) {
            String yearString = String.format(context.getString(R.string.label_format_status_life), FormatHelper.age(context, newYears + 1));
            String age = String.format("<ic_life> %s", yearString);
            Message message = new Message(context, age);
            session.addEventMessage(message);

            session.logMessage(String.format("%f changed to %f | full: %f", oldYears, newYears, newYears + 1), "ENGINE");
        }

        // 7. Update warnings (health, happiness)

        Integer lostHappiness = null;
        Integer lostHealth = null;
        for (Integer key : new ArrayList<Integer>() {{
            add(10);
            add(25);
            add(50);
        }}) {
            double healthValue = statHealth.getValue(context);
            double happinessValue = statHappiness.getValue(context);

            if (lostHappiness == null) {
                if (key <= oldHappiness && key > happinessValue) {
                    lostHappiness = key;
                }
            }

            if (lostHealth == null) {
                if (key <= oldHealth && key > healthValue) {
                    lostHealth = key;
                }
            }
        }

        Warning healthWarning = null;
        if (lostHealth != null) {
            String message = String.format("<%s> %s",
                    GameData.getImageNameForStatWithIdentifier("health_stat"),
                    ResourceHelper.getLocalizedString(context, String.format("character_stat_health_changed_%d", lostHealth)));
            Message msg = new Message(context, message);
            healthWarning = new Warning(msg, WarningType.WarningTypeHealth);
        }

        Warning happinessWarning = null;
        if (lostHappiness != null) {
            String message = String.format("<ic_unhappiness> %s", ResourceHelper.getLocalizedString(context, String.format("character_stat_happiness_changed_%d", lostHappiness)));
            Message msg = new Message(context, message);
            happinessWarning = new Warning(msg, WarningType.WarningTypeHappiness);
        }

        // Check it - alive or no
        if (session.alive()) {
            List<Warning> localWarnings = new ArrayList<>();
            List<Message> messages = session.statusMessagesWithType(context, Session.StatusMessagesType.WARNINGS_ONLY_SINGLE_JOB);
            if (messages.size() > 0)
                localWarnings.add(new Warning(messages, WarningType.WarningTypeDefault));

            if (happinessWarning != null) localWarnings.add(happinessWarning);
            if (healthWarning != null) localWarnings.add(healthWarning);
            if (jobWarning != null) localWarnings.add(jobWarning);
            if (statWarning != null) localWarnings.add(statWarning);

            if (!localWarnings.isEmpty())
                Router.getSharedRouter().addWarnings(localWarnings);
        }

        // 9. Updated planned spend
        character.updatePlannedSpend(context);

        double newMoney = statMoney.getValue(context);
        double plannedSpend = character.getPlannedSpend();
        double salary = session.getStat("job_stat").income(context);

        String message = String.format("Money: %f | Salary: %f | Expense: %f | Health: %f | Happiness: %f | Life: %f", newMoney, salary, plannedSpend, session.getStat("health_stat").getValue(context), session.getStat("happiness_stat").getValue(context), session.getStat("life_stat").getValue(context));
        session.logMessage(message, "NEW MONTH");

        // At most one popup a month: booster packs first (only on game or modifier screens), then
        // feedback, cross promo, passport and mega bonus, each tried only if none before it
        // showed.
        Boolean displayedBoosterPack = false;
        AppCompatActivity activity = Router.getSharedRouter().getActivity();
        if (activity instanceof GameActivity || activity instanceof BaseModifierActivity) {
            displayedBoosterPack = BoosterPacksManager.getSharedManager(context).showBoosterPack(statJob.getExperience());
            if (!displayedBoosterPack) {
                displayedBoosterPack = BoosterPacksManager.getSharedManager(context).showBoosterPack(statJob.getExtraExperience());
            }
        }

        if (!displayedBoosterPack) {
            displayedBoosterPack = checkForFeedback(statJob);
        }

        if (!displayedBoosterPack) {
            displayedBoosterPack = checkForCrossPromo(context, statJob);
        }

        if (!displayedBoosterPack) {
            displayedBoosterPack = checkForPassportIssue(context);
        }
        if (!displayedBoosterPack) {
            checkForMegaBonus(context, this.session, statJob);
        }

        // Runs whatever popup was shown, since it only adds an event message.
        checkIfNewJobAvailable(context);
    }

    /**
     * True only when the promo was shown: on the first renewed cycle of extra job
     * "job_stat_modifier_1_1_4", or in the CITYMAN app on the first renewed cycle of main job
     * "job_stat_modifier_2_1".
     */
    private boolean checkForCrossPromo(@NonNull Context context, @NonNull Stat jobStat) {
        boolean resp = false;

        if (jobStat.getExtraExperience() != null && jobStat.getExtraExperience().getIdentifier().equals("job_stat_modifier_1_1_4")
                && jobStat.getExtraExperience().getRenewedCycle() == 1) {
            AppManager manager = AppManager.getSharedManager(context);
            resp = manager.checkCrossPromoAppStatus(true);
        } else if (AppConfigurator.currentAppType() == AppConfigurator.EAppType.CITYMAN) {
            if (jobStat.getExperience() != null && jobStat.getExperience().getIdentifier().equals("job_stat_modifier_2_1")) {
                if (jobStat.getExperience().getRenewedCycle() == 1) {
                    AppManager manager = AppManager.getSharedManager(context);
                    resp = manager.checkBuyCommunist(context, true);
                }
            }
        }


        return resp;
    }

    /**
     * Shows the feedback dialog when the session flag is set and the current activity is neither
     * busy nor the casino or exchange. The flag is cleared before showing so the dialog appears
     * once; accepting credits the reward to the session current at click time.
     */
    private boolean showFeedbackDialog() {
        if (session == null) return false;

        Object currentShowFeedback = session.getSettings().getValue("need_show_feedback");
        if (currentShowFeedback != null && (boolean)currentShowFeedback) {
            BaseActivityInterface activity = Router.getSharedRouter().getBaseActivityInterface();
            if (activity != null && !activity.isBusy() && !activity.name().equals("casino") && !activity.name().equals("exchange")) {
                session.getSettings().setValue("need_show_feedback", false);

                FeedbackDialog dialog = new FeedbackDialog();
                dialog.setAcceptListener(new DialogAcceptListener() {
                    @Override
                    public void onAcceptClick() {
                        if (session == null) return;

                        String identifier = session.identifier;
                        rewardSession(activity.get(), identifier);
                    }

                    @Override
                    public void onCancelClick() { }
                });

                activity.showFragment(dialog, "dialog_feedback");
                return true;
            }
        }

        return false;
    }

    /**
     * Reaching the first renewed cycle of "job_stat_modifier_1_6" sets the flag. Because the flag
     * stays set until the dialog actually shows, later months retry when the screen was
     * unsuitable.
     */
    private boolean checkForFeedback(@NonNull Stat stat) {
        boolean result = false;

        if (stat.getExperience() != null) {
            if (stat.getExperience().getIdentifier().equals("job_stat_modifier_1_6")) {
                if (stat.getExperience().getRenewedCycle() == 1) {
                    if (session != null) session.getSettings().setValue("need_show_feedback", true);
                }
            }
        }

        result = showFeedbackDialog();

        return result;
    }

    /**
     * Needs a loaded session. An issued passport always allows renaming; otherwise the tutorial
     * must be finished and the name must differ from the default.
     */
    public boolean isEditNameEnabled(Context context) {
        if (SharedPrefsHelper.getBoolean(context, String.format("passport_issued_%s", session.identifier), false))
            return true;

        if (!TutorialManager.getSharedManager(context).isFreeGame())
            return false;
        return !session.getCharacter().getName().equals("John Doyle");
    }

    public void showChangeName(Context context) {
        if (!isEditNameEnabled(context)) return;

        BaseActivityInterface activity = Router.getSharedRouter().getBaseActivityInterface();
        if (activity instanceof StatusActivity) ((StatusActivity)activity).showNameChangeDialog();
    }

    /**
     * Offers the rename dialog only after the tutorial, while the name is still the default, when
     * the passport preference is not set and a game activity is showing. Returns true only when
     * the dialog was shown.
     */
    private boolean checkForPassportIssue(Context context) {
        boolean result = false;

        if (!TutorialManager.getSharedManager(context).isFreeGame()) {
            Log.d("PassportIssue", "Tutorial not ended, no passport issue");
            return result;
        }

        if (!session.getCharacter().getName().equals("John Doyle")) {
            Log.d("PassportIssue", "Name is already custom, no passport issue");
            return result;
        }

        if (SharedPrefsHelper.getBoolean(context, String.format("passport_issued_%s", session.identifier), false)) {
            Log.d("PassportIssue", "Passport already issued");
            return result;
        }

        BaseActivityInterface activity = Router.getSharedRouter().getBaseActivityInterface();
        if (activity instanceof GameActivity) {
            ((LifeActivityInterface)activity).showNameChangeDialog();
            result = true;
        }

        return result;

    }

    /**
     * Needs at least two cycles of "job_stat_modifier_1_2" and a game time past the stored next
     * date (-1 means none stored). A busy immersive activity suppresses it. The next date is
     * stored before the dialog is shown, so repeated months stay quiet until that date passes.
     */
    private boolean checkForMegaBonus(@NonNull Context context, @NonNull Session session, @NonNull Stat stat) {
        if (!TutorialManager.getSharedManager(context).isFreeGame()) {
            Log.d("MegaBonus", "MegaBonus not shown because Tutorial is in progress");
            return false;
        }

        boolean result = false;

        ModifierExperience exp = stat.getModifierExperience("job_stat_modifier_1_2");
        if (exp != null && exp.getCurrentCycle() >= 2) {
            long targetData = SharedPrefsHelper.getLong(context, String.format("mega_bonus_date_%s", session.identifier), -1);
            if (targetData != -1) {
                if (session.getTime().getTimestamp() <= targetData) {
                    return false;
                }
            }

            BaseActivityInterface baseActivity = Router.getSharedRouter().getBaseActivityInterface();
            if (baseActivity instanceof LifeActivityInterface) {
                LifeActivityInterface activity = (LifeActivityInterface) baseActivity;

                if (activity instanceof ImmersiveActivity) {
                    ImmersiveActivity genericActivity = (ImmersiveActivity)activity;
                    if (genericActivity.isBusy()) return false;
                }

                updateMegaBonusDate(context);

                activity.showDonateForAdDialog();
                result = true;
            }
        }

        return result;
    }

    /**
     * Stores the next allowed mega bonus game date for this session: 10 real minutes, or 20 once a
     * first purchase is tracked, converted into game days. Example: 600000 ms with a 30000 ms day
     * gives 20 days after the current game time.
     */
    public void updateMegaBonusDate(final @NonNull Context context) {
        int megaBonusMinutes = 10;

        boolean firstPurchaseTracked = SharedPrefsHelper.getBoolean(context, "first_purchase_tracked", false);
        if (firstPurchaseTracked) {
            megaBonusMinutes = 20;
        }

        int timerInterval = megaBonusMinutes * 60000;
        int dayLength = (int)GameManager.getSharedManager().getDayLength(context);

        // Number of game days that pass during the real-time interval
        int days = timerInterval / dayLength;

        Calendar calendarObj = Calendar.getInstance();
        calendarObj.setTime(new Date(session.getTime().getTimestamp()));
        calendarObj.add(Calendar.DAY_OF_MONTH, days);

        long targetData = calendarObj.getTime().getTime();
        SharedPrefsHelper.setLong(context, String.format("mega_bonus_date_%s", session.identifier), targetData);
    }

    /**
     * Reward is the configured multiplier times job income, never below 500: a multiplier of 2 on
     * an income of 100 gives 200, raised to 500.
     */
    public double adRewardSum(Context context) {
        if (session != null) {

            double value = GameManager.getSharedManager().getRewardAdsSalaryMultiplier() * session.getStat("job_stat").income(context);
            return Math.max(value, 500);
        }

        return 500;
    }

    /**
     * Returns the job after the current one in the level progression, or the first job when none
     * is held. It sorts the shared job list in place by value and then income. Jobs are grouped
     * into steps: a value exactly one above the current level opens a new group, and a bigger jump
     * adds a null marker to the open group and keeps filling it. Values 1, 1, 2, 4 give [m1, m2]
     * and [m3, null, m4].
     */
    public Modifier findNextJobModifier(final @NonNull Context context) {
        if (session == null)
            return null;

        List<List<Modifier>> allSteps = new ArrayList<>();

        List<Modifier> allJobs = statModifiersWithIdentifier("job_stat");
        Collections.sort(allJobs, (modifier2, modifier1) -> {
            int valueCompare = Double.compare(modifier2.getValue(context), modifier1.getValue(context));

            if (valueCompare == 0)
                return Double.compare(modifier2.getIncome(), modifier1.getIncome());
            else
                return valueCompare;
        });

        double currentLevel = 0;
        for (Modifier modifier : allJobs) {

            double newLevel = modifier.getValue(context);

            List<Modifier> lastGroup = allSteps.isEmpty() ? null : allSteps.get(allSteps.size() - 1);

            if ((int)(currentLevel + 1) == newLevel) {
                currentLevel = newLevel;

                lastGroup = new ArrayList<Modifier>();
                allSteps.add(lastGroup);

            } else if (currentLevel < newLevel) {
                if (lastGroup != null && !lastGroup.contains(null)) {
                    lastGroup.add(null);
                }

                currentLevel = newLevel;
            }

            // Jobs before the first group opens, such as those with value 0, belong to no group
            // and can never be offered.
            if (lastGroup != null) {
                lastGroup.add(modifier);
            }
        }

        // Get current modifier
        Modifier switchAfter = null;
        String currentId = null;

        Stat stat = session.getStat("job_stat");
        // The extra job takes precedence over the main job as the position in the progression.
        if (stat.getExtraExperience() != null) {
            currentId = stat.getExtraExperience().getIdentifier();
        } else {
            if (stat.getExperience() != null) {
                currentId = stat.getExperience().getIdentifier();
            }
        }

        if (currentId != null) {
            boolean shouldSwitch = false;

            for (List<Modifier> cycle : allSteps) {
                for (Modifier modifier : cycle) {
                    if (modifier == null)
                        continue;

                    if (shouldSwitch) {
                        switchAfter = modifier;
                        break;
                    } else {
                        if (modifier.getIdentifier().equalsIgnoreCase(currentId))
                            shouldSwitch = true;
                    }
                }

                if (switchAfter != null) {
                    break;
                }
            }
        } else {
            // With no current job this expects at least one group, and returns its first job.
            List<Modifier> firstCycle = allSteps.get(0);
            switchAfter = firstCycle.get(0);
        }

        return switchAfter;
    }

    /**
     * Same grouping as findNextJobModifier, but in the list's current order, which an earlier
     * findNextJobModifier call may have sorted. After the current job it picks the first job whose
     * required cycle counts are all met: a requirement of 3 against a count of 2 skips that job.
     * Each job is announced once per session through the stored last offered job.
     */
    private void checkIfNewJobAvailable(final @NonNull Context context) {
        List<List<Modifier>> allSteps = new ArrayList<>();

        List<Modifier> allJobs = statModifiersWithIdentifier("job_stat");
        double currentLevel = 0;
        for (Modifier modifier : allJobs) {

            double newLevel = modifier.getValue(context);

            List<Modifier> lastGroup = allSteps.isEmpty() ? null : allSteps.get(allSteps.size() - 1);

            if ((int)(currentLevel + 1) == newLevel) {
                currentLevel = newLevel;

                lastGroup = new ArrayList<Modifier>();
                allSteps.add(lastGroup);

            } else if (currentLevel < newLevel) {
                if (lastGroup != null && !lastGroup.contains(null)) {
                    lastGroup.add(null);
                }

                currentLevel = newLevel;
            }

            if (lastGroup != null) {
                lastGroup.add(modifier);
            }
        }

        // Get current modifier
        Modifier switchAfter = null;
        String currentId = null;
        Stat stat = session.getStat("job_stat");
        if (stat.getExtraExperience() != null) {
            currentId = stat.getExtraExperience().getIdentifier();
        } else {
            if (stat.getExperience() != null) {
                currentId = stat.getExperience().getIdentifier();
            }
        }

        if (currentId != null) {
            boolean shouldSwitch = false;

            for (List<Modifier> cycle : allSteps) {
                for (Modifier modifier : cycle) {
                    if (modifier == null)
                        continue;

                    if (shouldSwitch) {
                        boolean valid = true;

                        Map<String, Integer> requiredModifiers = modifier.getRequiredCycles();
                        for (String key : requiredModifiers.keySet()) {
                            int requiredValue = requiredModifiers.get(key);
                            int currentValue = stat.getExperienceCycleCount(key);

                            if (currentValue < requiredValue) {
                                valid = false;
                                break;
                            }
                        }

                        if (valid) {
                            switchAfter = modifier;
                            break;
                        }
                    } else {
                        if (modifier.getIdentifier().equalsIgnoreCase(currentId))
                            shouldSwitch = true;
                    }
                }

                if (switchAfter != null) {
                    break;
                }
            }
        }

        String lastAvailableJob = SharedPrefsHelper.getString(context, String.format("last_offered_job_%s", session.identifier), "");
        if (switchAfter != null && !switchAfter.getIdentifier().equals(lastAvailableJob)) {
            String message = context.getString(R.string.new_job_available);
            Message msg = new Message(context, message, null, Message.MessageType.NEW_JOB, true);
            msg.setPriority(1);
            session.addEventMessage(msg);

            Log.d("NewJobMessage", "job is ready: " + switchAfter.getIdentifier());
            SharedPrefsHelper.setString(context, String.format("last_offered_job_%s", session.identifier), switchAfter.getIdentifier());
        }
    }

    /**
     * Credits a fixed 2000 to money, adds a positive message and books the amount as rate-app
     * income in analytics.
     */
    private void rewardSession(AppCompatActivity activity, String id) {
        if (id.equals(session.identifier)) {
            final double reward = 2000;
            final String text = String.format(activity.getString(R.string.feedback_reward), FormatHelper.styledMoney(reward));
            Message msg = new Message(activity, text, Message.MessageType.POSITIVE);

            session.addEventMessage(msg);
            Stat stat = session.getStat("money_stat");
            stat.updateValue(activity, reward);

            session.getAnalyticsJobIncome().addOther(HGAnalyticsJobDefinedConstants.RateApp.getValue(), (int) reward);
        }
    }

    /**
     * Applies one booked event. A stopper event only rebuilds the stat's events and multipliers,
     * and on the job stat it raises a job warning; other events change the character's stats. Both
     * kinds add the event message and refresh planned spending; an unknown stat identifier does
     * nothing.
     */
    private void processEvent(final @NonNull Context context, @NonNull Event event) {
        Character character = session.getCharacter();
        Stat stat = session.getStat(event.getStatIdentifier());
        if (stat == null)
            return;

        double value = event.getValue(context);
        String onlineOnly = event.getOnlineOnly() ? "true" : "false";
        Message message = new Message(context, event);

        if (event.getStopper()) {
            Log.i("Life Engine", String.format("Stat \"%s\" has no modifiers", stat.getIdentifier()));
            updateStatEvents(context, event.getStatIdentifier());
            String stopperDescription = String.format("Status: STOPPER | From: %s (no modifiers) | %s", event.getStatIdentifier(), event.getDescriptionKey());
            session.logMessage(stopperDescription, "EVENTS");

            changeMultipliers(context);

            if (event.getStatIdentifier().equals("job_stat")) {
                Warning jobWarning = new Warning(message, WarningType.WarningTypeJob);
                Router.getSharedRouter().addWarning(jobWarning);
            }
        } else {
            Log.i("Life engine", String.format("Stat \"%s\" changed by \"s\" via random event", event.getStatIdentifier(), value));
            character.applyEvent(context, event);
            String eventDescription = String.format("Status: %s | From: %s | Diff: %s | Online: %s | %s", event.getPositive() ? "+" : "-", event.getStatIdentifier(), value, onlineOnly, event.getDescriptionKey());
            session.logMessage(eventDescription, "EVENTS");
        }

        session.addEventMessage(message);
        character.updatePlannedSpend(context);
    }

    /**
     * Applies a modifier to the current session; a missing session makes it a no-op. A positive
     * cooldown puts the modifier on cooldown first.
     */
    public void applyStatModifier(final @NonNull Context context, @NonNull  Modifier modifier, boolean makeCyclePlus) {
        if (session == null) return;

        if (modifier.getCoolDown() > 0) {
            session.addModifierToCooldown(modifier);
        }

        session.getCharacter().applyModifier(context, modifier, modifier.getStatIdentifier(), makeCyclePlus);

        // A job change requests new sidejobs, removes any pending new-job message and runs the
        // auth manager's post-job check.
        if (modifier.getStatIdentifier().equals("job_stat")) {

            session.getSettings().setNeedResetSidejobs(true);

            session.removeEventByType(Message.MessageType.NEW_JOB);

            FacebookAuthManager.Companion.getINSTANCE().checkAfterJob(context, modifier.getIdentifier());
        }

        // Disposable modifiers change the stat without rebuilding its event schedule or the
        // multipliers.
        if (!(modifier instanceof DisposableModifier)) {
            updateStatEvents(context, modifier.getStatIdentifier());
            changeMultipliers(context);
        }
        session.getCharacter().updatePlannedSpend(context);
    }

    /**
     * Each multiplier with a null or zero value is removed for its stat and any other value is
     * added, then the subject descriptions are rebuilt from the result.
     */
    private void changeMultipliers(final @NonNull Context context) {
        if (session == null) return;

        if (happinessMultipliers == null)
            happinessMultipliers = new ArrayList<Multiplier>();

        for (Multiplier multiplier : happinessMultipliers) {
            Double value = multiplier.getValue(context);
            if (value == null || value == 0) {
                session.removeHappinessMultiplierForStat(context, multiplier.getStatIdentifier());
            } else {
                session.addHappinessMultiplier(context, multiplier);
            }
        }

        session.updateHappinessMultiplierSubjectDescriptions(context);
    }

    /**
     * Rebuilds the day-to-event map for one stat. Levels come from both experiences when the stat
     * has two, else from the stat value; a level of 0 gets no events. For each level, the first
     * group matching the stat and level adds all its positive and negative events, and the stat's
     * old bookings are removed before new ones go on random free days.
     */
    public void updateStatEvents(final @NonNull Context context, final String statIdentifier) {
        Log.d("RandomEvents", "Update events for stat: " + statIdentifier);
        Stat stat = session.getStat(statIdentifier);
        List<Double> statValues = new ArrayList<>();

        if (stat != null) {
            if (stat.getExperience() != null && stat.getExtraExperience() != null) {
                statValues.add(stat.getExperience().getValue(context));
                statValues.add(stat.getExtraExperience().getValue(context));
            } else {
                statValues.add(stat.getValue(context));
            }
        }

        List<Event> events = new ArrayList<>();
        for (Double statValue : statValues) {
            if (statValue == 0) continue;
            for (EventGroup eventGroup : statEventGroups) {
                if (eventGroup.statIdentifier.equals(statIdentifier) && eventGroup.modifierLevels.contains(statValue)) {
                    if (eventGroup.positiveEvents != null) {
                        for (Event event : eventGroup.positiveEvents) {
                            event.setPositive(true);
                            events.add(event);
                        }
                    }
                    if (eventGroup.negativeEvents != null) {
                        for (Event event : eventGroup.negativeEvents) {
                            event.setPositive(false);
                            events.add(event);
                        }
                    }

                    break;
                }
            }
        }

        List<Integer> eventKeys = new ArrayList<>();
        for (Integer randomInt : session.getEventMap().keySet()) {
            Event e = session.getEventMap().get(randomInt);
            if (e.getStatIdentifier().equals(statIdentifier)) {
                eventKeys.add(randomInt);
            }
        }

        for (Integer randomInt : eventKeys) {
            session.getEventMap().remove(randomInt);
        }

        // Education without an active experience keeps no bookings at all.
        if (statIdentifier.equals("education_stat") && stat.getExperience() == null)
            return;

        boolean isReachable = FormatHelper.isReachable(context);
        int eventMapSize = session.getEventMap().size();
        int daysInMonth = session.getTime().daysCount();

        for (Event event : events) {
            if (event.getOnlineOnly() && !isReachable) {
                Log.d("RandomEvents", "Online only event, internet is not reachable, discarded");
                continue;
            }
            // Each event is booked up to its count times; inactive events and a full month are
            // skipped per attempt.
            for (int i = 0; i < event.getCount(); i++) {
                if (!event.isActive(context)) {
                    Log.d("RandomEvents", "Event is not active");
                    continue;
                }

                eventMapSize = session.getEventMap().size();
                if (eventMapSize >= daysInMonth) {
                    Log.d("RandomEvents", "Month is full of events!");
                    continue;
                }

                // Days are drawn from 1 to daysInMonth − 1, so the month's last day is never
                // picked: with 30 days, rndInt lies in 1..29. Retrying stops once 29 entries
                // exist, so that booking may replace an existing event.
                int lastDay = daysInMonth - 1;
                int max = lastDay < 1 ? 1 : lastDay;
                Random rnd = new Random();
                int rndInt = rnd.nextInt(max) + 1;

                // Pick a random free day
                while (session.getEventMap().get(rndInt) != null && eventMapSize < lastDay) {
                    rndInt = rnd.nextInt(max) + 1;
                }

                session.getEventMap().put(rndInt, event);
                Log.d("RandomEvents", "Added event");
            }
        }

        Log.d("LifeEngine", String.format("Event map updated for stat \"%s\"", statIdentifier));
    }

    /**
     * A null identifier returns the stat's default modifier; otherwise it searches the stat's list
     * and returns null when nothing matches.
     */
    public Modifier getModifierWithIdentifier(String identifier, String statIdentifier) {
        if (identifier == null) return defaultStatModifiers.get(statIdentifier);
        for (Modifier modifier : statModifiers.get(statIdentifier)) {
            if (modifier.getIdentifier().equals(identifier))
                return modifier;
        }

        return null;
    }

    private void sendNewDayBroadcast() {
        Intent intent = new Intent(ACTION_CHANGE_DAY);
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Acts only on an actual change, so the counter moves and ACTION_RESUME is broadcast once per
     * transition.
     */
    public void setResumed(boolean resumed) {
        if (this.resumed == resumed) return;

        if (resumed) {
            counter = Math.max(0, counter - 1);
        } else {
            counter++;
        }

        Log.d("LIFE_PAUSING", "COUNTER: " + counter);

        this.resumed = resumed;

        final Intent resumeIntent = new Intent(ACTION_RESUME);
        resumeIntent.putExtra(EXTRA_RESUME, resumed);
        localBroadcastManager.sendBroadcast(resumeIntent);
    }

    /**
     * Created with the first activity passed in; later activities are ignored and the same manager
     * is returned.
     */
    public AdsManager getAdsManager(final Activity activity) {
        if (adsManager == null) {
            adsManager = new AdsManager(activity);
        }

        return adsManager;
    }

    /**
     * Returns the analytics key for a job, or "unknown" for null or unlisted identifiers. The
     * table is built once from a copy of the job list sorted by subLevel and identifier. Keys join
     * the group, 1 or 2 for the subLevel and a two-digit index: the first job with level 1 and
     * subLevel 1 makes group 1, index 1, key "1101". Only subLevel 1 increments the index; other
     * subLevels reuse it.
     */
    public String getJobFIBKey(String jobId) {
        if (_jobFIBKeys == null) {
            List<Modifier> allJobs = new ArrayList<>(statModifiers.get("job_stat"));
            // Sorts a copy of the job list by subLevel and then identifier, so the shared list in
            // statModifiers keeps the value order that findNextJobModifier gives it.
            Collections.sort(allJobs, (lhs, rhs) -> {
                int lhsSub = lhs.subLevel();
                int rhsSub = rhs.subLevel();

                if (lhsSub == rhsSub)
                    return lhs.getIdentifier().compareTo(rhs.getIdentifier());
                else
                    return lhsSub > rhsSub ? 1 : -1;
            });

            Map<String, String> keys = new HashMap<>();
            int index = 0;
            int group = 0;
            for (Modifier modifier : allJobs) {
                if (index != modifier.level()) {
                    group++;
                    index = 0;
                }

                String fibId;
                if (modifier.subLevel() == 1) {
                    index++;
                    fibId = String.format(Locale.US, "%d%d%02d", group, 1, index);
                } else {
                    fibId = String.format(Locale.US, "%d%d%02d", group, 2, index);
                }

                keys.put(modifier.getIdentifier(), fibId);
            }

            _jobFIBKeys = keys;
        }

        if (jobId != null) {
            String identifier = _jobFIBKeys.get(jobId);
            if (identifier != null) {
                return identifier;
            }
        }

        return "unknown";
    }

    public Map<String, Modifier> getDefaultStatModifiers() {
        return defaultStatModifiers;
    }

    public List<SubjectMultiplier> getHappinessSubjectMultipliers() {
        return happinessSubjectMultipliers;
    }

    public Session getSession() {
        return session;
    }

    public boolean isResumed() {
        return resumed;
    }

    /**
     * Stack helper: skips the getStackTrace frame at index 0 and returns the first class that is
     * neither KDebug nor one whose name starts with "java.lang.Thread", or null if every frame
     * matches.
     */
    public static class KDebug {
        public static String getCallerClassName() {
            StackTraceElement[] stElements = Thread.currentThread().getStackTrace();
            for (int i=1; i<stElements.length; i++) {
                StackTraceElement ste = stElements[i];
                if (!ste.getClassName().equals(KDebug.class.getName()) && ste.getClassName().indexOf("java.lang.Thread")!=0) {
                    return ste.getClassName();
                }
            }
            return null;
        }
    }
}
