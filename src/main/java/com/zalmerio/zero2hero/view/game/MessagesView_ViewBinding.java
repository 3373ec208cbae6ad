/*
 * Connects MessagesView's pager, tabs and index layout to the views found by id in the source, and
 * routes clicks on both the back button and its tap area to onBackButton. The debouncing listeners
 * drop a click that arrives right after another. Both clickable views are kept so unbind can
 * detach their listeners. unbind clears every bound field and throws if it is called a second
 * time.
 */
package com.zalmerio.zero2hero.view.game;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.zalmerio.zero2hero.R;

public class MessagesView_ViewBinding implements Unbinder {
    private MessagesView target;

    private View view7f0a0540;

    private View view7f0a0541;

    @UiThread
    public MessagesView_ViewBinding(MessagesView target) {
        // Uses the view itself as the source to search.
        this(target, target);
    }

    @UiThread
    public MessagesView_ViewBinding(final MessagesView target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails with the given description if its id is missing from the
        // layout.
        target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
        target.indexesLayout = Utils.findRequiredViewAsType(source, R.id.message_pager_index, "field 'indexesLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.status_back_button, "method 'onBackButton'");
        view7f0a0540 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackButton();
            }
        });
        view = Utils.findRequiredView(source, R.id.status_back_tap_area, "method 'onBackButton'");
        view7f0a0541 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackButton();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MessagesView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first is what makes a second unbind call throw.
        this.target = null;

        target.pager = null;
        target.tabLayout = null;
        target.indexesLayout = null;

        view7f0a0540.setOnClickListener(null);
        view7f0a0540 = null;
        view7f0a0541.setOnClickListener(null);
        view7f0a0541 = null;
    }
}
