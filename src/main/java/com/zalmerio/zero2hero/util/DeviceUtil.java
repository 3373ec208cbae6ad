package com.zalmerio.zero2hero.util;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

public class DeviceUtil {
    /**
     * The random UUID makes every call return a different hash, even on the same device. A null
     * ANDROID_ID just drops that part.
     */
    public static String getUniqueID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String str = androidId == null ? "" : androidId;
        str += UUID.randomUUID().toString();
        String md5hash = AppUtil.md5(str);
        return md5hash;
    }
}
