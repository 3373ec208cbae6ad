/*
 * A dialog that lets the player choose a volume to buy or sell on an ExchangeSimulator. configure
 * supplies the simulator, direction and callback. init, run from onViewCreated, pauses the
 * simulator and the shared engine and reads the current price. The volume can be changed with the
 * arrows, the max button or typing. setNewVolume clamps it to the range from 0 up to jobIncome and
 * to the money stat, and afterTextChanged enables or disables accept. Accept opens a transaction,
 * cancel does not; both dismiss the dialog, resume the simulator and engine, and run actionBlock.
 * The dialog also supplies focus targets for the exchange-dialog tutorial steps.
 */
package com.zalmerio.zero2hero.view.stock;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.TextViewCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.model.Stat;
import com.zalmerio.zero2hero.engine.session.Session;
import com.zalmerio.zero2hero.manager.tutorial.TutorialFocus;
import com.zalmerio.zero2hero.manager.tutorial.TutorialManager;
import com.zalmerio.zero2hero.manager.tutorial.TutorialParameters;
import com.zalmerio.zero2hero.media.AudioManager;
import com.zalmerio.zero2hero.view.base.button.TextButton;
import com.zalmerio.zero2hero.view.base.dialog.BaseDialog;

import org.jetbrains.annotations.NotNull;

import java.math.BigDecimal;

public class StockExchangeDialog extends BaseDialog implements TextWatcher, TutorialManager.TutorialSupply {

    @BindView(R.id.input) EditText volumeTextField;
    @BindView(R.id.title_text) TextView titleLabel;
    @BindView(R.id.max_button) ImageView maxButton;

    @BindView(R.id.accept_button) TextButton positiveButton;
    @BindView(R.id.cancel_button) TextButton negativeButton;
    @BindView(R.id.price_value) TextView priceLabel;
    @BindView(R.id.dismiss) View closeButton;

    private ExchangeSimulator simulator;
    /**
     * Price snapshot taken in init; when it is null, accept opens no transaction and only resumes.
     */
    private LegendView.PriceInfo priceInfo;
    /**
     * Upper bound on any volume, read from the character's income when init runs.
     */
    private double jobIncome;
    private boolean prepareForSale;
    private Stat moneyStat;
    /**
     * Amount the arrow buttons add or subtract; init sets it to 1.0.
     */
    private double step;

    /**
     * Sizes are in sp: button labels shrink from 14 down to 1 in steps of 1 sp to fit.
     */
    private static final int MAX_FONT_SIZE = 14;
    private static final int MIN_FONT_SIZE = 1;
    private static final int FONT_GRANULARITY = 1;

