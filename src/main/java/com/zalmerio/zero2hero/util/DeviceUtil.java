/*
 * Device-level values: an id built from ANDROID_ID and a random UUID, hashed through AppUtil.md5
 * and cached in SharedPrefsHelper; a country code taken from telephony or the locale; and
 * dp-to-pixel conversion.
 */
package com.zalmerio.zero2hero.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.TypedValue;

import java.util.Locale;
import java.util.UUID;

public class DeviceUtil {
    public static String getUniqueID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String str = androidId == null ? "" : androidId;
        // The random UUID makes every call return a new value even on the same device. Stability
        // comes only from the caching in getUniqueDeviceID.
        str += UUID.randomUUID().toString();
        return AppUtil.md5(str);
    }

    /**
     * An id that stays the same for this install: made once by getUniqueID and kept in the prefs.
     */
    public static String getUniqueDeviceID(Context context) {
        String id = SharedPrefsHelper.getString(context, "unique_device_id");
        if (TextUtils.isEmpty(id)) {
            id = getUniqueID(context);
            SharedPrefsHelper.setString(context, "unique_device_id", id);
        }
        return id;
    }

    /**
     * The two-letter country code of the SIM, else of the network, else of the locale.
     */
    public static String GetCountryZipCode(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = manager == null ? null : manager.getSimCountryIso();
        if (TextUtils.isEmpty(country) && manager != null) {
            country = manager.getNetworkCountryIso();
        }
        if (TextUtils.isEmpty(country)) {
            // The locale's country can itself be empty, so the result may be an empty string.
            country = Locale.getDefault().getCountry();
        }
        // Locale.US keeps uppercasing independent of the user's language.
        return country.toUpperCase(Locale.US);
    }

    public static float convertDpToPixel(float dp, Context context) {
        // Scales by display density: at density 2.0, 8 dp gives 16 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
