package com.zalmerio.zero2hero.view.base.dialog;

/**
 * Told after NameChangeDialog has changed the character's name.
 */
public interface NameChangeDialogListener {
    void onNameChange();
}
