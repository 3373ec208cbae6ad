/*
 * Connects a ModifierConfirmationDialog to its six views through ButterKnife and releases them
 * again. The constructor lets the base binding run first and then fills each dialog field from the
 * source view. unbind clears these fields before the base clears its own, so the two steps stay
 * paired.
 */
package com.zalmerio.zero2hero.view.modifier;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.view.base.dialog.BaseDialog_ViewBinding;
import com.zalmerio.zero2hero.view.base.text.AttributedTextView;

public class ModifierConfirmationDialog_ViewBinding extends BaseDialog_ViewBinding {
    /**
     * Non-null while bound; unbind sets it to null so that a second call can be detected.
     */
    private ModifierConfirmationDialog target;

    public ModifierConfirmationDialog_ViewBinding(ModifierConfirmationDialog target, View source) {
        super(target, source);
        this.target = target;
        target.titleText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
        // The price field is filled from the view with id subtitle_text. Each required lookup
        // throws an exception naming the field if the view is missing or has another type.
        target.priceText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.subtitle_text, "field 'priceText'", AttributedTextView.class);
        target.coolDownText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.cool_down_text, "field 'coolDownText'", AttributedTextView.class);
        target.modifierValueImageView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.modifier_value_image, "field 'modifierValueImageView'", ImageView.class);
        target.iconImageView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.icon, "field 'iconImageView'", ImageView.class);
        target.modifierValueText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.modifier_value_text, "field 'modifierValueText'", TextView.class);
    }

    @Override
    public void unbind() {
        ModifierConfirmationDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.titleText = null;
        target.priceText = null;
        target.coolDownText = null;
        target.modifierValueImageView = null;
        target.iconImageView = null;
        target.modifierValueText = null;
        super.unbind();
    }
}
