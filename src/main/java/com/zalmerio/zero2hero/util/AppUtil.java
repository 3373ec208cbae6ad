/*
 * Static helpers that check how and where the app runs and hash strings. The installer check asks
 * the package manager, the emulator check reads system properties by reflection through
 * getSystemProperty, and md5 turns text into lowercase hex, which DeviceUtil uses to build ids. No
 * state is kept between calls.
 */
package com.zalmerio.zero2hero.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AppUtil {

    /**
     * Compared as a prefix of the installer name, so any installer whose name begins with this
     * value also passes.
     */
    private static final String PLAY_STORE_APP_ID = "com.android.vending";

    public static boolean isVerifiedInstaller(Context context) {
        // The installer name is null when none is recorded, and that case returns false.
        String installer = context.getPackageManager()
                .getInstallerPackageName(context.getPackageName());
        return installer != null && installer.startsWith(PLAY_STORE_APP_ID);
    }

    public static boolean isRunOnEmulator() {

        Boolean haveGoldfishDrivers = false;
        Boolean haveGoldfishQEMU = false;
        Boolean testDeviceModelSDK = false;

        try {

            // An unset property comes back as empty text. If the reflection fails, the catch
            // returns false, so the check leans toward "not an emulator".
            String drivers = getSystemProperty("ro.hardware");
            haveGoldfishDrivers = (drivers.contains("goldfish"));

            String qemu = getSystemProperty("ro.kernel.qemu");
            haveGoldfishQEMU = (qemu.length() > 0);

            String deviceModel = getSystemProperty("ro.product.model");
            testDeviceModelSDK = (deviceModel.equals("sdk"));

            return (haveGoldfishQEMU || haveGoldfishDrivers || testDeviceModelSDK);

        } catch (Exception e) {
            return false;
        }
    }

    private static String getSystemProperty(String name) throws Exception {

        Class<?> systemPropertyClazz = Class.forName("android.os.SystemProperties");
        // SystemProperties is hidden from the public SDK, so it is loaded by name. Because get is
        // static, the receiver passed to invoke is ignored.
        return (String) systemPropertyClazz.getMethod("get", new Class[]{String.class}).invoke(systemPropertyClazz, new Object[]{name});
    }

    /**
     * True when the package manager knows the package.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset.
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF maps the signed byte to 0..255. Byte -1 gives "ff", and byte
                // 10 gives "a", which is padded to "0a". The 16 digest bytes therefore always make
                // 32 hex digits.
                StringBuilder h = new StringBuilder(Integer.toHexString(0xFF & aMessageDigest));
                while (h.length() < 2)
                    h.insert(0, "0");
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when MD5 is unavailable; callers then get an empty string, not null.
        return "";
    }

}
