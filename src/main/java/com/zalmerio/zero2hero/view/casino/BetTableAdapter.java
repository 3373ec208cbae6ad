/*
 * Lays out a 54-position betting table for a RecyclerView: the numbers 0 to 36 plus the dozen,
 * half, colour, parity and column bets, driven by a map from adapter position to cell data.
 * Binding does double duty: besides filling each cell, onBindViewHolder records the holder in the
 * adapter's lookup state. Number cells go into numberViews, sorted by number; the zero cell goes
 * into zeroNumber; and zero plus the outside cells go into combinationViews. betViewWithNumber and
 * the getters read that state, so they give full results only after every cell has been bound and
 * laid out.
 */
package com.zalmerio.zero2hero.view.casino;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmerio.zero2hero.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BetTableAdapter extends RecyclerView.Adapter<BetTableAdapter.TableViewHolder> {

    private Context context;

    /**
     * These type codes are instance fields, not static, and the map initializer below reads them.
     * Instance fields initialize in textual order, so they must stay declared above
     * betCellDataList or the map would capture zeros.
     */
    private int VIEW_TYPE_VERTICAL = 1;
    private int VIEW_TYPE_SMALL = 2;

    private int CELL_TYPE_ZERO = 0;
    private int CELL_TYPE_NUMBER = 1;
    private int CELL_TYPE_COMBINATION = 2;

    /**
     * Holder currently showing the zero cell; null until that position has been bound.
     */
    private TableViewHolder zeroNumber;

    /**
     * Holders of the number cells in ascending order of their number, so that once all 36 are
     * bound, index n - 1 holds number n.
     */
    private List<TableViewHolder> numberViews = new java.util.ArrayList<>();
    private List<TableViewHolder> combinationViews = new java.util.ArrayList<>();

    /**
     * Every holder that has been bound; being a set, it ignores repeat binds of the same holder.
     */
    private Set<TableViewHolder> allViews = new HashSet<>();

    BetTableAdapter(Context context) {
        this.context = context;
    }

    /**
     * Inner (non-static) so it can use the adapter's context to resolve colour resources.
     */
    public class TableViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.cell)
        View cell;

        @BindView(R.id.text)
        TextView textView;

        /**
         * A colour resource id, not a resolved colour value; highlight compares against ids and
         * unhighlight resolves it again.
         */
        int backgroundColor;
        public BetCellData data;

        Bet.BetType type;
        /**
         * Numbers the cell's bet covers, set at bind time for cells that have data.
         */
        List<Integer> numbers;

        TableViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            numbers = new ArrayList<>();
        }

        void setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            textView.setBackgroundColor(context.getResources().getColor(this.backgroundColor));
        }

        /**
         * Chooses the highlight shade by the stored resource id: transparent cells turn white_30,
         * red cells turn highlighted red, and any other background, green included, turns
         * highlighted black.
         */
        void highlight() {
            if (backgroundColor == R.color.bet_transparent) {
                textView.setBackgroundColor(context.getResources().getColor(R.color.white_30));
            } else if (backgroundColor == R.color.bet_red) {
                textView.setBackgroundColor(context.getResources().getColor(R.color.bet_red_highlighted));
            } else {
                textView.setBackgroundColor(context.getResources().getColor(R.color.bet_black_highlighted));
            }
        }

        /**
         * Goes back to the colour last passed to setBackgroundColor, undoing highlight.
         */
        void unhighlight() {
            textView.setBackgroundColor(context.getResources().getColor(backgroundColor));
        }
    }

    @NonNull
    @Override
    public TableViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than VIEW_TYPE_SMALL gets the vertical layout; attachToRoot is false
        // because RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType == VIEW_TYPE_SMALL
                ? R.layout.item_bet_small
                : R.layout.item_bet_vertical, parent, false);
        return new TableViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TableViewHolder holder, int position) {
        // Positions with no map entry give null here and are shown as blank transparent cells.
        BetCellData data = betCellDataList.get(position);
        holder.data = data;

        if (data != null) {
            holder.textView.setText(data.text);
            holder.setBackgroundColor(data.background);
        } else {
            holder.textView.setText(null);
            holder.setBackgroundColor(R.color.bet_transparent);
        }

        // A recycled holder may have shown a number cell before; removing it first keeps
        // numberViews free of duplicates and of holders that now show another cell.
        numberViews.remove(holder);
        if (data != null) {
            if (data.cellType == CELL_TYPE_NUMBER) {
                // Number cells carry their numeral as text, so parsing the text gives the single
                // number covered, e.g. "17" gives 17. The value replaces the holder's list.
                int number = Integer.parseInt(data.text);
                holder.numbers = new ArrayList<>();
                holder.numbers.add(number);
                int index = 0;
                // Linear scan to the first entry whose number is not smaller keeps the list
                // sorted: with 1, 2 and 5 present, binding 3 stops at index 2 and gives 1, 2, 3,
                // 5.
                while (index < numberViews.size() && numberViews.get(index).numbers.get(0) < number) {
                    index++;
                }
                numberViews.add(index, holder);
                // Number cells always get STRAIGHT_UP here, whatever betType their data holds.
                holder.type = Bet.BetType.STRAIGHT_UP;
            } else if (data.cellType == CELL_TYPE_COMBINATION) {
                combinationViews.add(holder);
                // Outside cells take both their covered numbers and their type from the cell's bet
                // type.
                holder.numbers = Bet.Companion.numbersWithType(data.betType);
                holder.type = data.betType;
            } else {
                // The zero cell is kept on its own for betViewWithNumber and also listed with the
                // combination cells.
                zeroNumber = holder;
                combinationViews.add(holder);
                holder.numbers = Bet.Companion.numbersWithType(data.betType);
                holder.type = data.betType;
            }
        }

        allViews.add(holder);
    }

    @Override
    public int getItemCount() {
        // Fixed count, so positions run 0 to 53; the highest key in the map is 51 + 2 = 53.
        return 54;
    }

    // Adapter position -> cell; positions without an entry are empty cells.
    private Map<Integer, BetCellData> betCellDataList = new HashMap<Integer, BetCellData>() {{
        // Keys are written as slot + 2, so "0" sits at position 2 and "1" at 4 + 2 = 6. Positions
        // 0, 1, 3, 49 and 50 have no entry and stay empty. These put calls run in the anonymous
        // subclass's initializer while the adapter is constructed.
        put(0 + 2, new BetCellData("0", R.color.bet_green, VIEW_TYPE_SMALL, CELL_TYPE_ZERO, Bet.BetType.ZERO));

        put(2 + 2, new BetCellData("Even", R.color.bet_green, VIEW_TYPE_VERTICAL, CELL_TYPE_COMBINATION, Bet.BetType.EVEN));
        put(3 + 2, new BetCellData("1st 12", R.color.bet_green, VIEW_TYPE_VERTICAL, CELL_TYPE_COMBINATION, Bet.BetType.FROM_1_TO_12));
        put(4 + 2, new BetCellData("1", R.color.bet_red, VIEW_TYPE_SMALL, CELL_TYPE_NUMBER, Bet.BetType.STRAIGHT_UP));
        put(5 + 2, new BetCellData("2", R.color.bet_black, VIEW_TYPE_SMALL, CELL_TYPE_NUMBER, Bet.BetType.STRAIGHT_UP));
        put(6 + 2, new BetCellData("3", R.color.bet_red, VIEW_TYPE_SMALL, CELL_TYPE_NUMBER, Bet.BetType.STRAIGHT_UP));
        put(7 + 2, new BetCellData("1 to 18", R.color.bet_green, VIEW_TYPE_VERTICAL, CELL_TYPE_COMBINATION, Bet.BetType.SMALL));

        put(8 + 2, new BetCellData("4", R.color.bet_black, VIEW_TYPE_SMALL, CELL_TYPE_NUMBER, Bet.BetType.STRAIGHT_UP));
        put(9 + 2, new BetCellData("5", R.color.bet_red, VIEW_TYPE_SMALL, CELL_TYPE_NUMBER, Bet.BetType.STRAIGHT_UP));
        put(10 + 2, new BetCellData("6", R.color.bet_black, VIEW_TYPE_SMALL, CELL_TYPE_NUMBER, Bet.BetType.STRAIGHT_UP));
        put(11 + 2, new BetCellData("7", R.color.bet_red, VIEW_TYPE_SMALL, CELL_TYPE_NUMBER, Bet.BetType.STRAIGHT_UP));
        put(12 + 2, new BetCellData("8", R.color.bet_black, VIEW_TYPE_SMALL, CELL_TYPE_NUMBER, Bet.BetType.STRAIGHT_UP));
        put(13 + 2, new BetCellData("9", R.color.bet_red, VIEW_TYPE_SMALL, CELL_TYPE_NUMBER, Bet.BetType.STRAIGHT_UP));
        put(14 + 2, new BetCellData("Red", R.color.bet_red, VIEW_TYPE_VERTICAL, CELL_TYPE_COMBINATION, Bet.BetType.RED));
        put(15 + 2, new BetCellData("10", R.color.bet_black, VIEW_TYPE_SMALL, CELL_TYPE_NUMBER, Bet.BetType.STRAIGHT_UP));
        put(16 + 2, new BetCellData("11", R.color.bet_black, VIEW_TYPE_SMALL, CELL_TYPE_NUMBER, Bet.BetType.STRAIGHT_UP));
        put(17 + 2, new BetCellData("12", R.color.bet_red, VIEW_TYPE_SMALL, CELL_TYPE_NUMBER, Bet.BetType.STRAIGHT_UP));
        put(18 + 2, new BetCellData("2nd 12", R.color.bet_green, VIEW_TYPE_VERTICAL, CELL_TYPE_COMBINATION, Bet.BetType.FROM_13_TO_24));
        put(19 + 2, new BetCellData("13", R.color.bet_black, VIEW_TYPE_SMALL, CELL_TYPE_NUMBER, Bet.BetType.STRAIGHT_UP));
        put(20 + 2, new BetCellData("14", R.color.bet_red, VIEW_TYPE_SMALL, CELL_TYPE_NUMBER, Bet.BetType.STRAIGHT_UP));

        put(21 + 2, new BetCellData("15", R.color.bet_black, VIEW_TYPE_SMALL, CELL_TYPE_NUMBER, Bet.BetType.STRAIGHT_UP));
        put(22 + 2, new BetCellData("16", R.color.bet_red, VIEW_TYPE_SMALL, CELL_TYPE_NUMBER, Bet.BetType.STRAIGHT_UP));
        put(23 + 2, new BetCellData("17", R.color.bet_black, VIEW_TYPE_SMALL, CELL_TYPE_NUMBER, Bet.BetType.STRAIGHT_UP));
        put(24 + 2, new BetCellData("18", R.color.bet_red, VIEW_TYPE_SMALL, CELL_TYPE_NUMBER, Bet.BetType.STRAIGHT_UP));
        put(25 + 2, new BetCellData("Black", R.color.bet_black, VIEW_TYPE_VERTICAL, CELL_TYPE_COMBINATION, Bet.BetType.BLACK));
        put(26 + 2, new BetCellData("19", R.color.bet_red, VIEW_TYPE_SMALL, CELL_TYPE_NUMBER, Bet.BetType.STRAIGHT_UP));
        put(27 + 2, new BetCellData("20", R.color.bet_black, VIEW_TYPE_SMALL, CELL_TYPE_NUMBER, Bet.BetType.STRAIGHT_UP));
        put(28 + 2, new BetCellData("21", R.color.bet_red, VIEW_TYPE_SMALL, CELL_TYPE_NUMBER, Bet.BetType.STRAIGHT_UP));
        put(29 + 2, new BetCellData("19 to 36", R.color.bet_green, VIEW_TYPE_VERTICAL, CELL_TYPE_COMBINATION, Bet.BetType.LARGE));
        put(30 + 2, new BetCellData("22", R.color.bet_black, VIEW_TYPE_SMALL, CELL_TYPE_NUMBER, Bet.BetType.STRAIGHT_UP));
        put(31 + 2, new BetCellData("23", R.color.bet_red, VIEW_TYPE_SMALL, CELL_TYPE_NUMBER, Bet.BetType.STRAIGHT_UP));

        put(32 + 2, new BetCellData("24", R.color.bet_black, VIEW_TYPE_SMALL, CELL_TYPE_NUMBER, Bet.BetType.STRAIGHT_UP));
        put(33 + 2, new BetCellData("3rd 12", R.color.bet_green, VIEW_TYPE_VERTICAL, CELL_TYPE_COMBINATION, Bet.BetType.FROM_25_TO_36));
        put(34 + 2, new BetCellData("25", R.color.bet_red, VIEW_TYPE_SMALL, CELL_TYPE_NUMBER, Bet.BetType.STRAIGHT_UP));
        put(35 + 2, new BetCellData("26", R.color.bet_black, VIEW_TYPE_SMALL, CELL_TYPE_NUMBER, Bet.BetType.STRAIGHT_UP));
        put(36 + 2, new BetCellData("27", R.color.bet_red, VIEW_TYPE_SMALL, CELL_TYPE_NUMBER, Bet.BetType.STRAIGHT_UP));
        put(37 + 2, new BetCellData("Odd", R.color.bet_green, VIEW_TYPE_VERTICAL, CELL_TYPE_COMBINATION, Bet.BetType.ODD));
        put(38 + 2, new BetCellData("28", R.color.bet_black, VIEW_TYPE_SMALL, CELL_TYPE_NUMBER, Bet.BetType.STRAIGHT_UP));
        put(39 + 2, new BetCellData("29", R.color.bet_black, VIEW_TYPE_SMALL, CELL_TYPE_NUMBER, Bet.BetType.STRAIGHT_UP));
        put(40 + 2, new BetCellData("30", R.color.bet_red, VIEW_TYPE_SMALL, CELL_TYPE_NUMBER, Bet.BetType.STRAIGHT_UP));
        put(41 + 2, new BetCellData("31", R.color.bet_black, VIEW_TYPE_SMALL, CELL_TYPE_NUMBER, Bet.BetType.STRAIGHT_UP));
        put(42 + 2, new BetCellData("32", R.color.bet_red, VIEW_TYPE_SMALL, CELL_TYPE_NUMBER, Bet.BetType.STRAIGHT_UP));
        put(43 + 2, new BetCellData("33", R.color.bet_black, VIEW_TYPE_SMALL, CELL_TYPE_NUMBER, Bet.BetType.STRAIGHT_UP));
        put(44 + 2, new BetCellData("34", R.color.bet_red, VIEW_TYPE_SMALL, CELL_TYPE_NUMBER, Bet.BetType.STRAIGHT_UP));
        put(45 + 2, new BetCellData("35", R.color.bet_black, VIEW_TYPE_SMALL, CELL_TYPE_NUMBER, Bet.BetType.STRAIGHT_UP));

        put(46 + 2, new BetCellData("36", R.color.bet_red, VIEW_TYPE_SMALL, CELL_TYPE_NUMBER, Bet.BetType.STRAIGHT_UP));
        put(49 + 2, new BetCellData("1st", R.color.bet_green, VIEW_TYPE_SMALL, CELL_TYPE_COMBINATION, Bet.BetType.COLUMN_1));
        put(50 + 2, new BetCellData("2nd", R.color.bet_green, VIEW_TYPE_SMALL, CELL_TYPE_COMBINATION, Bet.BetType.COLUMN_2));
        put(51 + 2, new BetCellData("3rd", R.color.bet_green, VIEW_TYPE_SMALL, CELL_TYPE_COMBINATION, Bet.BetType.COLUMN_3));
    }};

    @Override
    public int getItemViewType(int position) {
        // Empty positions use the small layout.
        BetCellData data = betCellDataList.get(position);
        if (data == null) {
            return VIEW_TYPE_SMALL;
        } else {
            return data.viewType;
        }
    }

    /**
     * Inflating with a null parent drops the layout root's layout params, so the caller sets its
     * own.
     */
    private AppCompatTextView createBetView() {
        return (AppCompatTextView) LayoutInflater.from(context).inflate(R.layout.bet, null);
    }

    /**
     * Builds a chip for the given number that copies the number cell's current size, position and
     * text, with rounded corners, a white border and the cell's fill colour. For 1 to 36 every
     * number cell must already be bound, so that index number - 1 is the right holder. The cell
     * must also be laid out, since width and height read zero before layout.
     */
    AppCompatTextView betViewWithNumber(Integer number) {
        AppCompatTextView betView = createBetView();

        TableViewHolder numberView;
        // The Integer argument is unboxed for this comparison, so null throws here.
        if (number == 0) {
            numberView = zeroNumber;
        } else {
            numberView = numberViews.get(number - 1);
        }
        View view = numberView.itemView;
        // FrameLayout params fix the chip to the cell's current pixel size.
        betView.setLayoutParams(new FrameLayout.LayoutParams(view.getWidth(), view.getHeight()));
        betView.setText(numberView.textView.getText());

        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius((int) context.getResources().getDimension(R.dimen.corner));
        drawable.setStroke((int) context.getResources().getDimension(R.dimen.bet_border_width), Color.WHITE);

        // The zero chip is filled black rather than with the zero cell's green background.
        if (numberView.data != null) {
            drawable.setColor(context.getResources().getColor(number == 0
                    ? R.color.bet_black
                    : numberView.data.background));
        }

        // X and Y are the item view's offsets within the RecyclerView as of its last layout.
        betView.setX(view.getX());
        betView.setY(view.getY());
        betView.setBackground(drawable);

        return betView;
    }

    /**
     * Returns the adapter's own set, not a copy, so later binds show up in what callers hold; the
     * three getters below do the same.
     */
    Set<TableViewHolder> getAllViews() {
        return allViews;
    }

    TableViewHolder getZeroNumber() {
        return zeroNumber;
    }

    List<TableViewHolder> getNumberViews() {
        return numberViews;
    }

    List<TableViewHolder> getCombinationViews() {
        return combinationViews;
    }

    /**
     * Describes one table cell: background is a colour resource id, viewType one of the VIEW_TYPE
     * codes and cellType one of the CELL_TYPE codes.
     */
    class BetCellData {
        String text;
        int background;
        int viewType;
        int cellType;
        Bet.BetType betType;

        BetCellData(String text, int background, int viewType, int cellType, Bet.BetType betType) {
            this.text = text;
            this.background = background;
            this.viewType = viewType;
            this.cellType = cellType;
            this.betType = betType;
        }
    }
}
