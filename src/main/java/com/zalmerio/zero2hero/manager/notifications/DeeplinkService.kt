package com.zalmerio.zero2hero.manager.notifications

import java.net.MalformedURLException
import java.net.URL

class DeeplinkService {

    enum class EDeeplinkRootActivity {
        MainActivity,
        GameActivity;
    }

    companion object {
        /**
         * URL throws for strings it cannot parse or whose protocol has no registered handler.
         */
        @Throws(MalformedURLException::class)
        fun getRootActivity(deeplink: String): EDeeplinkRootActivity {
            val theUrl = URL(deeplink)
            // Only the host decides the root; any host but "game" opens MainActivity.
            return when (theUrl.host) {
                "game" -> EDeeplinkRootActivity.GameActivity
                else -> EDeeplinkRootActivity.MainActivity
            }
        }
    }
}
