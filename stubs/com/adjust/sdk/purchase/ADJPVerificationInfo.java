// Stand-in for the Adjust Purchase SDK: what a purchase verification reports.
package com.adjust.sdk.purchase;

public class ADJPVerificationInfo {
    private final ADJPVerificationState verificationState;
    private final String message;

    ADJPVerificationInfo(ADJPVerificationState verificationState, String message) {
        this.verificationState = verificationState;
        this.message = message;
    }

    public ADJPVerificationState getVerificationState() {
        return verificationState;
    }

    public String getMessage() {
        return message;
    }
}
