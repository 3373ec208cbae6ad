// Stand-in for the Adjust Purchase SDK: the outcome of a purchase verification.
package com.adjust.sdk.purchase;

public enum ADJPVerificationState {
    ADJPVerificationStatePassed,
    ADJPVerificationStateFailed,
    ADJPVerificationStateNotVerified
}
