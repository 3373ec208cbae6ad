// Stand-in for the old Android support library (com.android.support:support-v4, served only by
// Google's repository), which GraphView 4.2.2 calls: the member it uses, on the platform View.
package android.support.v4.view;

import android.view.View;

public class ViewCompat {
    public static void postInvalidateOnAnimation(View view) {
        view.postInvalidateOnAnimation();
    }
}
