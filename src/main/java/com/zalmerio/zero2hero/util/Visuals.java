/*
 * Screen-relative sizing helpers built on the system display metrics. They classify the device by
 * its width-to-height ratio, convert between dp and px, and give font sizes as a fraction of
 * screen width. On tablets the font sizes are cut to 70%.
 */
package com.zalmerio.zero2hero.util;

import android.content.res.Resources;

public class Visuals {

    public static final float TABLET_LEFT_GUIDELINE = 0.12f;
    public static final float TABLET_RIGHT_GUIDELINE = 0.88f;

    private static float deviceWidthMultiplier() {
        return isTablet() ? 0.7f : 1f;
    }

    public static boolean isTablet() {
        // Uses the pixels of the current orientation, so a phone in landscape exceeds 0.7. A
        // 1080x1920 portrait screen gives 0.5625, which is neither tablet nor narrow.
        return getScreenWidth() / getScreenHeight() > 0.7f;
    }

    public static boolean isNarrow() {
        return getScreenWidth() / getScreenHeight() < 0.55f;
    }

    public static float getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static float getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int dpToPx(int dp) {
        // The cast truncates: 3 dp at density 2.75 gives 8 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int pxToDp(int px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density);
    }

    public static float getFontSize(float percentOfScreenWidth) {
        return getScreenWidth() * percentOfScreenWidth * deviceWidthMultiplier();
    }

    public static float fontSize1() {
        // The int literal picks the style overload, so this is style 1, 3.62% of width, not the
        // full width.
        return getFontSize(1);
    }

    public static float getFontSize(int style) {
        float percentOfScreenWidth;

        // Unlisted styles fall to the default shared with style 1. Style 2 on a 1080 px phone
        // gives 43.2 px, and on a tablet that width gives 30.24 px.
        switch (style) {
            case 0:
                percentOfScreenWidth = 0.033f;
                break;
            case 1:
            default:
                percentOfScreenWidth = 0.0362f;
                break;
            case 2:
                percentOfScreenWidth = 0.0400f;
                break;
            case 3:
                percentOfScreenWidth = 0.0500f;
                break;
            case 4:
                percentOfScreenWidth = 0.0450f;
                break;
            case 5:
                percentOfScreenWidth = 0.0550f;
                break;
            case 6:
                percentOfScreenWidth = 0.0550f;
                break;
            case 7:
                percentOfScreenWidth = 0.0425f;
                break;
            case 8:
                percentOfScreenWidth = 0.0900f;
                break;
            case 9:
                percentOfScreenWidth = 0.0700f;
                break;
        }

        return getFontSize(percentOfScreenWidth);
    }
}
