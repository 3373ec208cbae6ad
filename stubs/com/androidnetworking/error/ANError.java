// Stand-in for Fast Android Networking (not served by Maven Central): a failed request.
package com.androidnetworking.error;

public class ANError extends Exception {
    public ANError(Throwable cause) {
        super(cause);
    }
}
