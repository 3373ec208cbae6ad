/*
 * Shows a simple message box built on BaseDialog. newInstance packs the title, message, button
 * label and cancel flag into the fragment arguments, onCreate reads them back into fields, and
 * onViewCreated copies them into the bound views. Because the values live in the arguments rather
 * than in constructor state, they survive the system recreating the fragment.
 */
package com.zalmerio.zero2hero.view.base.dialog;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.zalmerio.zero2hero.R;

public class AlertDialog extends BaseDialog {

    private static final String TITLE = "title";
    private static final String MESSAGE = "message";
    private static final String BUTTON = "button";
    private static final String CANCEL = "cancel";

    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.message_text)
    TextView messageText;
    @BindView(R.id.cancel_button)
    View cancelButton;

    private String title;
    private String text;
    private String button;
    private boolean hasCancel;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_alert;
    }

    /**
     * The arguments have to be set here, before the fragment is added, because onCreate reads them
     * back by the same four keys.
     */
    public static AlertDialog newInstance(String title, String text, String button, boolean hasCancel) {
        AlertDialog dialog = new AlertDialog();
        Bundle data = new Bundle();
        data.putString(TITLE, title);
        data.putString(MESSAGE, text);
        data.putString(BUTTON, button);
        data.putBoolean(CANCEL, hasCancel);

        dialog.setArguments(data);

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() holds these keys only when the dialog was built through newInstance.
        title = getArguments().getString(TITLE);
        text = getArguments().getString(MESSAGE);
        button = getArguments().getString(BUTTON);
        hasCancel = getArguments().getBoolean(CANCEL);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleText.setText(title);
        messageText.setText(text);
        acceptButton.setText(button);

        // When hasCancel is false the cancel button is set to GONE, so it takes no space in the
        // layout and the accept button is the only visible choice.
        if(!hasCancel) {
            cancelButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutHeightParams() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
