package com.zalmerio.zero2hero.util;

import com.zalmerio.zero2hero.manager.social.SocialNetManager;

/**
 * The VK counterpart of FacebookAuthManager: tells whether the player's VK login went through.
 */
public class VkAuthManager {

    private static final VkAuthManager INSTANCE = new VkAuthManager();

    public static VkAuthManager getINSTANCE() {
        return INSTANCE;
    }

    public boolean isDone() {
        SocialNetManager manager = SocialNetManager.getSharedManager();
        return manager != null && manager.isVkAuthorized();
    }
}
