/*
 * Fills and clears the twelve view fields of a sidejob modifier row holder through ButterKnife.
 * The constructor looks each view up under the row's root view. unbind nulls them all so the
 * holder no longer keeps the row's views. unbind may run only once, since target is cleared on the
 * first call.
 */
package com.zalmerio.zero2hero.view.modifier;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.view.base.button.TextButton;
import com.zalmerio.zero2hero.view.base.text.AttributedTextView;

public class SidejobModifierAdapter$ModifierViewHolder_ViewBinding implements Unbinder {
    private SidejobModifierAdapter.ModifierViewHolder target;

    public SidejobModifierAdapter$ModifierViewHolder_ViewBinding(SidejobModifierAdapter.ModifierViewHolder target, View source) {
        this.target = target;
        target.title = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        // background, betsRoot and ageCostRoot are bound as plain View, since the adapter only
        // changes their background or visibility.
        target.background = butterknife.internal.Utils.findRequiredView(source, R.id.background, "field 'background'");
        // This is the only optional lookup. If the layout has no end_time_label, this field stays
        // null instead of throwing, which is why the adapter checks it before every use.
        target.endTimeLabel = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.end_time_label, "field 'endTimeLabel'", AttributedTextView.class);
        // Required lookups throw an IllegalStateException naming the field when the id is absent
        // or the view has another type.
        target.acceptButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.button, "field 'acceptButton'", TextButton.class);
        target.salary = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.salary, "field 'salary'", TextView.class);
        target.health = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.health, "field 'health'", TextView.class);
        target.duration = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.duration, "field 'duration'", TextView.class);
        target.happiness = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.happiness, "field 'happiness'", TextView.class);
        target.bets = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.bets, "field 'bets'", TextView.class);
        target.betsRoot = butterknife.internal.Utils.findRequiredView(source, R.id.betsRoot, "field 'betsRoot'");
        target.ageCost = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ageCost, "field 'ageCost'", TextView.class);
        target.ageCostRoot = butterknife.internal.Utils.findRequiredView(source, R.id.ageCostRoot, "field 'ageCostRoot'");
    }

    @Override
    public void unbind() {
        SidejobModifierAdapter.ModifierViewHolder target = this.target;
        // A repeated unbind fails here instead of clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.title = null;
        target.background = null;
        target.endTimeLabel = null;
        target.acceptButton = null;
        target.salary = null;
        target.health = null;
        target.duration = null;
        target.happiness = null;
        target.bets = null;
        target.betsRoot = null;
        target.ageCost = null;
        target.ageCostRoot = null;
    }
}
