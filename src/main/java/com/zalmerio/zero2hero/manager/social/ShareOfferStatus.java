package com.zalmerio.zero2hero.manager.social;

/**
 * State of a life's offer to share its status. Sessions store it by ordinal, so the order stays.
 */
public enum ShareOfferStatus {
    READY,
    ENABLED,
    DISABLED,
    ACCEPTED_FB,
    ACCEPTED_VK
}
