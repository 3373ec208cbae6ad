// Stand-in for the Adjust Purchase SDK: receives the outcome of AdjustPurchase.verifyPurchase.
package com.adjust.sdk.purchase;

public interface OnADJPVerificationFinished {
    void onVerificationFinished(ADJPVerificationInfo info);
}
