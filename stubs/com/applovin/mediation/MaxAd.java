// Stand-in for the AppLovin MAX SDK: an ad handed to the listener callbacks.
package com.applovin.mediation;

public interface MaxAd {
    MaxAdFormat getFormat();

    String getAdUnitId();

    String getNetworkName();

    String getPlacement();

    double getRevenue();
}
