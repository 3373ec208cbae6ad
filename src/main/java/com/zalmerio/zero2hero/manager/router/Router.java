/*
 * Keeps one shared router that sends UI requests to the current LifeActivity: queued warnings, a
 * deferred modifiers table and tutorial overlays. It also counts started activities, so music and
 * purchase timing react only when the app as a whole starts or stops. The current activity must be
 * set before queued warnings or a deferred request can be shown.
 */
package com.zalmerio.zero2hero.manager.router;

import android.content.Context;

import com.zalmerio.zero2hero.manager.inapp.PurchaseManager;
import com.zalmerio.zero2hero.manager.tutorial.TutorialParameters;
import com.zalmerio.zero2hero.media.AudioManager;
import com.zalmerio.zero2hero.view.base.activity.LifeActivity;
import com.zalmerio.zero2hero.view.tutorial.TutorialOverlay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Router {

    /**
     * Started minus stopped activities; zero means none is running.
     */
    private int activeActivities = 0;
    private String pendingStatIdentifier;
    private LifeActivity lifeActivity;
    private List<Warning> warnings = new ArrayList<>();
    private static Router sharedRouter;

    private Router() {}

    public static Router getSharedRouter() {
        if (sharedRouter == null) {
            sharedRouter = new Router();
        }
        return sharedRouter;
    }

    public void setCurrentActivity(LifeActivity lifeActivity) {
        this.lifeActivity = lifeActivity;
        // The identifier is cleared before showModifiersTable runs, so the table opens once, for
        // the first non-null activity set afterwards.
        if (pendingStatIdentifier != null && this.lifeActivity != null) {
            String pendingStatIdentifier = this.pendingStatIdentifier;
            this.pendingStatIdentifier = null;
            this.lifeActivity.showModifiersTable(pendingStatIdentifier);
        }
    }

    public void addWarning(Warning warning) {
        addWarnings(Collections.singletonList(warning));
    }

    public void addWarnings(List<Warning> warnings) {
        // Only a queue that was empty starts a show; additions to a non-empty queue wait for the
        // next startWarningOperationIfNeeded call.
        Boolean shouldStartWarning = this.warnings.size() == 0;
        this.warnings.addAll(warnings);
        if (shouldStartWarning) {
            startWarningOperationIfNeeded();
        }
    }

    public void startWarningOperationIfNeeded() {
        if (lifeActivity != null && warnings.size() > 0) {
            // Takes the newest entry: after adding A then B, B is shown first. With no activity
            // set, nothing is removed.
            Warning warning = warnings.remove(warnings.size() - 1);
            this.lifeActivity.showWarning(warning);
        }
    }

    public void activityStarted(Context context) {
        // Only the first start (0 to 1) resumes timing and music; later starts just count.
        if (activeActivities == 0) {
            PurchaseManager.getSharedManager(context).getTimingManager().applicationDidBecomeActiveHandling();
            AudioManager.getInstance(context).playMusic();
        }
        activeActivities += 1;
    }

    public void activityStopped(Context context) {
        activeActivities -= 1;
        // Only the last stop (1 to 0) pauses music and signals resign.
        if (activeActivities == 0) {
            AudioManager.getInstance(context).pauseMusic();
            PurchaseManager.getSharedManager(context).getTimingManager().applicationWillResignActiveHandling();
        }
    }

    public LifeActivity getLifeActivity() {
        return lifeActivity;
    }

    public TutorialOverlay showTutorialWithText(String text, TutorialParameters tutorialParameters) {
        TutorialOverlay overlay = new TutorialOverlay(lifeActivity, text, tutorialParameters);
        return overlay;
    }

    public void closeStatusAndOpenModifier(String identifier) {
        // Only stored here; it is shown by the next setCurrentActivity call.
        pendingStatIdentifier = identifier;
    }
}
