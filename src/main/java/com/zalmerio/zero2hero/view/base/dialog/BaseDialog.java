/*
 * Base for full-screen dialog fragments. Subclasses supply a layout id and, optionally, a height.
 * This class inflates the layout, binds views and click handlers through ButterKnife, sizes the
 * window in onStart, and sends accept and cancel clicks to an optional OnAcceptListener before
 * dismissing. The Unbinder made in onCreateView is released in onDestroyView, so bound fields are
 * valid only between those two calls. Subclasses that override onCreate, onViewCreated or the
 * click methods call super first so that this setup and the listener callbacks still run.
 */
package com.zalmerio.zero2hero.view.base.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.view.base.button.TextButton;

public abstract class BaseDialog extends DialogFragment {

    /**
     * Optional; when it is null, clicks only dismiss the dialog.
     */
    protected OnAcceptListener acceptListener;

    public void setListener(OnAcceptListener listener) {
        this.acceptListener = listener;
    }

    @Nullable
    @BindView(R.id.cancel_button)
    protected TextButton cancelButton;
    @Nullable
    @BindView(R.id.accept_button)
    protected TextButton acceptButton;

    /**
     * Set in onCreateView and released in onDestroyView; it stays null if the view was never
     * created.
     */
    protected Unbinder unbinder;

    protected abstract int getLayoutId();
    /**
     * Height passed to the window in onStart, where the width is always MATCH_PARENT. Subclasses
     * return WRAP_CONTENT to get a dialog sized to its content.
     */
    protected int getLayoutHeightParams() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The style has to be set in onCreate, before the dialog is created, for it to take
        // effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogTheme_FullScreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        // The window starts non-focusable and takes on the activity's system UI visibility flags.
        // Focus is given back only in the show listener below.
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        getDialog().getWindow().getDecorView().setSystemUiVisibility(getActivity().getWindow().getDecorView().
                getSystemUiVisibility());
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // Once the dialog is shown, the non-focusable flag is cleared and the window's
                // current attributes are applied again through the activity's window manager.
                getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
                windowManager.updateViewLayout(getDialog().getWindow().getDecorView(),
                        getDialog().getWindow().getAttributes());
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Color 0 gives a fully transparent window background, so only the inflated layout shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog() can be null, for example when the fragment is used without a dialog; in that
        // case the sizing is skipped.
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = getLayoutHeightParams();
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Optional
    @OnClick(R.id.accept_button)
    public void onAcceptClicked() {

        if (acceptListener != null) {
            acceptListener.onAcceptClick();
        }

        getDialog().dismiss();
    }

    /**
     * Bound to both root_view and cancel_button, so a tap on the background counts as a cancel. A
     * subclass binding can put a different listener on root_view.
     */
    @Optional
    @OnClick({R.id.root_view, R.id.cancel_button})
    public void onCancelClicked() {
        if (acceptListener != null) {
            acceptListener.onCancelClick();
        }

        getDialog().dismiss();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Adds the fragment and commits. An IllegalStateException from the commit, thrown when the
        // activity has already saved its state, is swallowed, so in that case the dialog is simply
        // not shown.
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commit();

        } catch (IllegalStateException ignored) {

        }
    }

    /**
     * One callback for each way out. onCancelClick also fires for root_view taps that reach
     * onCancelClicked.
     */
    public interface OnAcceptListener {
        void onAcceptClick();
        void onCancelClick();
    }
}
