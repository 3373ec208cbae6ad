// Stand-in for the AppLovin MAX SDK: the reward given with onUserRewarded.
package com.applovin.mediation;

public interface MaxReward {
    String getLabel();

    int getAmount();
}
