package com.zalmerio.zero2hero.manager.notifications

import android.net.Uri

class DeeplinkService {

    enum class EDeeplinkRootActivity {
        MainActivity,
        GameActivity;
    }

    companion object {
        /**
         * Read as a Uri, so the app's own scheme ("zth://game/...") parses too.
         */
        fun getRootActivity(deeplink: String): EDeeplinkRootActivity {
            val theUrl = Uri.parse(deeplink)
            // Only the host decides the root; any host but "game" opens MainActivity.
            return when (theUrl.host) {
                "game" -> EDeeplinkRootActivity.GameActivity
                else -> EDeeplinkRootActivity.MainActivity
            }
        }
    }
}
