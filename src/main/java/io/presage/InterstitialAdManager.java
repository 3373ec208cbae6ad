/*
 * Drives one interstitial ad placement through loading and showing for a host activity, and
 * reports each outcome to an optional PresageInterstitialCallback. loadAd checks connectivity and
 * SDK state, then a Task fetches the profig, handleProfig requests ads, prepareAds hands them to
 * the AdLoader, and the loader's success sets loaded. showAd checks state again, clears loaded,
 * subscribes each ad id on the EventBus so display and close events come back through onEvent, and
 * starts InterstitialActivity. The ads list, the loaded flag, extraData and callback are shared
 * along this path, and showAd only proceeds once the loader has reported success.
 */
package io.presage;

import android.app.Activity;

import io.presage.common.AdConfig;
import io.presage.common.PresageSdk;
import io.presage.common.PresageSdkInitCallback;
import io.presage.interstitial.PresageInterstitialCallback;
import io.presage.interstitial.ui.InterstitialActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class InterstitialAdManager implements AdSessionListener {
    public static final Companion Companion = new Companion((byte) 0);
    private final Activity activity;
    private final AdConfig config;
    private final ConfigStore configStore;
    private final ProfigRepository profigRepository;
    private final EventLogger eventLogger;
    private final EventBus eventBus;
    private final AdLoader adLoader;
    private final AdRequester requester;
    private final AdConnectivity connectivity;
    private final AdRestrictions restrictions;
    private final String placement;
    /**
     * Starts as an empty string and is sent with every ad request, so setExtraData must be called
     * before loadAd for it to affect that load.
     */
    private String extraData;
    /**
     * Null until setCallback is called; every notification checks for null, so without a callback
     * all outcomes are silently dropped.
     */
    private PresageInterstitialCallback callback;
    /**
     * prepareAds replaces this list wholesale with a mutable copy of the prepared ads, and
     * onAdConsumed shrinks it as ads are used.
     */
    private List<AdItem> ads;
    /**
     * Only the loader's onLoaded callback sets this, and showAd and onAdConsumed clear it; canShow
     * requires it together with a non-empty ads list.
     */
    private boolean loaded;
    private PresageSdk sdk;

    public InterstitialAdManager(Activity activity, AdConfig config) {
        this(activity, config, "interstitial");
    }

    private InterstitialAdManager(Activity activity, AdConfig config, ConfigStore configStore, ProfigRepository profigRepository, EventLogger eventLogger, EventBus eventBus, AdLoader adLoader, AdRequester requester, AdConnectivity connectivity, AdRestrictions restrictions, String placement) {
        this.extraData = "";
        this.ads = new ArrayList();
        this.activity = activity;
        this.config = config;
        this.configStore = configStore;
        this.profigRepository = profigRepository;
        this.eventLogger = eventLogger;
        this.eventBus = eventBus;
        this.adLoader = adLoader;
        this.requester = requester;
        this.connectivity = connectivity;
        this.restrictions = restrictions;
        this.placement = placement;
        // This instance is used only to register an init callback; the other SDK checks go through
        // PresageSdk's static methods.
        this.sdk = PresageSdk.INSTANCE;
    }

    public InterstitialAdManager(Activity activity, AdConfig config, String placement) {
        this(activity, config, ConfigStore.INSTANCE, ProfigRepository.INSTANCE, EventLogger.INSTANCE, EventBus.INSTANCE, AdLoader.Companion.create(activity), new AdRequester(activity), new DefaultAdConnectivity(), new AdRestrictions(), placement);
    }

    /**
     * Receives the profig produced by loadProfig's task. A null profig reports error 3 and an
     * invalid one error 2, and either way no ad request is made. Otherwise a LOAD action is logged
     * and the placement is requested with config and extraData.
     */
    private final void handleProfig(ProfigResponse response) {
        if(response == null) {
            PresageInterstitialCallback callback = this.callback;
            if(callback != null) {
                callback.onAdError(3);
            }
            return;
        }
        if(!response.isValid()) {
            PresageInterstitialCallback callback = this.callback;
            if(callback != null) {
                callback.onAdError(2);
            }
            return;
        }
        Event event = new ActionEvent("LOAD");
        EventLogger.log(event);
        final class AdAvailableCallback extends Lambda implements Function1 {
            AdAvailableCallback() {
                super(1);
            }

            private void onResult(AdResponse result) {
                // A non-empty result triggers onAdAvailable before preparation starts, so a caller
                // may see available and then not loaded if any item has an empty title.
                if(!((Collection) result.getAds()).isEmpty()) {
                    PresageInterstitialCallback callback = InterstitialAdManager.this.callback();
                    if(callback != null) {
                        callback.onAdAvailable();
                    }
                    InterstitialAdManager.onAdsAvailable(InterstitialAdManager.this, CollectionsKt.toMutableList((Collection) result.getAds()));
                    return;
                }
                // An empty ad list is not an error: it reports onAdNotAvailable and leaves loaded
                // and ads unchanged.
                PresageInterstitialCallback callback = InterstitialAdManager.this.callback();
                if(callback != null) {
                    callback.onAdNotAvailable();
                }
            }

            @Override
            public final Object invoke(Object o) {
                onResult((AdResponse) o);
                return Unit.INSTANCE;
            }
        }
        final class AdErrorCallback extends Lambda implements Function1 {
            AdErrorCallback() {
                super(1);
            }

            private void reportError() {
                PresageInterstitialCallback callback = InterstitialAdManager.this.callback();
                if(callback != null) {
                    // Every request failure is reported as error 0, and no detail from the failure
                    // is passed on.
                    callback.onAdError(0);
                }
            }

            @Override
            public final Object invoke(Object o) {
                reportError();
                return Unit.INSTANCE;
            }
        }
        // Failure and success handlers are both attached to the request's result, and that result
        // object decides which of them runs.
        this.requester.request(this.placement, this.config, this.extraData).onFailure(new AdErrorCallback()).onSuccess(new AdAvailableCallback());
    }

    // Static accessors used by the callbacks.
    public static final void onSdkInitialized(InterstitialAdManager manager) {
        manager.loadProfig();
    }

    public static final void onProfigLoaded(InterstitialAdManager manager, ProfigResponse response) {
        manager.handleProfig(response);
    }

    public static final void onAdsAvailable(InterstitialAdManager manager, List list) {
        manager.prepareAds(list);
    }

    public static final ProfigResponse profigOf(InterstitialAdManager manager) {
        return manager.fetchProfig();
    }

    public static final void markLoaded(InterstitialAdManager manager) {
        manager.loaded = true;
    }

    /**
     * Used when loadAd finds the SDK still initializing. The load resumes from onSdkInitialized,
     * while the failed and not-initialized outcomes report errors 6 and 5. A new callback is added
     * on each such loadAd call.
     */
    private final void registerSdkCallback() {
        this.sdk.addSdkInitCallback(new PresageSdkInitCallback() {
            @Override
            public final void onSdkInitFailed() {
                PresageInterstitialCallback callback = InterstitialAdManager.this.callback();
                if(callback != null) {
                    callback.onAdError(6);
                }
            }

            @Override
            public final void onSdkInitialized() {
                // Continues with loadProfig and skips the connectivity check that loadAd made
                // before waiting.
                InterstitialAdManager.onSdkInitialized(InterstitialAdManager.this);
            }

            @Override
            public final void onSdkNotInitialized() {
                PresageInterstitialCallback callback = InterstitialAdManager.this.callback();
                if(callback != null) {
                    callback.onAdError(5);
                }
            }
        });
    }

    /**
     * Reads the cached profig and syncs only when nothing is cached, then reads again. The result
     * can still be null if the sync leaves nothing cached, which handleProfig reports as error 3.
     */
    private final ProfigResponse fetchProfig() {
        ProfigResponse response = ProfigRepository.getCached(this.activity);
        if(response == null) {
            ProfigRepository.sync(this.activity);
            response = ProfigRepository.getCached(this.activity);
        }
        return response;
    }

    /**
     * Checks run in a fixed order, and the first failure reports and returns false. An
     * uninitialized SDK gives error 5; a manager that is not loaded or has no ads gives
     * onAdNotLoaded. After that, a missing profig gives error 3, an invalid one error 2, and a
     * restricted activity error 7.
     */
    private final boolean canShow() {
        if(InterstitialAdManager.sdkUnavailable()) {
            PresageInterstitialCallback callback = this.callback;
            if(callback != null) {
                callback.onAdError(5);
            }
            return false;
        }
        ProfigResponse response = ProfigRepository.getCached(this.activity);
        if(this.loaded && !this.ads.isEmpty()) {
            if(response == null) {
                PresageInterstitialCallback callback = this.callback;
                if(callback != null) {
                    callback.onAdError(3);
                }
                return false;
            }
            if(!response.isValid()) {
                PresageInterstitialCallback callback = this.callback;
                if(callback != null) {
                    callback.onAdError(2);
                }
                return false;
            }
            if(AdRestrictions.isRestricted(this.activity)) {
                PresageInterstitialCallback callback = this.callback;
                if(callback != null) {
                    callback.onAdError(7);
                }
                return false;
            }
            return true;
        }
        PresageInterstitialCallback callback = this.callback;
        if(callback != null) {
            callback.onAdNotLoaded();
        }
        return false;
    }

    @Override
    public final void onAdConsumed(AdItem item) {
        // Clearing loaded forces another loadAd before the next showAd, even if ads remain in the
        // list.
        this.loaded = false;
        this.ads.remove(item);
    }

    /**
     * Reached through the subscriptions made in showAd. Only impression and adClosed events are
     * forwarded, and any other type is ignored.
     */
    public void onEvent(MraidEvent event) {
        if(Intrinsics.areEqual(event.getType(), "impression")) {
            PresageInterstitialCallback callback = this.callback;
            if(callback != null) {
                callback.onAdDisplayed();
            }
        }
        else if(Intrinsics.areEqual(event.getType(), "adClosed")) {
            PresageInterstitialCallback callback = this.callback;
            if(callback != null) {
                callback.onAdClosed();
            }
        }
    }

    public final void setCallback(PresageInterstitialCallback callback) {
        // The callback is stored wrapped, so callback() returns the wrapper rather than the object
        // passed in.
        this.callback = new CallbackWrapper(callback);
    }

    public final void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public final boolean isLoaded() {
        return this.loaded;
    }

    public final PresageInterstitialCallback callback() {
        return this.callback;
    }

    /**
     * Returns true after reporting error 1 when the connectivity check says the activity is
     * offline; callers stop on true.
     */
    private final boolean hasNoConnectivity() {
        if(!this.connectivity.isOnline(this.activity)) {
            PresageInterstitialCallback callback = this.callback;
            if(callback != null) {
                callback.onAdError(1);
            }
            return true;
        }
        return false;
    }

    private static boolean sdkUnavailable() {
        return !PresageSdk.isInitialized();
    }

    private final void prepareAds(List<AdItem> list) {
        for(AdItem item : list) {
            // A single item with an empty title aborts the whole batch with onAdNotLoaded before
            // ads is updated, so the previous list stays.
            if(item.getTitle().length() == 0) {
                PresageInterstitialCallback callback = this.callback;
                if(callback != null) {
                    callback.onAdNotLoaded();
                }
                return;
            }
        }
        // The list is stored before loading starts, so canShow sees these ads but still refuses
        // until onLoaded sets loaded.
        this.ads = CollectionsKt.toMutableList((Collection) list);
        AdLoadCallback loadCallback = new AdLoadCallback() {
            @Override
            public final void onError() {
                PresageInterstitialCallback callback = InterstitialAdManager.this.callback();
                if(callback != null) {
                    callback.onAdError(0);
                }
            }

            @Override
            public final void onLoaded() {
                InterstitialAdManager.markLoaded(InterstitialAdManager.this);
                PresageInterstitialCallback callback = InterstitialAdManager.this.callback();
                if(callback != null) {
                    callback.onAdLoaded();
                }
            }
        };
        this.adLoader.load(this, list, loadCallback);
    }

    /**
     * Refreshes the config store, then runs fetchProfig as a task and passes its successful result
     * to handleProfig.
     */
    private final void loadProfig() {
        ConfigStore.refresh();
        Task.Companion companion = Task.Companion;
        final class ProfigCallback extends Lambda implements Function1 {
            ProfigCallback() {
                super(1);
            }

            private void onProfig(ProfigResponse response) {
                InterstitialAdManager.onProfigLoaded(InterstitialAdManager.this, response);
            }

            @Override
            public final Object invoke(Object o) {
                onProfig((ProfigResponse) o);
                return Unit.INSTANCE;
            }
        }
        final class ProfigFetcher extends FunctionReference implements Function0 {
            ProfigFetcher(InterstitialAdManager manager) {
                super(0, manager);
            }

            private ProfigResponse getProfig() {
                return InterstitialAdManager.profigOf((InterstitialAdManager) receiver);
            }

            @Override
            public final KDeclarationContainer getOwner() {
                return Reflection.getOrCreateKotlinClass(InterstitialAdManager.class);
            }

            @Override
            public final Object invoke() {
                return getProfig();
            }

            @Override
            public final String getName() {
                return "getProfigAndSyncIfNeeded";
            }

            @Override
            public final String getSignature() {
                return "getProfigAndSyncIfNeeded()Lio/presage/common/profig/data/ProfigFullResponse;";
            }
        }
        Task.Companion.run(new ProfigFetcher(this)).onSuccess(new ProfigCallback());
    }

    @Override
    public final void onSessionError() {
        PresageInterstitialCallback callback = this.callback;
        if(callback != null) {
            // Session errors are reported as error 4 and leave loaded and ads unchanged.
            callback.onAdError(4);
        }
    }

    /**
     * Entry point for loading. It stops after reporting error 1 when offline, defers to the init
     * callback while the SDK is initializing, and reports error 5 if the SDK is not initialized at
     * all; otherwise the profig load starts at once.
     */
    public final void loadAd() {
        if(this.hasNoConnectivity()) {
            return;
        }
        // Checked before sdkUnavailable, so a load requested during initialization waits for the
        // SDK instead of failing with error 5.
        if(PresageSdk.isInitializing()) {
            this.registerSdkCallback();
            return;
        }
        if(InterstitialAdManager.sdkUnavailable()) {
            PresageInterstitialCallback callback = this.callback;
            if(callback != null) {
                callback.onAdError(5);
            }
            return;
        }
        this.loadProfig();
    }

    public final void showAd() {
        ConfigStore.refresh();
        if(!this.canShow()) {
            return;
        }
        // Connectivity is checked only after canShow, so a manager with nothing loaded reports
        // onAdNotLoaded even when offline.
        if(this.hasNoConnectivity()) {
            return;
        }
        Event event = new ActionEvent("SHOW");
        EventLogger.log(event);
        // Cleared before the activity starts, so a second showAd call reports onAdNotLoaded
        // instead of showing the same ads again.
        this.loaded = false;
        List<AdItem> list = this.ads;
        final class ShowEventCallback extends FunctionReference implements Function1 {
            ShowEventCallback(InterstitialAdManager manager) {
                super(1, manager);
            }

            private void send(MraidEvent mraidEvent) {
                ((InterstitialAdManager) receiver).onEvent(mraidEvent);
            }

            @Override
            public final KDeclarationContainer getOwner() {
                return Reflection.getOrCreateKotlinClass(InterstitialAdManager.class);
            }

            @Override
            public final Object invoke(Object o) {
                send((MraidEvent) o);
                return Unit.INSTANCE;
            }

            @Override
            public final String getName() {
                return "sendShowEvent";
            }

            @Override
            public final String getSignature() {
                return "sendShowEvent$presage_interstitial_release(Lio/presage/mraid/MraidEvent;)V";
            }
        }
        for(AdItem item : list) {
            // Each ad id gets its own subscription, which routes that ad's MRAID events to
            // onEvent, where they become onAdDisplayed and onAdClosed.
            EventBus.subscribe(item.getId(), new ShowEventCallback(this));
        }
        InterstitialActivity.Companion companion = InterstitialActivity.Companion;
        InterstitialActivity.Companion.start(this.activity, list);
    }

    public static final class Companion {
        private Companion() {}

        public Companion(byte marker) {
            this();
        }
    }
}
