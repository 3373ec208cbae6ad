/*
 * Talks to the game server through one OkHttp client that puts a Basic Authorization header on
 * every request. Most calls build a URL from baseUrl, a path and a "defs" query parameter, usually
 * the output of wrapParameters. They go through enqueue, which runs the request off the main
 * thread and posts the outcome back to it; enqueueJSON, mainShareBanner and downloadSession differ
 * only in how they read the body. configure must run before any request or getApiService, since it
 * sets baseUrl and builds the Retrofit ApiService on the same client.
 */
package com.zalmerio.zero2hero.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.zalmerio.zero2hero.engine.session.Session;
import com.zalmerio.zero2hero.manager.AppManager;
import com.zalmerio.zero2hero.network.model.DeviceKey;
import com.zalmerio.zero2hero.network.model.ZthResponse;
import com.zalmerio.zero2hero.util.DeviceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Callback;
import okhttp3.Credentials;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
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

public class Api {
    private static volatile Api instance;

    /**
     * The server's address, from ServerSettings; ends with "/".
     */
    private String baseUrl;
    private OkHttpClient client;
    /**
     * Every callback from enqueue is posted through this handler, so callers receive results on
     * the main thread and may update the UI.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Null until configure has run.
     */
    private ApiService apiService;

    private static final String KEY = "YOUR_API_USERNAME";
    private static final String VALUE = "YOUR_API_PASSWORD";
    private static final String ANDROID = "android";

