/*
 * Wires a CheckBoxOptionView to its inflated children by assigning the checkbox and textView
 * fields and routing clicks on the checkbox to onCheckboxClicked. On unbind it clears both fields
 * and detaches the click listener.
 */
package com.zalmerio.zero2hero.view.base;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.view.base.button.BaseImageButton;
import com.zalmerio.zero2hero.view.base.text.AdaptiveSizeTextView;

public class CheckBoxOptionView_ViewBinding implements Unbinder {
    private CheckBoxOptionView target;

    /**
     * Kept so that unbind can still remove the listener after the target's checkbox field has been
     * cleared.
     */
    private View checkboxView;

    public CheckBoxOptionView_ViewBinding(CheckBoxOptionView target) {
        // Uses the view itself as the search root, the same pairing that ButterKnife.bind(this,
        // this) uses in init.
        this(target, target);
    }

    public CheckBoxOptionView_ViewBinding(final CheckBoxOptionView target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.checkbox, "field 'checkbox' and method 'onCheckboxClicked'");
        target.checkbox = Utils.castView(view, R.id.checkbox, "field 'checkbox'", BaseImageButton.class);
        checkboxView = view;
        // The debouncing listener filters out rapid repeat clicks before it calls the target.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onCheckboxClicked();
            }
        });
        target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", AdaptiveSizeTextView.class);
    }

    @Override
    public void unbind() {
        CheckBoxOptionView target = this.target;
        // Unbinding twice throws, since target is null after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.checkbox = null;
        target.textView = null;

        checkboxView.setOnClickListener(null);
        checkboxView = null;
    }
}
