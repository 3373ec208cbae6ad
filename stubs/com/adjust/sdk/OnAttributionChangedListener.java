// Stand-in for the Adjust SDK: told when the install's attribution changes (never, without a server).
package com.adjust.sdk;

public interface OnAttributionChangedListener {
    void onAttributionChanged(AdjustAttribution attribution);
}
