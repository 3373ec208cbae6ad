/*
 * Binds and clears the title and button of the refresh row at the end of the sidejob list.
 */
package com.zalmerio.zero2hero.view.modifier;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.view.base.button.LeftIconButton;

public class SidejobModifierAdapter$RefreshViewHolder_ViewBinding implements Unbinder {
    private SidejobModifierAdapter.RefreshViewHolder target;

    public SidejobModifierAdapter$RefreshViewHolder_ViewBinding(SidejobModifierAdapter.RefreshViewHolder target, View source) {
        this.target = target;
        target.title = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        // The button must be a LeftIconButton; a view of any other type makes this lookup throw.
        target.acceptButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.button, "field 'acceptButton'", LeftIconButton.class);
    }

    @Override
    public void unbind() {
        SidejobModifierAdapter.RefreshViewHolder target = this.target;
        // Throws on a second call, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.title = null;
        target.acceptButton = null;
    }
}
