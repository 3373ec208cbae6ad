/*
 * Base activity that keeps the window in sticky immersive fullscreen and reports its lifecycle to
 * the shared Router. The system UI flags are applied in onCreate and again whenever the window
 * regains focus. onStart and onStop tell the router that the screen started or stopped. onResume
 * and onPause maintain a flag that reports whether the screen is currently resumed.
 */
package com.zalmerio.zero2hero.view.base.activity;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;

import com.zalmerio.zero2hero.manager.router.Router;

abstract public class ImmersiveActivity extends AppCompatActivity {

    /**
     * Obtained in onCreate; onStart and onStop rely on it having been set there first.
     */
    protected Router router;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        updateSystemUiFlags();

        router = Router.getSharedRouter();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flags are reapplied on regaining focus, because the system can drop immersive mode
        // while another window, such as a dialog or the keyboard, holds focus.
        if (hasFocus) {
            updateSystemUiFlags();
        }
    }

    protected void updateSystemUiFlags() {
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * Screen name for analytics and ad sources; screens override it with their EScreenNames value.
     */
    public String name() {
        return getClass().getSimpleName();
    }

    /**
     * Busy while finishing or while a dialog is showing, so no pop-up or ad is put over it.
     */
    public boolean isBusy() {
        if (isFinishing()) return true;
        // Only dialogs in the platform android.app fragment manager are checked. A DialogFragment
        // that is added but not visible does not count as busy.
        for (android.app.Fragment fragment : getFragmentManager().getFragments()) {
            if (fragment instanceof android.app.DialogFragment && fragment.isVisible()) return true;
        }
        return false;
    }

    private boolean immersiveActivityResumed;

    @Override
    protected void onResume() {
        super.onResume();
        immersiveActivityResumed = true;
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause runs, so any code reached from the superclass pause already
        // sees the screen as not resumed.
        immersiveActivityResumed = false;
        super.onPause();
    }

    /**
     * True between onResume and onPause.
     */
    public boolean isImmersiveActivityResume() {
        return immersiveActivityResumed;
    }

    @Override
    public void onStart() {
        super.onStart();
        router.activityStarted(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        router.activityStopped(this);
    }

}
