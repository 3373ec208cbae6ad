/*
 * Static helpers for the soft keyboard and for mapping a point from one view's coordinates into
 * another's. Both public hideKeyboard overloads end in the private one, which asks the
 * InputMethodManager to hide input for the given view's window token. showKeyboard asks the same
 * service to show the keyboard.
 */
package com.zalmerio.zero2hero.util;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Keyboard and coordinate helpers for views.
 */
public final class ViewHelper {

    private ViewHelper() {
    }

    public static void hideKeyboard(Activity activity) {
        // The focused view is used when there is one. With nothing focused, the decor view still
        // gives a window token for the same window.
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        hideKeyboard(activity, view);
    }

    /**
     * The dialog argument is never read; only the view counts, and a null view hides nothing.
     */
    public static void hideKeyboard(DialogFragment dialog, View view) {
        if (view != null) {
            hideKeyboard(view.getContext(), view);
        }
    }

    private static void hideKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A missing input method service is skipped quietly, both here and in showKeyboard.
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Context context) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /**
     * Turns a point in fromView's coordinates into toView's, through their places on screen. A
     * null toView means screen coordinates.
     */
    public static Point convertPoint(Point point, View fromView, View toView) {
        int[] from = new int[2];
        fromView.getLocationOnScreen(from);
        // Example: the point (10, 20) in a view whose screen origin is (100, 300) becomes (110,
        // 320) on screen. With toView at (50, 200), the result is (60, 120).
        int x = point.x + from[0];
        int y = point.y + from[1];
        if (toView != null) {
            int[] to = new int[2];
            toView.getLocationOnScreen(to);
            x -= to[0];
            y -= to[1];
        }
        return new Point(x, y);
    }
}
