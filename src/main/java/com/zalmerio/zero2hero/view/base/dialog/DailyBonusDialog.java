/*
 * Shows the daily bonus grid for a given day and pays out the bonus. The day passed to newInstance
 * is kept in the arguments. On view creation the engine is paused and a three-column grid of
 * DailyBonusAdapter items is shown. The exits handled here (the inherited accept and cancel
 * buttons, a tap on root_view, and the adapter's runnable) each credit the bonus, post an event
 * message and resume the engine.
 */
package com.zalmerio.zero2hero.view.base.dialog;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.model.Message;
import com.zalmerio.zero2hero.manager.AppCommon;
import com.zalmerio.zero2hero.media.AudioManager;
import com.zalmerio.zero2hero.view.base.DividerItemDecoration;
import com.zalmerio.zero2hero.view.game.DailyBonusAdapter;

public class DailyBonusDialog extends BaseDialog {

    @BindView(R.id.content)
    RecyclerView recyclerView;

    /**
     * Column count of the grid. It is also passed to the divider so the separators match the
     * columns.
     */
    private static final int SPAN_COUNT = 3;
    private int day;

    private static final String DAY = "day";

    public static DailyBonusDialog newInstance(int day) {
        DailyBonusDialog dialog = new DailyBonusDialog();

        Bundle data = new Bundle();
        data.putInt(DAY, day);
        dialog.setArguments(data);

        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_daily_bonus;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        day = args.getInt(DAY);
    }

    /**
     * super notifies the listener and dismisses first; the bonus is credited and the engine
     * resumed after that.
     */
    @Override
    public void onAcceptClicked() {
        super.onAcceptClicked();

        consumeBonus();

        LifeEngine.getSharedEngine(getActivity()).resume(getActivity());
    }

    @Override
    public void onCancelClicked() {
        super.onCancelClicked();

        consumeBonus();

        LifeEngine.getSharedEngine(getActivity()).resume(getActivity());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Activity context = getActivity();
        // Paused here and resumed on every way out of the dialog.
        LifeEngine.getSharedEngine(context).pause();
        AudioManager.getInstance(context).playWindowSound();

        GridLayoutManager manager = new GridLayoutManager(context, SPAN_COUNT);
        recyclerView.setLayoutManager(manager);

        // Runnable handed to the adapter. When it runs, it credits the bonus, resumes the engine
        // and dismisses, the same steps as onBonusDismiss but through the captured context.
        DailyBonusAdapter adapter = new DailyBonusAdapter(context, day, new Runnable() {
            @Override
            public void run() {
                consumeBonus();
                LifeEngine.getSharedEngine(context).resume(context);
                getDialog().dismiss();
            }
        });

        recyclerView.setAdapter(adapter);
        DividerItemDecoration divider = new DividerItemDecoration(context, R.drawable.separator, SPAN_COUNT);
        recyclerView.addItemDecoration(divider);
    }

    /**
     * DailyBonusDialog_ViewBinding sets this listener on root_view after the base binding has run,
     * which replaces the base onCancelClicked listener. A background tap therefore comes here, and
     * the accept listener is not called.
     */
    @OnClick(R.id.root_view)
    public void onBonusDismiss() {
        consumeBonus();
        LifeEngine.getSharedEngine(getActivity()).resume(getActivity());
        getDialog().dismiss();
    }

    /**
     * Credits day times 1000 to the money stat and logs it. For example, day 3 adds 3000, which
     * moneyFormat formats into the daily-bonus text posted as a positive event message; day 0 adds
     * nothing.
     */
    private void consumeBonus() {
        Activity context = getActivity();

        AudioManager.getInstance(context).playClickSound();
        LifeEngine.getSharedEngine(context).getSession().getCharacter()
                .getStatWithIdentifier(AppCommon.MoneyStatIdentifier).updateValueWithValue(context, (double) day * 1000);

        String money = AppCommon.moneyFormat((double) day * 1000);
        String event = String.format(getString(R.string.label_daily_bonus_format), money);
        Message message = new Message(context, event, money, Message.MessageType.TWMessageTypePositive);
        LifeEngine.getSharedEngine(context).getSession().addEventMessage(message);
    }

    /**
     * WRAP_CONTENT, so the window height follows the grid.
     */
    @Override
    protected int getLayoutHeightParams() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
