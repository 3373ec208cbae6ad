/*
 * ButterKnife binding for ShareStatusView. The constructor looks up three child views by id in the
 * source view and stores them in the target's package-visible fields, and unbind sets those fields
 * back to null.
 */
package com.zalmerio.zero2hero.view.status;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmerio.zero2hero.R;

public class ShareStatusView_ViewBinding implements Unbinder {
    private ShareStatusView target;

    public ShareStatusView_ViewBinding(ShareStatusView target) {
        // The view is its own source, so the ids are searched in its own inflated children.
        this(target, target);
    }

    public ShareStatusView_ViewBinding(ShareStatusView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type, and the
        // quoted field name goes into that error message.
        target.characterImageView = Utils.findRequiredViewAsType(source, R.id.pic_image, "field 'characterImageView'", ImageView.class);
        target.cardImageView = Utils.findRequiredViewAsType(source, R.id.card_image, "field 'cardImageView'", ImageView.class);
        target.cardText = Utils.findRequiredViewAsType(source, R.id.offer_text, "field 'cardText'", TextView.class);
    }

    @Override
    public void unbind() {
        ShareStatusView target = this.target;
        // unbind works once: it clears target, so a second call reaches this throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.characterImageView = null;
        target.cardImageView = null;
        target.cardText = null;
    }
}
