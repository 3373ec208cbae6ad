/*
 * Keeps one process-wide CookieManager that accepts all cookies, copies its cookies for a URL into
 * a connection's Cookie header before a request, and stores the response's cookies afterwards.
 * b(Context) or a(Context) must run first; until then, or below API 9, both header methods do
 * nothing.
 */
package com.startapp.common.d;

import android.content.Context;
import android.os.Build;
import androidx.annotation.RequiresApi;
import android.text.TextUtils;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.List;
import java.util.Map;

public class a_2 {
    private static CookieManager a;

    @RequiresApi(9)
    public static void a(Context context) {
        // Each call replaces the shared manager with a new one.
        a = new CookieManager(new b(context), CookiePolicy.ACCEPT_ALL);
    }

    public static void b(Context context) {
        if (Build.VERSION.SDK_INT >= 9)
            a(context);
    }

    public static void a(HttpURLConnection connection, String url) throws IOException {
        if (Build.VERSION.SDK_INT >= 9) {
            CookieManager manager = a();
            if (manager != null) {
                Map<String, List<String>> cookies = manager.get(URI.create(url), connection.getRequestProperties());
                // Joins every Cookie value into one header, so [a=1, b=2] becomes "a=1; b=2"; call
                // this before the connection opens, as request properties can't be added
                // afterwards.
                if (cookies != null && cookies.size() > 0 && cookies.get("Cookie").size() > 0)
                    connection.addRequestProperty("Cookie", TextUtils.join("; ", cookies.get("Cookie")));
            }
        }
    }

    public static void b(HttpURLConnection connection, String url) {
        try {
            if (Build.VERSION.SDK_INT >= 9) {
                CookieManager manager = a();
                if (manager != null)
                    manager.put(URI.create(url), connection.getHeaderFields());
            }
        } catch (Throwable t) {
            // Lets checked exceptions from put, such as IOException, pass out unchanged though the
            // method declares none.
            throw rethrow(t);
        }
    }

    public static CookieManager a() {
        return a;
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
