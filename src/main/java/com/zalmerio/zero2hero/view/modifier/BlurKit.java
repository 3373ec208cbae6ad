package com.zalmerio.zero2hero.view.modifier;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * Blurs bitmaps with RenderScript for the dialogs' backgrounds. init is called once by the
 * application; RenderScript itself is set up on the first blur. Where it can't run, blur gives
 * null and the callers fall back to a flat overlay.
 */
public class BlurKit {

    private static BlurKit instance;

    private final Context context;
    private RenderScript renderScript;
    private boolean unavailable;

    private BlurKit(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new BlurKit(context.getApplicationContext());
        }
    }

    public static BlurKit getInstance() {
        return instance;
    }

    /**
     * Returns a blurred copy of the bitmap, or null when RenderScript is not available.
     *
     * @param radius blur radius, clamped to 1..25
     */
    public Bitmap blur(Bitmap source, int radius) {
        if (unavailable) return null;
        try {
            if (renderScript == null) {
                renderScript = RenderScript.create(context);
            }
            Bitmap result = Bitmap.createBitmap(source);
            ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            Allocation input = Allocation.createFromBitmap(renderScript, source);
            Allocation output = Allocation.createFromBitmap(renderScript, result);
            script.setRadius(Math.max(1, Math.min(25, radius)));
            script.setInput(input);
            script.forEach(output);
            output.copyTo(result);
            input.destroy();
            output.destroy();
            script.destroy();
            return result;
        } catch (RuntimeException | LinkageError e) {
            unavailable = true;
            return null;
        }
    }
}
