/*
 * Launch uses this to save the screen it settled on. The path is relative, so the file lands under
 * the working directory of the test run.
 */
package com.zalmerio.zero2hero;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Draws an activity's decor view into a bitmap and writes it as target/screenshots/NAME.png. */
public final class Screenshots {
    private Screenshots() {}

    public static File capture(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the activity must already be laid
        // out: Bitmap.createBitmap throws on a width or height of zero.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        // mkdirs returns false when the directory already exists; the result is ignored, and a
        // directory that cannot be made surfaces as the IOException of the stream below.
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