    /**
     * Run after accept or cancel. It is null unless configure supplied one.
     */
    private Runnable actionBlock;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_stock_exchange_wrapper;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init needs the bound views, so it runs after super.onViewCreated has bound them.
        init();

        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                positiveButton.label,
                MIN_FONT_SIZE,
                MAX_FONT_SIZE,
                FONT_GRANULARITY,
                TypedValue.COMPLEX_UNIT_SP
        );
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                negativeButton.label,
                MIN_FONT_SIZE,
                MAX_FONT_SIZE,
                FONT_GRANULARITY,
                TypedValue.COMPLEX_UNIT_SP
        );
    }

    @Override
    public void onResume() {
        super.onResume();

        // Posted 300 ms later on the button's queue; showTutorialIfNeeded returns if the activity
        // is already gone by then.
        maxButton.postDelayed(this::showTutorialIfNeeded, 300);

        //requesting the input focus
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        InputMethodManager manager = (InputMethodManager) getDialog().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(volumeTextField, InputMethodManager.SHOW_IMPLICIT);

        // Focus is requested again after one second. The null check covers the field being cleared
        // if the dialog is unbound before then.
        volumeTextField.postDelayed(() -> {
            if (volumeTextField != null) {
                volumeTextField.requestFocus(View.FOCUS_UP);
                volumeTextField.requestFocusFromTouch();
            }
        }, 1000);
    }

    public void init() {
        // Without configure, init does nothing: nothing is paused, and no listeners or price are
        // set.
        if (simulator == null)
            return;

        // Both the simulator and the engine are paused here; onAccept and onCancel are the paths
        // that resume them.
        simulator.pause();
        Activity context = getActivity();
        LifeEngine.getSharedEngine(context).pause();
        Session session = LifeEngine.getSharedEngine(context).getSession();
        if (session == null)
            return;
        moneyStat = session.getStat("money_stat");
        priceInfo = simulator.getCurrentPriceInfo();
        if (priceInfo == null)
            return;
        priceLabel.setText(priceInfo.string);
        titleLabel.setText(prepareForSale ? R.string.label_title_sale : R.string.label_title_purchase);
        step = 1.0;
        // The field starts as "0"; the focus listener below blanks it on focus and restores "0" if
        // it is left empty.
        volumeTextField.setText("0");
        jobIncome = LifeEngine.getSharedEngine(context).getSession().getCharacter().income(context);
        positiveButton.setEnabled(false);
        // The watcher is attached after setText("0"), so that initial text does not run
        // afterTextChanged.
        volumeTextField.addTextChangedListener(this);
        volumeTextField.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                if (volumeTextField.getText().toString().equals("0"))
                    volumeTextField.setText("");
            } else {
                if (volumeTextField.getText().toString().equals(""))
                    volumeTextField.setText("0");
            }
        });
    }

    @OnClick(R.id.accept_button)
    public void onAccept() {
        // The dialog is dismissed first, whatever the outcome below.
        getDialog().dismiss();

        // With no price, no transaction is opened; the simulator and engine resume and the callback runs.
        if (priceInfo == null) {
            if (simulator != null)
                simulator.resume();
            LifeEngine.getSharedEngine(getActivity()).resume(getActivity());
            if (actionBlock != null)
                actionBlock.run();
            return;
        }

        String string = volumeTextField.getText().toString();
        // Empty text counts as 0 and commas are removed, so "1,200" parses as 1200.
        string = TextUtils.isEmpty(string) ? "0" : string;
        string = string.replace(",", "");

        double input;
        try {
            input = Double.valueOf(string);
        } catch (NumberFormatException ex) {
            positiveButton.setEnabled(false);
            return;
        }

        // Typed input is capped only at jobIncome here; for example, 500 typed with an income of
        // 300 opens a trade for 300.
        if (input > jobIncome)
            input = jobIncome;

        BigDecimal volume = new BigDecimal(input);
        // prepareForSale, set by configure, decides between a sell and a buy transaction.
        ExchangeSimulator.TransactionType type = prepareForSale ? ExchangeSimulator.TransactionType.ZHTransactionTypeSell :
                ExchangeSimulator.TransactionType.ZHTransactionTypeBuy;
        simulator.openTransactionWithType(type, volume, priceInfo);
        simulator.resume();
        LifeEngine.getSharedEngine(getActivity()).resume(getActivity());

        if (actionBlock != null)
            actionBlock.run();
    }

    @OnClick({R.id.cancel_button, R.id.dismiss})
    public void onCancel() {
        // Unlike accept, cancel runs actionBlock before resuming the simulator and engine.
        getDialog().dismiss();
        if (actionBlock != null)
            actionBlock.run();

        if (simulator != null)
            simulator.resume();
        LifeEngine.getSharedEngine(getActivity()).resume(getActivity());
    }

    @Override
    public void onCancelClicked() {
    }

    @OnClick(R.id.max_button)
    public void onMax() {
        AudioManager.getInstance(getActivity()).playClickSound();
        // With zero income the max button only plays the click sound.
        if (jobIncome == 0)
            return;
        positiveButton.setEnabled(true);
        setNewVolume(jobIncome);
    }

    @OnClick(R.id.left_arrow)
    public void onLeft() {
        // The stepped value may be negative; setNewVolume raises it, so left from 0 gives -1,
        // which becomes 0.
        setNewVolume(currentVolume().doubleValue() - step);
    }

    @OnClick(R.id.right_arrow)
    public void onRight() {
        setNewVolume(currentVolume().doubleValue() + step);
    }

    /**
     * An empty field reads as 0 and commas are dropped; other non-numeric text makes BigDecimal throw
     * NumberFormatException.
     */
    private BigDecimal currentVolume() {
        String string = volumeTextField.getText().toString();
        string = string.equals("") ? "0" : string;
        string = string.replace(",", "");
        return new BigDecimal(string);
    }

    /**
     * Truncates toward zero, then clamps to the range from 0 to jobIncome, then to the money stat.
     * For example, 250.7 with income 200 and money 150 becomes 250, then 200, then 150.
     */
    private void setNewVolume(double newValue) {
        int value = (int) newValue;
        if (value < 0) {
            value = 0;
        } else if (value > jobIncome) {
            value = (int) jobIncome;
        }
        Activity context = getActivity();
        if (moneyStat != null && value > moneyStat.getValue(context)) {
            value = (int) moneyStat.getValue(context);
        }
        // setText also runs afterTextChanged; the line after it then sets the accept button's
        // final state.
        volumeTextField.setText(String.valueOf(value));

        positiveButton.setEnabled(value > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {
        String input = s.toString();
        // Empty text disables accept without rewriting the field, so the user can keep typing.
        if (input.length() == 0) {
            positiveButton.setEnabled(false);
            return;
        }

        // Both dots and commas are removed before parsing, so "12.5" is checked as 125.
        input = input.replace(".", "");
        input = input.replace(",", "");

        double inputDouble = 0f;

        try {
            inputDouble = Double.parseDouble(input);
        } catch (Exception ex) {
            // Unparsable text is replaced by the full income. The resulting setText runs this
            // method again with a number no higher than jobIncome, so the call ends there.
            setNewVolume(jobIncome);
            return;
        }

        if (inputDouble > jobIncome) {
            setNewVolume(jobIncome);
            return;
        }

        // Accept is enabled only if a non-zero digit remains after zeros are removed. For example,
        // "000" becomes empty and accept is disabled; "105" becomes "15" and accept is enabled;
        // "-5" is treated as "0" and accept is disabled.
        input = inputDouble <= 0 ? "0" : input;

        input = input.replace("0", "");
        positiveButton.setEnabled(input.length() > 0);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Must run before onViewCreated, because init returns early while simulator is null.
     */
    public void configure(ExchangeSimulator simulator, boolean prepareForSale, Runnable actionBlock) {
        this.simulator = simulator;
        this.prepareForSale = prepareForSale;
        this.actionBlock = actionBlock;
    }

    private void showTutorialIfNeeded() {
        Activity activity = getActivity();
        if (activity == null)
            return;

        TutorialManager manager = TutorialManager.getSharedManager(activity);
        String currentStep = manager.getCurrentStep();
        // The tutorial is offered only while the manager's current step is the max step or the
        // accept step.
        if (TutorialManager.STEPS.Companion.getEXCHANGE_DIALOG_MAX().equals(currentStep) ||
                TutorialManager.STEPS.Companion.getEXCHANGE_DIALOG_ACCEPT().equals(currentStep)
        ) {
            manager.showIfNeeded(this);
        }
    }

    @Override
    public TutorialParameters getParameters(@NotNull String id) {
        TutorialParameters parameters = new TutorialParameters();
        if(TutorialManager.STEPS.Companion.getEXCHANGE_DIALOG_MAX().equals(id)) {
            parameters.setTutorialFocus(new TutorialFocus(maxButton, maxButton));
            // Finishing the max step acts as a max click. It then re-checks 10 ms later, which
            // shows the next tutorial only if the step is still max or accept.
            parameters.setCompletionBlock(() -> {
                onMax();
                positiveButton.postDelayed(this::showTutorialIfNeeded,10 );
            });
        } else if(TutorialManager.STEPS.Companion.getEXCHANGE_DIALOG_ACCEPT().equals(id)) {
            parameters.setTutorialFocus(new TutorialFocus(positiveButton, positiveButton));
            // The accept button is only highlighted, and finishing the step runs onAccept as if it
            // had been clicked.
            parameters.setHighlightOnly(true);
            parameters.setCompletionBlock(this::onAccept);
        }
        return parameters;
    }
}
