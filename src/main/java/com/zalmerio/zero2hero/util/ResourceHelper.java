/*
 * Looks up app resources by name and builds styled text from tagged strings. Name lookups go
 * through getIdentifier in the app package and give 0 when nothing matches. The string getters
 * either throw or return an empty string on 0. formSpannableString makes three passes over one
 * SpannableStringBuilder. First one <cell> tag becomes a bitmap rendered from a given text view.
 * Then each remaining <name> tag becomes a drawable image span. Finally each [x>text] block is
 * unwrapped and colored. Every pass rescans the whole text after each replacement, so replacement
 * text must never form a new match.
 */
package com.zalmerio.zero2hero.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.view.base.VerticalImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ResourceHelper {

    @SuppressLint("DiscouragedApi")
    private static int getResId(Context context, String typeResource, String key) {
        // Gives 0 when no resource of that type and name exists, and callers treat 0 as not found.
        return context.getResources()
                .getIdentifier(key, typeResource, "com.zalmerio.zero2hero");
    }

    public static String getLocalizedString(Context context, String key) {
        int stringId = getResId(context, "string", key);
        if (stringId == 0) {
            throw new RuntimeException("CANT FIND STRIND WITH NAME:" + key);
        }

        return context.getString(stringId);
    }

    public static int getStringId(Context context, String key) {
        return getResId(context, "string", key);
    }

    /**
     * Logs and returns an empty string instead of throwing, so a missing key shows as blank text.
     */
    public static String getLocalizedStringSafe(Context context, String key) {
        int stringId = getResId(context, "string", key);

        if (stringId == 0) {
            Log.d("getLocalizedStringSafe", "Can't find resource '" + key + "'");
            return "";
        }

        return context.getString(stringId);
    }

    public static int getRawResource(Context context, String key) {
        return getResId(context, "raw", key);
    }

    @SuppressLint("DiscouragedApi")
    public static int getRawResource(Resources resources, String key) {
        return resources.getIdentifier(key, "raw", "com.zalmerio.zero2hero");
    }

    public static int getDrawableResource(Context context, String key) {
        return getResId(context, "drawable", key);
    }

    @SuppressLint("DiscouragedApi")
    public static int getDrawableResource(Resources resources, String key) {
        return resources.getIdentifier(key, "drawable", "com.zalmerio.zero2hero");
    }

    /**
     * Like getLocalizedString(Context, String), from the given resources.
     */
    @SuppressLint("DiscouragedApi")
    public static String getLocalizedString(Resources resources, String key) {
        int stringId = resources.getIdentifier(key, "string", "com.zalmerio.zero2hero");
        if (stringId == 0) {
            throw new RuntimeException("CANT FIND STRIND WITH NAME:" + key);
        }

        return resources.getString(stringId);
    }

    public static SpannableStringBuilder formSpannableString(Context context, String initial) {
        // Defaults: no sized view, and a maxDimension of -1, which sizes images from the
        // span_image_size dimension; the 0.8 scale is then ignored.
        return formSpannableString(context, initial, null, -1, 0.8f);
    }

    public static SpannableStringBuilder formSpannableString(Context context, String initial, int maxDimension) {
        return formSpannableString(context, initial, null, maxDimension, 0.8f);
    }

    public static SpannableStringBuilder formSpannableString(Context context, String initial, int maxDimension, float scale) {
        return formSpannableString(context, initial, null, maxDimension, scale);
    }

    /**
     * formSpannableString
     * <p>
     * Forms a spannable string from the given text, replacing tags with images and other spans.
     * <p>
     * How to add images?
     * Add anywhere in your string "&lt;keyForImage&gt;"; "&lt;cell&gt;" is drawn from the given view.
     * <p>
     * How to format text?
     * <p>
     * green and enlarged: "[!&gt;text]" or "[+&gt;text]"
     * <p>
     * orange: "[?&gt;text]"
     * <p>
     * any other code: white and enlarged
     * <p>
     * The format block has to be closed with "]".
     */
    public static SpannableStringBuilder formSpannableString(Context context, String initial, AppCompatTextView sizedView, int maxDimension, float scale) {
        return formSpannableString(context, initial, sizedView, maxDimension, scale, 0);
    }

    public static SpannableStringBuilder formSpannableString(Context context, String initial, AppCompatTextView sizedView, int maxDimension, float scale, int verticalOffset) {
        // Null or empty input gives a new empty builder, never null.
        if (TextUtils.isEmpty(initial)) {
            return new SpannableStringBuilder();
        }

        SpannableStringBuilder spannableSB = new SpannableStringBuilder(initial);
        String string = spannableSB.toString();

        // Only the first <cell> is rendered, and sizedView must be non-null then. This pass runs
        // before the generic tag loop, which would otherwise look up a drawable named cell.
        if (string.contains("<cell>")) {
            spannableSB = addCellView(context, spannableSB, string, sizedView);
        }

        // Find all "<something>" tags, as "<ic_save>", and replace each with an image span
        PatternMatcherResult patternRes;
        String tokenPattern = "<[^>]+>";
        // Rescans from the start after each replacement because offsets shift, and stops once no
        // tag is left. Example: "Tap <ic_save> now" matches at 4..13 and becomes "Tap stub now",
        // with the image covering "stub".
        while ((patternRes = getPatternMatcher(tokenPattern, spannableSB.toString())).isFind) {
            Matcher matcher = patternRes.matcher;
            String imageKey = spannableSB.toString().substring(matcher.start() + 1, matcher.end() - 1);

            int resourceId = getDrawableResource(context, imageKey);
            // With maxDimension 40 and scale 0.8 the image is 32 px square.
            int size = (int) (maxDimension != -1
                    ? maxDimension * scale
                    : context.getResources().getDimension(R.dimen.span_image_size));

            // An unknown name throws, so every angle-bracket tag left in the text must name an
            // existing drawable.
            if (resourceId == 0) {
                throw new RuntimeException("DRAWABLE FAILED for image name: " + imageKey);
            }

            // mutate gives this drawable its own state, so the color filter below does not tint
            // other users of the same resource.
            Drawable drawable = ContextCompat.getDrawable(context, resourceId).mutate();
            // The vertical offset moves the bounds down without changing the height.
            drawable.setBounds(0, verticalOffset, size, size + verticalOffset);
            if (imageKey.equals("ic_happiness")) {
                int color = ContextCompat.getColor(context, R.color.green);

                drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            } else if (imageKey.equals("ic_health")) {
                int color = ContextCompat.getColor(context, R.color.red);

                drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }

            VerticalImageSpan span = new VerticalImageSpan(drawable);
            // The tag becomes four placeholder characters under the image span, so the span length
            // 4 must match the placeholder length.
            spannableSB.replace(matcher.start(), matcher.end(), "stub");
            spannableSB.setSpan(span, matcher.start(), matcher.start() + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // Color format blocks; the formatter prefix is 3 symbols long: "[?>", "[+>", "[!>"
        tokenPattern = "\\[\\S+>[^\\]]+\\]";
        // Runs after the image pass, so placeholders are already in place. Only the character
        // after '[' picks the color, and the shown text runs from index 3 to just before ']'.
        // Example: "[?>late]" becomes "late" in orange.
        while ((patternRes = getPatternMatcher(tokenPattern, spannableSB)).isFind) {
            Matcher firstIndexMatcher = patternRes.matcher;
            String formatter = spannableSB.toString().substring(firstIndexMatcher.start(), firstIndexMatcher.end());

            int color;
            boolean bold;
            Character colorCode = formatter.charAt(1);
            String stringToFormat = formatter.substring(3, formatter.length() - 1);

            if (colorCode.equals('!') || colorCode.equals('+')) {
                color = ContextCompat.getColor(context, R.color.light_green);
                bold = true;
            } else if (colorCode.equals('?')) {
                color = ContextCompat.getColor(context, R.color.orange);
                bold = false;
            } else {
                // Any other code character falls through to white with the size increase.
                color = ContextCompat.getColor(context, R.color.white);
                bold = true;
            }

            // The match start stays valid after the replacement, so the spans below cover exactly
            // the unwrapped text.
            spannableSB.replace(firstIndexMatcher.start(), firstIndexMatcher.end(), stringToFormat);

            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
            spannableSB.setSpan(foregroundColorSpan, firstIndexMatcher.start(), firstIndexMatcher.start() + stringToFormat.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            if (bold) {
                // The bold flag gives only a 1.1x relative size, not a bold typeface.
                RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.1f);
                spannableSB.setSpan(relativeSizeSpan, firstIndexMatcher.start(), firstIndexMatcher.start() + stringToFormat.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        return spannableSB;
    }

    private static SpannableStringBuilder addCellView(Context context, SpannableStringBuilder spannableSB, String string, AppCompatTextView sizedView) {
        PatternMatcherResult patternRes;
        if ((patternRes = getPatternMatcher("<cell>", string)).isFind) {
            Matcher firstIndexMatcher = patternRes.matcher;

            // All sizes come from history_item_height. At 100 px the cell is 160 x 80 px, the font
            // is 60 px and the drawable spans y 7 to 80.
            int centerY = (int) context.getResources().getDimension(R.dimen.history_item_height);
            int cellSizeHeight = (int) (centerY * 0.8f);
            int cellSizeWidth = (int) (cellSizeHeight * 2f);
            int fontSize = (int) (centerY * 0.6f);
            sizedView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);

            // The view is measured and laid out at an exact size off-screen, so its drawing cache
            // holds a bitmap of that size showing the view's current text.
            sizedView.setDrawingCacheEnabled(true);
            sizedView.measure(View.MeasureSpec.makeMeasureSpec(cellSizeWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(cellSizeHeight, View.MeasureSpec.EXACTLY));
            sizedView.layout(0, 0, cellSizeWidth, cellSizeHeight);
            sizedView.buildDrawingCache(true);

            // The cache bitmap is copied before the cache is disabled, because disabling it
            // releases the cache.
            Bitmap bitmp = Bitmap.createBitmap(sizedView.getDrawingCache());
            sizedView.setDrawingCacheEnabled(false);

            Drawable drawable = new BitmapDrawable(context.getResources(), bitmp);
            drawable.setBounds(0, (int) (centerY * 0.07f), cellSizeWidth, cellSizeHeight);

            VerticalImageSpan span = new VerticalImageSpan(drawable);
            spannableSB.replace(firstIndexMatcher.start(), firstIndexMatcher.end(), "stub");
            // Unlike the image tags, this span is inclusive at both ends.
            spannableSB.setSpan(span, firstIndexMatcher.start(), firstIndexMatcher.start() + 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        return spannableSB;
    }

    /**
     * Pairs the find() outcome with its matcher so callers can read the start and end of the first
     * match.
     */
    static class PatternMatcherResult {
        Matcher matcher;
        boolean isFind;

        PatternMatcherResult(boolean isFind, Matcher matcher) {
            this.isFind = isFind;
            this.matcher = matcher;
        }
    }

    /**
     * Compiles the pattern on every call and finds only the first match. Callers loop by calling
     * again on the changed text.
     */
    static private PatternMatcherResult getPatternMatcher(String pattern, String string) {
        boolean isFind;
        Pattern simplePattern = Pattern.compile(pattern);
        Matcher firstIndexMatcher = simplePattern.matcher(string);
        isFind = firstIndexMatcher.find();

        return new PatternMatcherResult(isFind, firstIndexMatcher);
    }

    static private PatternMatcherResult getPatternMatcher(String pattern, SpannableStringBuilder str) {
        return getPatternMatcher(pattern, str.toString());
    }
}
