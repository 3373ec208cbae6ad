package com.zalmerio.zero2hero.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.zalmerio.zero2hero.manager.AppManager;
import com.zalmerio.zero2hero.network.model.DeviceKey;
import com.zalmerio.zero2hero.network.model.ZthResponse;
import com.zalmerio.zero2hero.util.DeviceUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Lazily built Retrofit client whose every request carries a Basic Authorization header.
 */
public class Api {
    private static volatile Api instance;

    private static final String BASE_URL = "https://game-backend.example";

    private ApiService apiService;

    private static final String KEY = "YOUR_API_USERNAME";
    private static final String VALUE = "YOUR_API_PASSWORD";
    private static final String ANDROID = "android";

    /**
     * Credentials.basic produces the full "Basic ..." header value that the interceptor sends.
     */
    private Api() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        String credentials = Credentials.basic(KEY, VALUE);
        AuthenticationInterceptor authenticationInterceptor = new AuthenticationInterceptor(credentials);
        if (!httpClient.interceptors().contains(authenticationInterceptor)) {
            httpClient.addInterceptor(authenticationInterceptor);
        }
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build();
        apiService = retrofit.create(ApiService.class);
    }

    public static Api getInstance() {
        if (instance == null) {
            instance = new Api();
        }
        return instance;
    }

    public static ApiService getApiService() {
        return getInstance().apiService;
    }

    public interface ApiService {
        /**
         * The leading "/" in these paths makes Retrofit resolve them from the host root of
         * BASE_URL.
         */
        @GET("/share/msb_default_{lang}.png")
        Call<ResponseBody> mainShareBanner(@Path("lang") String lang, @Query("defs") String defs);

        @GET("/update_char")
        Call<ResponseBody> checkInSession(@Query("defs") String defs);

        @GET("/get_modifiers/{modifier}")
        Call<ResponseBody> getModifier(@Path("modifier") String modifier);

        @GET("/get_device_key")
        Call<ZthResponse<DeviceKey>> registerDevice(@Query("defs") String defs);

        @Headers("Content-Type: application/json")
        @POST("/social/connect")
        Call<ZthResponse<DeviceKey>> connectSocial(@Query("defs") String defs);

        @Headers("Content-Type: application/json")
        @POST("/social/disconnect")
        Call<ZthResponse<DeviceKey>> disconnectSocial(@Query("defs") String defs);
    }

    public static String wrapParameters(Context context) {
        return wrapParameters(context, new HashMap<>());
    }

    /**
     * Adds entries to the caller's map. unique_key is sent only when a token is stored. The JSON
     * is first turned into bytes in the platform default charset, which is UTF-8 on Android.
     */
    public static String wrapParameters(Context context, Map<String, String> parameters) {
        parameters.put("device_id", DeviceUtil.getUniqueID(context));
        parameters.put("device_os", ANDROID);
        if (!TextUtils.isEmpty(AppManager.getSharedManager(context).getToken())) {
            parameters.put("unique_key", AppManager.getSharedManager(context).getToken());
        }
        // JSON encoded as URL-safe Base64 without padding
        JSONObject jsonObject = new JSONObject(parameters);
        String encoded = Base64.encodeToString(jsonObject.toString().getBytes(), Base64.NO_WRAP);
        // The replacements cannot collide, because '-' and '_' never appear in standard Base64
        // output.
        String replaced = encoded.replace("+", "-");
        replaced = replaced.replace("/", "_");

        // Padding is one '=' when the byte length mod 3 is 2, and two '=' when it is 1. For
        // example, "{}" encodes to "e30=" and becomes "e30".
        while (replaced.endsWith("=")) {
            replaced = replaced.substring(0, replaced.length() - 1);
        }

        return replaced;
    }

    class AuthenticationInterceptor implements Interceptor {
        private String authToken;

        AuthenticationInterceptor(String token) {
            this.authToken = token;
        }

        /**
         * header() replaces any Authorization value already on the request instead of adding a
         * second one.
         */
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request original = chain.request();

            Request.Builder builder = original.newBuilder()
                    .header("Authorization", authToken);
            Request request = builder.build();
            return chain.proceed(request);
        }
    }
}
