/*
 * Draws the price axis beside a stock chart: five text labels for axis values, a current-price
 * marker and an optional transaction marker, each placed at a vertical position. Construction
 * inflates legend_view and binds its child views and colors through ButterKnife, which fills the
 * annotated fields. init must finish before any setter runs, because setLegend relies on labelList
 * and the marker methods rely on the bound views. setMark and setTransactiontMark move their
 * marker layouts to a y coordinate given by the caller. addTransactionPointerWithType and
 * removeTransactionPointer show or hide the transaction marker and color it by transaction type.
 */
package com.zalmerio.zero2hero.view.stock;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmerio.zero2hero.R;

import java.util.ArrayList;
import java.util.List;

public class LegendView extends FrameLayout {

    @BindColor(R.color.mark_green)
    int greenColor;
    @BindColor(R.color.mark_red)
    int redColor;
    @BindColor(R.color.mark_neutral)
    int neutralColor;
    //Right lables
    @BindView(R.id.label_1)
    TextView label1;
    @BindView(R.id.label_2)
    TextView label2;
    @BindView(R.id.label_3)
    TextView label3;
    @BindView(R.id.label_4)
    TextView label4;
    @BindView(R.id.label_5)
    TextView label5;
    //LablesList
    private List<TextView> labelList;
    //Mark View
    @BindView(R.id.mark_layout)
    View markLayout;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.mark)
    ImageView markView;
    @BindView(R.id.mark_text)
    TextView markText;

    @BindView(R.id.b_mark_text)
    TextView bMarkText;

    @BindView(R.id.b_mark_layout)
    View bMarkLayout;


    @BindView(R.id.b_line)
    View bLine;

    @BindView(R.id.b_mark)
    ImageView bMarkView;

    private double value;
    private double transactionValue;
    private String currentPrice;

    public LegendView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public LegendView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LegendView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LegendView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context){
        // Inflates into this view itself, so the layout's children become children of this
        // FrameLayout and can be bound with this as both target and source.
        inflate(getContext(), R.layout.legend_view,this);
        //Bind view elements
        ButterKnife.bind(this,this);
        // Order matters: index 0 is label1 and index 4 is label5, which setLegend fills in
        // reverse.
        labelList = new ArrayList<>(5);
        labelList.add(label1);
        labelList.add(label2);
        labelList.add(label3);
        labelList.add(label4);
        labelList.add(label5);
        // The neutral color is read here because the color fields only hold values once bind has
        // run.
        line.setBackgroundColor(neutralColor);
        markView.setColorFilter(neutralColor);
    }
    public void setLegend(List<Double> legend){
        // The first legend value goes to label5 and each next one moves up a label. For example,
        // [1.0, 2.0] sets label5 to 1.0000 and label4 to 2.0000 and leaves label1 to label3
        // unchanged. More than five values drive the index below zero, and get then throws.
        int index = 4;
        for (Double d:legend) {
            labelList.get(index--).setText(String.format("%.4f",d));
        }
    }
    public void setMark(double value,int yValueOnLegend){
        this.value = value;
        // Formatting uses the default locale, which may write a comma as the decimal separator;
        // the replace turns it into a dot, so getCurrentPrice returns text like 1.2345.
        currentPrice = String.format("%.4f",value);
        currentPrice = currentPrice.replace(",",".");
        markText.setText(currentPrice);
        // Subtracting half the layout height centers the marker on the y position. Before the
        // first layout pass getHeight is 0, so the marker's top edge sits at y.
        markLayout.setY(yValueOnLegend-markLayout.getHeight()/2);
    }
    public void setTransactiontMark(int yValueOnLegend){
        bMarkLayout.setY(yValueOnLegend-markLayout.getHeight()/2);
    }

    public String getCurrentPrice() {
        return currentPrice;
    }

    public void addTransactionPointerWithType(ExchangeSimulator.PointerViewType type, String transactionValue){
        // Throws NumberFormatException if the text is not a number. The marker shows the raw text
        // as given, not a reformatted value.
        this.transactionValue = Double.parseDouble(transactionValue);
        // Any type other than a sell transaction, including null, colors the marker green.
        bLine.setBackgroundColor(type == ExchangeSimulator.PointerViewType.ZHPointerViewTypeSellTransaction?redColor:greenColor);
        bMarkView.setColorFilter(type == ExchangeSimulator.PointerViewType.ZHPointerViewTypeSellTransaction?redColor:greenColor);
        bMarkLayout.setVisibility(VISIBLE);
        bMarkText.setText(transactionValue);
    }
    public void removeTransactionPointer(){
        bMarkLayout.setVisibility(GONE);
    }

    public double getTransactionValue() {
        return transactionValue;
    }

    /**
     * A price as the legend shows it (four decimals) and as a number.
     */
    public static class PriceInfo {
        public final String string;
        public final double value;

        public PriceInfo(String string, double value) {
            this.string = string;
            this.value = value;
        }
    }
}
