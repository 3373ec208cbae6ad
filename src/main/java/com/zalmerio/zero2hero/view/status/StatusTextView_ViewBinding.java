/*
 * ButterKnife binding for StatusTextView. The constructor looks up the seven annotated child views
 * by id in the source view and writes them into the target's package-visible fields: six as typed
 * text or image views and the separator as a plain View. unbind clears all of them and can run
 * only once.
 */
package com.zalmerio.zero2hero.view.status;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.view.base.text.AttributedTextView;

public class StatusTextView_ViewBinding implements Unbinder {
    private StatusTextView target;

    public StatusTextView_ViewBinding(StatusTextView target) {
        // The view is also the source, so lookups search its own inflated layout.
        this(target, target);
    }

    public StatusTextView_ViewBinding(StatusTextView target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is of another type; the quoted field
        // name goes into that message.
        target.topTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topTitle'", AttributedTextView.class);
        target.topText = Utils.findRequiredViewAsType(source, R.id.top_text, "field 'topText'", AttributedTextView.class);
        target.presidentImage = Utils.findRequiredViewAsType(source, R.id.president_image, "field 'presidentImage'", ImageView.class);
        target.presidentText = Utils.findRequiredViewAsType(source, R.id.president_text, "field 'presidentText'", AttributedTextView.class);
        target.budgetTotalTitle = Utils.findRequiredViewAsType(source, R.id.budget_total_title, "field 'budgetTotalTitle'", AttributedTextView.class);
        target.budgetTotalText = Utils.findRequiredViewAsType(source, R.id.budget_total_text, "field 'budgetTotalText'", AttributedTextView.class);
        // The separator is bound as a plain View with no type check, because only its visibility
        // is changed.
        target.bottomSeparator = Utils.findRequiredView(source, R.id.bottom_separator, "field 'bottomSeparator'");
    }

    @Override
    public void unbind() {
        StatusTextView target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topTitle = null;
        target.topText = null;
        target.presidentImage = null;
        target.presidentText = null;
        target.budgetTotalTitle = null;
        target.budgetTotalText = null;
        target.bottomSeparator = null;
    }
}
