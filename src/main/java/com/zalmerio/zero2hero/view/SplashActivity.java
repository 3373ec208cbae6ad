/*
 * Splash screen shown while the application starts its services, after which it opens the main
 * screen. onCreate binds the views, starts initialization if needed, and posts openMainScreen
 * after a fixed delay. fetchNewGameData sends nine modifier requests and clears each one's prefs
 * key before refilling it. Each answered request is reported to setSuccessOperationsCount, which
 * drives the progress bar. Once the count equals the number of requests, it reloads game data and
 * opens the main screen a second later.
 */
package com.zalmerio.zero2hero.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.ZTHApplication;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.network.Api;
import com.zalmerio.zero2hero.util.SharedPrefsHelper;
import com.zalmerio.zero2hero.view.base.activity.ImmersiveActivity;
import com.zalmerio.zero2hero.view.user.MainActivity;
import com.zalmerio.zero2hero.view.user.NewMainActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends ImmersiveActivity {

    /**
     * How long the splash stays up before the main screen opens, regardless of loading state.
     */
    private static final int SPLASH_DELAY_MILLIS = 2000;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.progress_text)
    TextView progressText;

    @BindView(R.id.loading_text)
    View loadingText;

    /**
     * Filled by fetchNewGameData. setSuccessOperationsCount divides by its size, so it must be set
     * before the first callback reports.
     */
    private List<Call> requests;
    private int successOperationsCount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        ZTHApplication application = (ZTHApplication) getApplication();
        // Initialization starts only when the application reports its services are not ready, so
        // reopening the splash does not start it twice.
        if (!application.isServicesInitialized()) {
            application.startInitialize(this);
        }

        // Created on the main thread in onCreate, this Handler runs openMainScreen on the UI
        // thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                openMainScreen();
            }
        }, SPLASH_DELAY_MILLIS);
    }

    /**
     * The menu that lists the environments; an add-on switch restarts the app on it.
     */
    public static Class<?> getMainMenuClass() {
        return NewMainActivity.class;
    }

    private void openMainScreen() {
        // A tapped notification's extras (its deep link) go on to the menu.
        startActivity(new Intent(this, MainActivity.class).putExtras(getIntent()));
        // finish removes the splash, so Back from the next screen does not return to it.
        finish();
    }

    private void setSuccessOperationsCount(int count) {
        successOperationsCount = count;
        // The float division avoids integer truncation: 3 of 9 gives 33.3, which is cast to 33.
        int progress = (int) (((float) count / requests.size()) * 100);
        // The bar never shows less than 10 while the text shows the true percent, so 0 of 9 shows
        // a tenth-filled bar beside "0%".
        progressBar.setProgress(progress > 10 ? progress : 10);
        progressText.setText(String.format("%d%%", progress));

        // The equality holds only on the final report, after which reloadGameData reads what the
        // callbacks stored.
        if (requests.size() == count) {
            LifeEngine.getSharedEngine(this).reloadGameData(this);
            // The one-second pause lets 100% be seen before the switch.
            progressBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    openMainScreen();
                }
            }, 1000);
        }
    }

    private void fetchNewGameData() {
        requests = new ArrayList<Call>() {{
            add(Api.getApiService().getModifier("job"));
            add(Api.getApiService().getModifier("accommodation"));
            add(Api.getApiService().getModifier("clothes"));
            add(Api.getApiService().getModifier("marital"));
            add(Api.getApiService().getModifier("transport"));
            add(Api.getApiService().getModifier("education"));
            add(Api.getApiService().getModifier("food"));
            add(Api.getApiService().getModifier("health"));
            add(Api.getApiService().getModifier("happiness"));
        }};

        // Must stay index-aligned with requests: the answer to request i is stored under key i.
        List<String> keys = new ArrayList<String>() {{
            add("job_stat_modifiers");
            add("accommodation_stat_modifiers");
            add("clothes_stat_modifiers");
            add("marital_stat_modifiers");
            add("transport_stat_modifiers");
            add("education_stat_modifiers");
            add("food_stat_modifiers");
            add("health_stat_modifiers");
            add("happiness_stat_modifiers");
        }};

        successOperationsCount = 0;

        for (int i = 0; i < requests.size(); i++) {
            final String key = keys.get(i);

            // Clearing first means a call that stores nothing leaves no stale value behind.
            SharedPrefsHelper.removeKey(this, key);

            // On Android, Retrofit delivers these callbacks on the main thread, so the shared
            // counter and the views are touched from one thread.
            requests.get(i).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.i("Splash", "fetchNewGameData succeeded");
                    // the body can be read only once
                    String responseBodyString = null;
                    // A non-2xx answer has no body; like an "error_code" body, it counts toward
                    // progress but is not stored.
                    if (response.body() == null) {
                        setSuccessOperationsCount(++successOperationsCount);
                        return;
                    }
                    try {
                        // If the body cannot be read, the string stays null: nothing is stored,
                        // but the call still counts below.
                        responseBodyString = response.body().string();
                        if (responseBodyString.contains("error_code")) {
                            setSuccessOperationsCount(++successOperationsCount);
                            return;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (responseBodyString != null) {
                        SharedPrefsHelper.setString(SplashActivity.this, key, responseBodyString);
                    }
                    setSuccessOperationsCount(++successOperationsCount);
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.i("Splash", "fetchNewGameData succeeded");
                }
            });
        }
    }
}
