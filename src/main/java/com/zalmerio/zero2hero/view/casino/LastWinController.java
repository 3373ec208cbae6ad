/*
 * Keeps a newest-first list of styled text lines for a recycler list of recent results, and
 * receives the roulette and stock-exchange callbacks that add to it. A bet result or a closed
 * transaction plays a win or lose sound where applicable, then builds a signed money line with an
 * optional bonus, colours it green if it is not a loss, and puts it at the top. After each insert
 * the list view and the LastWinViewControllerDelegate are told. Roulette completion and animation
 * events are passed straight on to the same delegate, so it must be set before any callback
 * arrives.
 */
package com.zalmerio.zero2hero.view.casino;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.manager.AppCommon;
import com.zalmerio.zero2hero.media.AudioManager;
import com.zalmerio.zero2hero.util.ResourceHelper;
import com.zalmerio.zero2hero.view.base.text.AttributedTextView;
import com.zalmerio.zero2hero.view.stock.ExchangeSimulator;

import java.util.ArrayList;
import java.util.List;

public class LastWinController extends RecyclerView.Adapter<LastWinController.LastWinViewHolder> implements RouletteSimulator.RouletteSimulatorDelegate, ExchangeSimulator.ExchangeSimulatorDelegate {

    private Context context;
    /**
     * Index 0 is always the most recent entry, because both add methods insert there.
     */
    private List<SpannableStringBuilder> results;
    /**
     * Holds the same builder objects as results, but only for non-losing entries, appended so the
     * oldest comes first.
     */
    private List<SpannableStringBuilder> wins;
    private LastWinViewControllerDelegate delegate;
    private boolean lightTheme;

    public LastWinController(Context context, LastWinViewControllerDelegate delegate) {
        this.context = context;
        this.delegate = delegate;
        this.results = new ArrayList<>();
        this.wins = new ArrayList<>();
    }

    @NonNull
    @Override
    public LastWinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_last_win, parent, false);
        return new LastWinViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull LastWinViewHolder holder, int position) {
        SpannableStringBuilder spannableStringBuilder = results.get(position);
        holder.denomText.setAttributedText(spannableStringBuilder);
    }

    @Override
    public int getItemCount() {
        if (results == null)
            return 0;

        return results.size();
    }

    class LastWinViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.denom)
        AttributedTextView denomText;

        LastWinViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    @Override
    public void transactionDidCloseWithAmount(Double amount, Double bonus, ExchangeSimulator.TransactionType type) {
        // Unboxing a null amount throws a NullPointerException. An amount of exactly zero counts
        // as a win, for the sound and for the colour.
        if (amount < 0)
            AudioManager.getInstance(context).playLoseSound();
        else
            AudioManager.getInstance(context).playWinSound();


        // Only a buy gets the up arrow; every other transaction type gets the down arrow.
        addTransactionItem(type == ExchangeSimulator.TransactionType.ZHTransactionTypeBuy ? "<ic_arrow_up>" : "<ic_arrow_down>", amount, bonus);
    }

    private void addBetItem(AppCompatTextView bv, Double amount, Integer bonus) {
        Boolean lose = amount < 0;
        // The sign goes into the text instead of the number: an amount of -25.0 becomes lose=true
        // and amount 25.0, shown with an en dash.
        amount = lose ? -1.0*amount : amount;
        // The bonus is shown only if it is non-null and greater than zero. Here it is the roulette
        // multiplier, so a multiplier of 3 appends " + " followed by the formatted 3.0.
        String ba = bonus != null && bonus > 0 ? String.format(" + %s", AppCommon.moneyFormat(new Double(bonus))) : "";
        String text = String.format("<cell>  %s <ic_coins> %s%s", lose ? "\u2013" : "+", AppCommon.moneyFormat(amount), ba);
        SpannableStringBuilder string;
        // With a source view, the line keeps its cell tag and is sized to history_item_height at a
        // 0.8 factor. Without one, the tag is removed before formatting.
        if (bv != null) {
            int h = (int) context.getResources().getDimension(R.dimen.history_item_height);
            string = ResourceHelper.formSpannableString(context, text, bv, h, 0.8f);
        } else {
            text = text.replace("<cell>", "");
            string = ResourceHelper.formSpannableString(context, text);
        }

        if (!lose) {
            ForegroundColorSpan fcs = new ForegroundColorSpan(context.getResources().getColor(lightTheme ? R.color.light_green : R.color.green));
            // The span covers the whole line, and only wins get one. Losses keep the view's
            // default text colour.
            string.setSpan(fcs, 0, string.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        results.add(0, string);
        if (!lose) {
            wins.add(string);
        }
        // This must come after the insert at position 0, so the adapter already reports the new
        // count when the list view is notified.
        notifyItemInserted(0);
        // The delegate is dereferenced without a check and always gets a null view.
        delegate.didInsertCell(null);
    }

    private void addTransactionItem(String icon, Double amount, Double bonus) {
        Boolean lose = amount < 0;
        amount = lose ? -1.0*amount : amount;
        String ba = bonus != null && bonus > 0 ? String.format(" + %s", AppCommon.moneyFormat(new Double(bonus))) : "";
        String text = String.format("%s  %s <ic_coins> %s%s", icon, lose ? "\u2013" : "+", AppCommon.moneyFormat(amount), ba);
        SpannableStringBuilder string;
        int h = (int) context.getResources().getDimension(R.dimen.history_item_height);
        string = ResourceHelper.formSpannableString(context, text, h);

        if (!lose) {
            ForegroundColorSpan fcs = new ForegroundColorSpan(context.getResources().getColor(lightTheme ? R.color.light_green : R.color.green));
            string.setSpan(fcs, 0, string.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        results.add(0, string);
        if (!lose) {
            wins.add(string);
        }
        notifyItemInserted(0);
        delegate.didInsertCell(null);
    }

    @Override
    public void numberViewDidStartHiding(AppCompatTextView bv, Double winAmt, int multiplier) {
        // The multiplier goes into the bonus slot of the line.
        addBetItem(bv, winAmt, multiplier);
    }

    /**
     * The stock exchange shows the history on a light background, so wins use a lighter green.
     */
    public void setLightTheme() {
        // This cannot be undone, and it affects only lines added afterwards, because each line's
        // colour is fixed when the line is built.
        lightTheme = true;
    }

    @Override
    public void rouletteFinishWithProfit(double value) {
        // The roulette callbacks from here down do no work of their own and only pass the event on
        // to the delegate.
        delegate.finishBetWithProfit(value);
    }

    @Override
    public void finishWheelAnimation() {
        delegate.finishWheelAnimation();
    }

    @Override
    public void finishSpinAnimation() {
        delegate.finishSpinAnimation();
    }

    /**
     * Implemented by the screen that owns the list. It learns of new rows and of roulette
     * completion and animation end events.
     */
    public interface LastWinViewControllerDelegate {
        void didInsertCell(View v);

        void finishBetWithProfit(double profit);

        void finishWheelAnimation();

        void finishSpinAnimation();
    }
}
