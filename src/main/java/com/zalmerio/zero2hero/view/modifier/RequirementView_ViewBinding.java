/*
 * Binds and releases the text and mark views of a RequirementView with ButterKnife.
 */
package com.zalmerio.zero2hero.view.modifier;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmerio.zero2hero.R;

public class RequirementView_ViewBinding implements Unbinder {
    private RequirementView target;

    public RequirementView_ViewBinding(RequirementView target) {
        // With one argument, the view searches its own children.
        this(target, target);
    }

    public RequirementView_ViewBinding(RequirementView target, View source) {
        this.target = target;
        target.textView = Utils.findRequiredViewAsType(source, R.id.requirement_text, "field 'textView'", TextView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.requirement_mark, "field 'imageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        RequirementView target = this.target;
        // A second unbind throws because the first set target to null. The required lookups above
        // likewise throw if a view is missing or has the wrong type.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.textView = null;
        target.imageView = null;
    }
}