    private Api() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // Credentials.basic turns the two constants into the "Basic ..." value that the
        // interceptor sets as the Authorization header.
        String credentials = Credentials.basic(KEY, VALUE);
        AuthenticationInterceptor authenticationInterceptor = new AuthenticationInterceptor(credentials);
        if (!httpClient.interceptors().contains(authenticationInterceptor)) {
            httpClient.addInterceptor(authenticationInterceptor);
        }
        client = httpClient.build();
    }

    public void configure(Context context) {
        // Each call rereads ServerSettings and replaces apiService, so later Retrofit calls and
        // URL-built requests go to the new address.
        baseUrl = ServerSettings.baseUrl(context);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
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
        // Returns null while configure has not yet run on the shared instance.
        return getInstance().apiService;
    }

    public interface ApiService {
        /**
         * The leading "/" in these paths makes Retrofit resolve them from the host root of
         * baseUrl.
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
        // Sends only the device fields added below.
        return wrapParameters(context, new HashMap<>());
    }

    public static String wrapParameters(Context context, Map<String, String> parameters) {
        // The caller's map is changed in place: device_id, device_os and, once registerDevice has
        // stored one, unique_key are added before the whole map is encoded.
        parameters.put("device_id", DeviceUtil.getUniqueID(context));
        parameters.put("device_os", ANDROID);
        if (!TextUtils.isEmpty(AppManager.getSharedManager(context).getToken())) {
            parameters.put("unique_key", AppManager.getSharedManager(context).getToken());
        }
        // JSON encoded as URL-safe Base64 without padding
        JSONObject jsonObject = new JSONObject(parameters);
        String encoded = Base64.encodeToString(jsonObject.toString().getBytes(), Base64.NO_WRAP);
        // Example: Base64 text "ab+/cw==" becomes "ab-_cw" after the two swaps and the padding
        // loop below.
        String replaced = encoded.replace("+", "-");
        replaced = replaced.replace("/", "_");

        while (replaced.endsWith("=")) {
            replaced = replaced.substring(0, replaced.length() - 1);
        }

        return replaced;
    }

    /**
     * Asks the server for this device's key and stores it as the token that wrapParameters sends.
     */
    public void registerDevice(Context context, String defs) {
        // defs is sent as given, not passed through wrapParameters; a failure is dropped and any
        // stored token stays unchanged.
        enqueueJSON(get("get_device_key", defs), new ApiServiceJSONCallback() {
            @Override
            public void failed(Exception exception) {
            }

            @Override
            public void success(JSONObject response) {
                String uk = deviceKey(response);
                if (!TextUtils.isEmpty(uk)) {
                    AppManager.getSharedManager(context).setToken(context, uk);
                }
            }
        });
    }

    /**
     * Daily check-in; the answer carries the bonus fields ("bonus_day", "next_pick_time", "bonus").
     */
    public void checkInSession(Context context, Session session, JSONObjectRequestListener listener) {
        Map<String, String> params = new HashMap<>();
        if (session != null) {
            params.put("session_id", session.getIdentifier());
        }
        // Without a session, only the device fields are sent.
        enqueueJSON(get("update_char", wrapParameters(context, params)), new ApiServiceJSONCallback() {
            @Override
            public void failed(Exception exception) {
                listener.onError(new ANError(exception));
            }

            @Override
            public void success(JSONObject response) {
                listener.onResponse(response);
            }
        });
    }

    public void connectSocial(String defs, ApiServiceJSONCallback callback) {
        // OkHttp requires a body for POST, so an empty one with no content type is sent and all
        // data travels in defs.
        enqueueJSON(post("social/connect", defs, RequestBody.create(new byte[0], null)), callback);
    }

    public void disconnectSocial(String defs, ApiServiceJSONCallback callback) {
        enqueueJSON(post("social/disconnect", defs, RequestBody.create(new byte[0], null)), callback);
    }

    /**
     * The banner that is shared after a sign-in, in the given language.
     */
    public void mainShareBanner(String language, String defs, ApiServiceBitmapCallback callback) {
        // The language goes into the file name: "en" fetches share/msb_default_en.png under
        // baseUrl.
        enqueue(get("share/msb_default_" + language + ".png", defs), body -> {
            byte[] bytes = body.bytes();
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            // decodeByteArray returns null for bytes that are not an image, which is turned into a
            // failure here.
            if (bitmap == null) {
                throw new IOException("no image");
            }
            // Decoding happens on OkHttp's thread; only handing the bitmap to the callback runs on
            // the main thread.
            return () -> callback.success(bitmap);
        }, callback::failed);
    }

    /**
     * Lists the saved lives the server keeps for this player's account.
     */
    public void getRemoteSessions(Context context, ApiServiceJSONCallback callback) {
        enqueueJSON(get("sessions", wrapParameters(context)), callback);
    }

    /**
     * Base of the download links; the file names getRemoteSessions lists are appended to it.
     */
    public String getBalanceUrl() {
        return baseUrl + "files/";
    }

    public void downloadSession(Context context, String url, File file, ApiServiceFileCallback callback) {
        // The url is used as given rather than built from baseUrl, and still gets the
        // Authorization header like every request on this client.
        enqueue(new Request.Builder().url(url).build(), body -> {
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // The whole body is read into memory before it is written to the file.
                out.write(body.bytes());
            }
            return () -> callback.success(file.getPath());
        }, callback::failed);
    }

    /**
     * Sends one saved life; callback runs when the request ends, whether or not it succeeded.
     */
    public void uploadSession(Context context, String identifier, File file, Runnable callback) {
        Map<String, String> params = new HashMap<>();
        params.put("session_id", identifier);
        // The body is read from the file when OkHttp sends the request, which happens later on its
        // own thread, so the file must still be there then.
        RequestBody body = RequestBody.create(file, MediaType.get("application/json; charset=utf-8"));
        enqueueJSON(post("sessions/upload", wrapParameters(context, params), body), new ApiServiceJSONCallback() {
            @Override
            public void failed(Exception exception) {
                callback.run();
            }

            @Override
            public void success(JSONObject response) {
                callback.run();
            }
        });
    }

    /** The device key in a server answer, or null when it carries none. */
    public static String deviceKey(JSONObject response) {
        // Follows response, then data, then uk: {"response":{"data":{"uk":"k"}}} gives "k", and a
        // missing level at any step gives null.
        JSONObject data = response.optJSONObject("response");
        data = data == null ? null : data.optJSONObject("data");
        return data == null ? null : data.optString("uk", null);
    }

    private HttpUrl url(String path, String defs) {
        // addPathSegments splits on "/" and replaces the empty last segment left by the trailing
        // slash, so base path /api/ with "sessions/upload" gives /api/sessions/upload, unlike
        // ApiService paths, which start at the host root.
        return HttpUrl.get(baseUrl).newBuilder().addPathSegments(path).addQueryParameter("defs", defs).build();
    }

    private Request get(String path, String defs) {
        return new Request.Builder().url(url(path, defs)).build();
    }

    private Request post(String path, String defs, RequestBody body) {
        return new Request.Builder().url(url(path, defs)).post(body).build();
    }

    /**
     * Runs the request and hands its JSON answer, or the failure, to the callback on the main
     * thread. An HTTP error status or a body that isn't JSON counts as a failure.
     */
    private void enqueueJSON(Request request, ApiServiceJSONCallback callback) {
        enqueue(request, body -> {
            // A body that is not JSON makes this constructor throw JSONException, which enqueue
            // reports as a failure.
            JSONObject json = new JSONObject(body.string());
            return () -> callback.success(json);
        }, callback::failed);
    }

    /** Reads a successful answer's body off the main thread, and returns what to run on it. */
    private interface BodyReader {
        /**
         * The body is closed as soon as read returns, so read must consume it fully and the
         * Runnable it returns must not touch it.
         */
        Runnable read(ResponseBody body) throws Exception;
    }

    /**
     * Receives every failure enqueue reports; method references such as callback::failed fit it.
     */
    private interface FailureListener {
        void failed(Exception exception);
    }

    /**
     * Runs the request; posts to the main thread what reader makes of a successful answer's body,
     * or the failure: a failed call, an HTTP error status, no body, or reader throwing.
     */
    private void enqueue(Request request, BodyReader reader, FailureListener listener) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                // Network errors and cancelled calls arrive here on OkHttp's thread.
                mainHandler.post(() -> listener.failed(e));
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) {
                // The try-with-resources closes the body once the reader has returned, on success
                // and on failure alike.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // reader.read runs here on OkHttp's thread; only the Runnable it returns is
                    // posted to the main thread.
                    mainHandler.post(reader.read(body));
                } catch (Exception e) {
                    mainHandler.post(() -> listener.failed(e));
                }
            }
        });
    }

    /**
     * Added once in the constructor, so both Api's own requests and Retrofit calls carry the
     * header.
     */
    class AuthenticationInterceptor implements Interceptor {
        private String authToken;

        AuthenticationInterceptor(String token) {
            this.authToken = token;
        }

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
