/*
 * Keeps decoded drawable bitmaps in a process-wide in-memory LRU cache and places them in image
 * views, either plain or as a glowing silhouette. A load first looks up the caller's key; on a
 * miss the resource is decoded at a sample size matched to the view, stored under that key and
 * shown. Glow images are cached under the same key with a "glow_" prefix, so the plain and glow
 * versions of one resource do not collide. The single instance is created on first use.
 */
package com.zalmerio.zero2hero.manager;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import android.util.LruCache;
import android.widget.ImageView;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.util.Visuals;

public class ModBitmapCacheManager {
    private static ModBitmapCacheManager sharedManager = null;
    /**
     * Keyed by caller-chosen strings; sizes are counted in kilobytes.
     */
    private LruCache<String, Bitmap> mMemoryCache;

    private ModBitmapCacheManager() {
        // The budget is one eighth of the maximum heap, in KB to match sizeOf: a 256 MB heap gives
        // a 32,768 KB cache.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        final int cacheSize = maxMemory / 8;
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }

            @Override
            protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                // An evicted bitmap may still be shown by a view, so it is left to the garbage
                // collector; only bitmaps removed explicitly are recycled.
                if (!evicted) {
                    oldValue.recycle();
                }
            }
        };
    }

    public static ModBitmapCacheManager getSharedManager() {
        if (sharedManager == null) {
            sharedManager = new ModBitmapCacheManager();
        }

        return sharedManager;
    }

    private void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        // An existing entry is kept rather than replaced, so the first bitmap stored under a key
        // stays.
        if (getBitmapFromMemCache(key) == null) {
            mMemoryCache.put(key, bitmap);
        }
    }

    private Bitmap getBitmapFromMemCache(String key) {
        return mMemoryCache.get(key);
    }

    public void loadBitmap(Context context, int resId, String key, ImageView view) {
        Bitmap resBitmap = getBitmapFromMemCache(key);
        // The key alone identifies the entry, so a later view of another size still gets the
        // bitmap decoded for the first one.
        if (resBitmap == null) {
            resBitmap = createBitmap(context, resId, view);
            addBitmapToMemoryCache(key, resBitmap);
        }

        view.setImageBitmap(resBitmap);
    }

    public void loadGlowBitmap(Context context, int resId, final String inputKey, ImageView view) {
        String key = "glow_" + inputKey;
        final Bitmap resBitmap;
        Bitmap bitmap = getBitmapFromMemCache(key);

        if (bitmap == null) {
            bitmap = createGlowBitmap(context, resId, view);
            addBitmapToMemoryCache(key, bitmap);
        }

        resBitmap = bitmap;
        view.setImageBitmap(resBitmap);
    }

    private Bitmap createBitmap(Context context, @DrawableRes int resId, ImageView view) {
        int width;
        int height;

        // A view that is not laid out yet reports width 0. In that case the target is a third of
        // the screen width and twice that height: a 1080 px screen gives 360 x 720.
        if (view.getWidth() == 0) {
            width = (int) (Visuals.getScreenWidth() / 3f);
            height = width * 2;
        } else {
            width = view.getWidth();
            height = view.getHeight();
        }

        return decodeBitmapWithGiveSizeFromResource(context.getResources(), resId, width, height);
    }

    private Bitmap createGlowBitmap(Context context, @DrawableRes int resId, ImageView view) {
        int glowColor = context.getResources().getColor(R.color.white_20);
        // The padding on each side is 1% of the screen width and is also the blur radius: a 1080
        // px screen gives 10 px, so the output is 20 px wider and taller than the source.
        int adjust = (int) (Visuals.getScreenWidth() * .01f);
        int adjust2 = adjust * 2;

        Bitmap origSrc = createBitmap(context, resId, view);
        Bitmap outGlow = Bitmap.createBitmap(origSrc.getWidth() + adjust2, origSrc.getHeight() + adjust2, Bitmap.Config.ARGB_8888);
        Paint shadowPaint = new Paint();

        shadowPaint.setColor(glowColor);
        // The OUTER blur paints only the halo outside the source's alpha shape, in the translucent
        // white colour.
        shadowPaint.setMaskFilter(new BlurMaskFilter(adjust, BlurMaskFilter.Blur.OUTER));
        Canvas canvasGlow = new Canvas(outGlow);
        canvasGlow.drawBitmap(origSrc.extractAlpha(), adjust, adjust, shadowPaint);

        Paint paint = new Paint();
        // SRC_IN keeps the source's alpha but replaces its colours, so the image is drawn as a
        // solid silhouette in the primary dark colour over the halo.
        paint.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.colorPrimaryDark), PorterDuff.Mode.SRC_IN));
        canvasGlow.drawBitmap(origSrc, adjust, adjust, paint);

        return outGlow;
    }

    private static Bitmap decodeBitmapWithGiveSizeFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image dimensions into options and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeResource(res, resId, options);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Doubles the sample size while both halved sides still exceed the request: a 2000 x
            // 4000 image requested at 360 x 720 stops at 4, which decodes to 500 x 1000.
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }
}
