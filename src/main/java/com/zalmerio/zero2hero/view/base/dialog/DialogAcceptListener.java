package com.zalmerio.zero2hero.view.base.dialog;

/**
 * Told when a dialog's accept or cancel button is tapped.
 */
public interface DialogAcceptListener {
    void onAcceptClick();
    void onCancelClick();
}
