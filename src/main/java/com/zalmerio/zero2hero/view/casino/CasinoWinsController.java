/*
 * RecyclerView adapter that lists recent wins. setupItems replaces the whole list and redraws
 * every row, and onCreateViewHolder inflates item_last_win_v2 and binds its two views.
 * onBindViewHolder writes each WinItem's amount and cell number and picks a red or black cell
 * background. The amount view is an AttributedTextView, so the amount string goes through its span
 * processing for <ic_*> tags.
 */
package com.zalmerio.zero2hero.view.casino;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.view.base.text.AttributedTextView;

import java.util.ArrayList;
import java.util.List;

public class CasinoWinsController extends RecyclerView.Adapter<CasinoWinsController.WinViewHolder> {

    private List<WinItem> wins;
    private Context context;

    private boolean lightTheme;

    public CasinoWinsController(Context context) {
        this.context = context;
        wins = new ArrayList<>();
    }

    /**
     * The list is kept by reference rather than copied. A null list gives a count of 0.
     */
    public void setupItems(ArrayList<WinItem> wins) {
        this.wins = wins;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public WinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_last_win_v2, parent, false);
        WinViewHolder myViewHolder = new WinViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull WinViewHolder holder, int position) {
        WinItem item = wins.get(position);

        // Positive values get a plus sign and a coin tag, so 50 becomes "+ <ic_coins>50". Zero and
        // negative values are shown bare, so -20 is "-20". String.format uses the default locale
        // for the digits.
        String text = item.value > 0 ? String.format("+ <ic_coins>%d", item.value) : String.format("%d", item.value);
        holder.winAmount.setText(text);
        holder.cellText.setText(String.format("%d", item.cellValue));
        // The background is set on every bind because holders are recycled, and a holder may still
        // show the previous row's color.
        if (item.isRed) {
            holder.cellText.setBackgroundResource(R.drawable.casino_cell_red);
        } else {
            holder.cellText.setBackgroundResource(R.drawable.casino_cell_black);
        }
    }


    @Override
    public int getItemCount() {
        // Guards against the null list that setupItems accepts.
        if (wins == null) {
            return 0;
        }
        return wins.size();
    }

    /**
     * Non-static, so each holder keeps an implicit reference to its adapter. The constructor fills
     * both fields from the item view.
     */
    class WinViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.cell_text)
        TextView cellText;

        @BindView(R.id.win_amount)
        AttributedTextView winAmount;

        WinViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }


    /**
     * Data for one row: cellValue is printed on the cell, isRed picks its background, and value is
     * the signed amount.
     */
    public static class WinItem {
        public int cellValue;
        public boolean isRed;
        public int value;

        public WinItem(int cellValue, boolean isRed, int value) {
            this.cellValue = cellValue;
            this.isRed = isRed;
            this.value = value;
        }
    }
}
