// Stand-in for the Adjust SDK: receives the device's Adjust id.
package com.adjust.sdk;

public interface OnAdidReadListener {
    void onAdidRead(String adid);
}
