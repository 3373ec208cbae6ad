// Stand-in for the Facebook SDK: routes activity results to login/share callbacks. The stand-in
// login and share report straight to their callbacks, so no activity result is ever theirs.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
