// Stand-in for com.savegame.SavesRestoringPortable, a foreign class that is not part of this
// project and can't be had: DoSmth does nothing (it touches no saves, files or settings).
package com.savegame;

import android.content.Context;

public final class SavesRestoringPortable {
    private SavesRestoringPortable() {
    }

    public static void DoSmth(Context context) {
    }
}
