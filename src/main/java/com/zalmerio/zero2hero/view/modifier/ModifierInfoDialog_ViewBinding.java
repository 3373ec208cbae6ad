/*
 * Copies the dialog's views by id into its package-visible fields after the base binding has
 * handled BaseDialog's own views, and clears those fields on unbind. Each lookup uses the
 * required-view helper, given the field name for its error message, so a missing view or a wrong
 * type fails at bind time. unbind may run only once: a second call throws IllegalStateException
 * because target has already been set to null. Setting titleText to null here is what makes the
 * dialog's onChange skip reconfiguring.
 */
package com.zalmerio.zero2hero.view.modifier;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Guideline;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.view.base.dialog.BaseDialog_ViewBinding;
import com.zalmerio.zero2hero.view.base.text.AttributedTextView;

public class ModifierInfoDialog_ViewBinding extends BaseDialog_ViewBinding {
    private ModifierInfoDialog target;

    @UiThread
    public ModifierInfoDialog_ViewBinding(ModifierInfoDialog target, View source) {
        super(target, source);

        this.target = target;

        target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
        target.messageText = Utils.findRequiredViewAsType(source, R.id.message_text, "field 'messageText'", TextView.class);
        // The cool_down_text view fills incomeText.
        target.incomeText = Utils.findRequiredViewAsType(source, R.id.cool_down_text, "field 'incomeText'", AttributedTextView.class);
        target.contentTitle = Utils.findRequiredView(source, R.id.content_title, "field 'contentTitle'");
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", AttributedTextView.class);
        target.iconImageView = Utils.findRequiredViewAsType(source, R.id.icon, "field 'iconImageView'", ImageView.class);
        target.hcenter = Utils.findRequiredViewAsType(source, R.id.guideline_h_center, "field 'hcenter'", Guideline.class);
    }

    @Override
    public void unbind() {
        ModifierInfoDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleText = null;
        target.messageText = null;
        target.incomeText = null;
        target.contentTitle = null;
        target.content = null;
        target.iconImageView = null;
        target.hcenter = null;

        // The base class clears its own bindings after this class's fields.
        super.unbind();
    }
}
