/*
 * Extends the base activity binding with four more views: two guidelines, a title and a recycler
 * view. It finds them by id and stores them in the activity, and on unbind clears them before
 * handing over to the parent's unbind.
 */
package com.zalmerio.zero2hero.view.modifier;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.view.base.activity.LifeActivity_ViewBinding;

public class BaseModifierActivity_ViewBinding extends LifeActivity_ViewBinding {
    private BaseModifierActivity target;

    public BaseModifierActivity_ViewBinding(BaseModifierActivity target) {
        // Without a given view, lookups run against the window's decor view, so ids anywhere in
        // the activity can be found.
        this(target, target.getWindow().getDecorView());
    }

    public BaseModifierActivity_ViewBinding(BaseModifierActivity target, View source) {
        super(target, source);

        this.target = target;

        target.leftGuideline = Utils.findRequiredViewAsType(source, R.id.left_guideline, "field 'leftGuideline'", Guideline.class);
        target.rightGuideline = Utils.findRequiredViewAsType(source, R.id.right_guideline, "field 'rightGuideline'", Guideline.class);
        target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        BaseModifierActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.leftGuideline = null;
        target.rightGuideline = null;
        target.titleText = null;
        target.recyclerView = null;

        // The parent's bindings are cleared last, after this level's fields.
        super.unbind();
    }
}
