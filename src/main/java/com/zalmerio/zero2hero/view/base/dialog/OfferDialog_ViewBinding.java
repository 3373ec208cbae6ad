/*
 * Binds an OfferDialog's view fields to views found under a given root and connects the price and
 * right-button clicks to the dialog's handlers. The constructor runs the base binding first, then
 * looks up each view by id. A layout that lacks an id leaves that field null instead of failing.
 * Views that receive click listeners are also kept in private fields so that unbind can detach
 * them later. Unbind clears the dialog's fields and those listeners, then calls the base unbind,
 * and it can succeed only once per binding.
 */
package com.zalmerio.zero2hero.view.base.dialog;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.view.base.text.AttributedTextView;

public class OfferDialog_ViewBinding extends BaseDialog_ViewBinding {
    /**
     * Held until unbind; a null value here is how unbind detects that the bindings were already
     * cleared.
     */
    private OfferDialog target;

    /**
     * Set only when the view exists and a listener was attached, so unbind removes only listeners
     * it actually added.
     */
    private View oldPriceTextView;
    private View newPriceTextView;
    private View rightButtonView;
    @UiThread
    public OfferDialog_ViewBinding(final OfferDialog target, View source) {
        // Runs the base binding before this class binds its own fields.
        super(target, source);

        this.target = target;

        target.titleText = Utils.findOptionalViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
        target.subtitleText = Utils.findOptionalViewAsType(source, R.id.subtitle_text, "field 'subtitleText'", TextView.class);
        target.detail1Text = Utils.findOptionalViewAsType(source, R.id.detail_1_text, "field 'detail1Text'", TextView.class);
        target.detail2Text = Utils.findOptionalViewAsType(source, R.id.detail_2_text, "field 'detail2Text'", TextView.class);
        target.offerView = Utils.findOptionalViewAsType(source, R.id.offer_view, "field 'offerView'", ImageView.class);
        target.offerText = Utils.findOptionalViewAsType(source, R.id.offer_text, "field 'offerText'", TextView.class);
        target.timeText = Utils.findOptionalViewAsType(source, R.id.time_text, "field 'timeText'", AttributedTextView.class);
        // Uses a plain lookup with no cast, so any View type is accepted here and the field is
        // null when the id is absent.
        target.separator = source.findViewById(R.id.separator);
        target.topText = Utils.findOptionalViewAsType(source, R.id.top_text, "field 'topText'", AttributedTextView.class);
        target.bottomText = Utils.findOptionalViewAsType(source, R.id.bottom_text, "field 'bottomText'", AttributedTextView.class);
        View view = source.findViewById(R.id.old_price_text);
        target.oldPriceView = Utils.castView(view, R.id.old_price_text, "field 'oldPriceView'", TextView.class);
        // Guards listener registration, so a layout without this view simply gets no click
        // handling for it.
        if (view != null) {
            oldPriceTextView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    // Both the old and the new price view call the same onPriceClick, so tapping
                    // either price has the same effect.
                    target.onPriceClick();
                }
            });
        }
        view = source.findViewById(R.id.new_price_text);
        target.newPriceView = Utils.castView(view, R.id.new_price_text, "field 'newPriceView'", TextView.class);
        if (view != null) {
            newPriceTextView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onPriceClick();
                }
            });
        }
        // The crack images are found by the generic ids imageView and imageView2, so renaming
        // those ids in the layout breaks this lookup.
        target.topCrack = source.findViewById(R.id.imageView);
        target.bottomCrack = source.findViewById(R.id.imageView2);
        target.wideButton = source.findViewById(R.id.wide_button);
        view = source.findViewById(R.id.right_button);
        target.rightButton = Utils.castView(view, R.id.right_button, "field 'rightButton'", TextView.class);
        if (view != null) {
            rightButtonView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onRightButtonClick();
                }
            });
        }
    }

    @Override
    public void unbind() {
        OfferDialog target = this.target;
        // A second call to unbind throws here, because the first call set the target to null on
        // the next line.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleText = null;
        target.subtitleText = null;
        target.detail1Text = null;
        target.detail2Text = null;
        target.offerView = null;
        target.offerText = null;
        target.timeText = null;
        target.separator = null;
        target.topText = null;
        target.bottomText = null;
        target.oldPriceView = null;
        target.newPriceView = null;
        target.topCrack = null;
        target.bottomCrack = null;
        target.wideButton = null;
        target.rightButton = null;

        // Each anonymous listener captures the dialog, so clearing the listeners stops these views
        // from keeping the dialog reachable after unbind.
        if (oldPriceTextView != null) {
            oldPriceTextView.setOnClickListener(null);
            oldPriceTextView = null;
        }
        if (newPriceTextView != null) {
            newPriceTextView.setOnClickListener(null);
            newPriceTextView = null;
        }
        if (rightButtonView != null) {
            rightButtonView.setOnClickListener(null);
            rightButtonView = null;
        }

        // The base unbind runs last, which reverses the constructor's order of binding.
        super.unbind();
    }
}
