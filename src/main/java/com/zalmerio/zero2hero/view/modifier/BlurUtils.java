/*
 * Makes blurred snapshots of a view by copying its drawing cache, shrinking the copy to a tenth of
 * its width and height, and blurring that small bitmap. getBlurredBitmap does the blur itself with
 * a RenderScript intrinsic at a fixed radius of 10. getBlurredBitmapFrom passes the small bitmap
 * to BlurKit with a radius chosen by the caller, which defaults to 10.
 */
package com.zalmerio.zero2hero.view.modifier;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;

public class BlurUtils {

    /**
     * The blur radius on this path is fixed at 10 inside blurBitmap and cannot be set by the
     * caller.
     */
    public static Bitmap getBlurredBitmap(View toBlur){
        Bitmap screenShot = takeScreenshot(toBlur);
        if(screenShot == null) return null;
        return blurBitmap(toBlur.getContext(), screenShot);
    }

    public static Bitmap getBlurredBitmapFrom(View toBlur){
        return getBlurredBitmapFrom(toBlur, 10);
    }

    /**
     * Blurs a tenth-size snapshot of the view through BlurKit; null when there is no view, no
     * drawing cache or no blur.
     */
    public static Bitmap getBlurredBitmapFrom(View toBlur, int radius){
        if(toBlur == null || BlurKit.getInstance() == null) return null;
        Bitmap screenShot = takeScreenshot(toBlur);
        if(screenShot == null) return null;
        // Math.max keeps each side at least one pixel: a 4x200 snapshot becomes round(0.4)=0,
        // raised to 1, by 20.
        Bitmap smallBitmap = Bitmap.createScaledBitmap(screenShot, Math.max(1, Math.round(screenShot.getWidth()*0.1f)), Math.max(1, Math.round(screenShot.getHeight()*0.1f)), false);
        return BlurKit.getInstance().blur(smallBitmap, radius);
    }

    private static Bitmap takeScreenshot(View toBlur){
        toBlur.setDrawingCacheEnabled(true);

        Bitmap bmp = toBlur.getDrawingCache();
        if(bmp == null) return null;
        // The copy is taken before the cache is disabled, so the returned bitmap does not depend
        // on the view's cache.
        Bitmap copy = Bitmap.createBitmap(bmp);
        toBlur.setDrawingCacheEnabled(false);

        return copy;
    }

    private static Bitmap blurBitmap(Context context, Bitmap screenShot){
        float scaleAmount = 0.1f;
        // A 1080x1920 snapshot becomes 108x192, so the blur runs on about one hundredth of the
        // pixels.
        Bitmap smallBitmap = Bitmap.createScaledBitmap(screenShot, Math.round(screenShot.getWidth()*scaleAmount), Math.round(screenShot.getHeight()*scaleAmount), false);
        // A separate bitmap of the same size gives the blur an output allocation distinct from its
        // input.
        Bitmap blurredBitmap = Bitmap.createBitmap(smallBitmap);

        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, smallBitmap);

        Allocation tmpOut = Allocation.createFromBitmap(rs, blurredBitmap);
        
        theIntrinsic.setRadius(10f); // radius (0..25]
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);

        tmpOut.copyTo(blurredBitmap);

        // A new RenderScript context is created on each call, so all of its objects are destroyed
        // here before returning.
        tmpIn.destroy(); tmpOut.destroy();
        theIntrinsic.destroy(); rs.destroy();
        // smallBitmap is not used after the blur has run from it.
        smallBitmap.recycle();

        return blurredBitmap;
    }
}
