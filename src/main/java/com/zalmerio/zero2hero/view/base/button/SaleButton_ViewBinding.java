/*
 * Fills SaleButton's old and new price text views from a source view and clears them on unbind.
 * The one-argument constructor searches the button itself; a missing or wrongly typed view throws.
 */
package com.zalmerio.zero2hero.view.base.button;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmerio.zero2hero.R;

public class SaleButton_ViewBinding implements Unbinder {
    private SaleButton target;

    public SaleButton_ViewBinding(SaleButton target) {
        this(target, target);
    }

    public SaleButton_ViewBinding(SaleButton target, View source) {
        this.target = target;

        target.oldPriceView = Utils.findRequiredViewAsType(source, R.id.old_price_text, "field 'oldPriceView'", TextView.class);
        target.newPriceView = Utils.findRequiredViewAsType(source, R.id.new_price_text, "field 'newPriceView'", TextView.class);
    }

    @Override
    public void unbind() {
        SaleButton target = this.target;
        // A second unbind throws instead of clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.oldPriceView = null;
        target.newPriceView = null;
    }
}
