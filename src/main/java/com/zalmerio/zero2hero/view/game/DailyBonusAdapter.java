/*
 * Shows fifteen daily bonus rows in a RecyclerView, each labelled with its day and a coin reward
 * of the day number times 1000. Rows before currentDay are marked collected, the row equal to it
 * current, and later rows not yet reached. onBindViewHolder stores that state in the holder, and
 * the holder's click listener reads it, so only a tap on the current day runs the onDismiss
 * callback.
 */
package com.zalmerio.zero2hero.view.game;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.manager.AppCommon;
import com.zalmerio.zero2hero.view.base.text.AttributedTextView;

public class DailyBonusAdapter extends RecyclerView.Adapter<DailyBonusAdapter.BonusViewHolder> {

    private Context context;
    /**
     * One-based day number, compared against position + 1.
     */
    private int currentDay;
    /**
     * May be null, in which case taps do nothing.
     */
    private Runnable onDismiss;

    public enum DailyBonusType {
        DailyBonusTypeNone,
        DailyBonusTypeCurrent,
        DailyBonusTypeCollected
    }

    class BonusViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.title)
        TextView title;

        @BindView(R.id.price)
        AttributedTextView price;

        /**
         * Reset on every bind, so a recycled holder's click handling follows the row it currently
         * shows.
         */
        DailyBonusType type;

        BonusViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps on collected and future rows are ignored.
                    if (type == DailyBonusType.DailyBonusTypeCurrent && onDismiss != null) {
                        onDismiss.run();
                    }
                }
            });
        }
    }

    public DailyBonusAdapter(Context context, int currentDay, Runnable onDismiss) {
        this.context = context;
        this.currentDay = currentDay;
        this.onDismiss = onDismiss;
    }

    @Override
    public BonusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_daily_bonus, parent, false);

        return new BonusViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BonusViewHolder holder, int position) {
        // Positions are zero-based and days one-based. With currentDay 3, days 1 and 2 are
        // collected, day 3 is current, and days 4 to 15 are none; a currentDay of 0 or less leaves
        // every row none.
        int day = position + 1;
        if (day < this.currentDay) {
            holder.type = DailyBonusType.DailyBonusTypeCollected;
        } else if (day == this.currentDay) {
            holder.type = DailyBonusType.DailyBonusTypeCurrent;
        } else {
            holder.type = DailyBonusType.DailyBonusTypeNone;
        }

        String titleString = String.format(this.context.getString(R.string.alert_subtitle_day_format), day);
        holder.title.setText(titleString);

        String priceValue;
        switch (holder.type) {
            case DailyBonusTypeCurrent:
                // Only the current row is fully opaque; every other row is dimmed to half.
                holder.itemView.setAlpha(1);
                priceValue = "<ic_coins>";
                break;
            case DailyBonusTypeCollected:
                holder.itemView.setAlpha(0.5F);
                // Collected rows get the tick tag; current and future rows share the plain tag.
                priceValue = "<ic_coins_tick>";
                break;
            default:
                holder.itemView.setAlpha(0.5F);
                priceValue = "<ic_coins>";
                break;
        }

        // The reward rises by 1000 a day, so day 1 gives 1000 and day 15 gives 15000, formatted by
        // AppCommon.moneyFormat after the tag.
        String priceString = String.format("%s %s ", priceValue, AppCommon.moneyFormat(Double.valueOf(day * 1000)));
        holder.price.setText(priceString);
    }

    @Override
    public int getItemCount() {
        // Fixed at fifteen days, whatever currentDay is; a currentDay above 15 marks every row
        // collected.
        return 15;
    }
}
