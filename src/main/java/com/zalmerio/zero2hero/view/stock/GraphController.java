/*
 * Animates a scrolling price line in GraphView and keeps a side legend in step with it.
 * configureWithDelegate must run first. After that, forceDrawLine appends points at once until the
 * x range is full, and drawLineToY animates one segment frame by frame through a Handler, then
 * calls the delegate's didEndDrawingLine when the target price is reached. Each appended point
 * refreshes the legend and reports the current price and the deal price to the delegate's
 * updatePrice. The open deal's price is held here from addTransactionPointerWithType until
 * removeTransactionPointer.
 */
package com.zalmerio.zero2hero.view.stock;

import android.app.Activity;
import android.graphics.Point;
import android.os.Handler;
import android.util.DisplayMetrics;

import com.zalmerio.zero2hero.R;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GridLabelRenderer;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class GraphController {

    private GraphViewControllerDelegate delegate;
    private GraphView graphView;
    private LegendView legendView;
    private Double transactionPrice;
    private float initialY;

    interface GraphViewControllerDelegate{
        void didEndDrawingLine();
        void updatePrice(double iPrice, double tPrice);
    }

    /**
     * Horizontal distance covered by one segment, split into steps points.
     */
    private static final double X_BIGSTEP =  1.3;

    /**
     * Visible x range; the series keeps up to 40 × 125 = 5000 points and scrolls to the end.
     */
    private final int maxValues = 40;
    private final Handler mHandler = new Handler();
    private double graphLastXValue = 1.0d;
    private Runnable mTimer;
    private int valueInPixels;
    /**
     * Becomes true once drawing reaches x = 40; the simulator force-draws until then.
     */
    public boolean isFilled = false;
    private LineGraphSeries<DataPoint> mSeries;

    /**
     * Whether the current segment goes up, which decides how reaching the target is tested.
     */
    private boolean pos;

    /**
     * Duration in milliseconds of the last finished segment, used to tune steps toward about 300
     * ms; onPause sets it to 0.
     */
    private long stepTime = 0;
    private double xStep;
    private double ystep;
    private double lastY;
    private double newY;
    /**
     * Points per segment; the value is fractional and changes by 0.1 for each animated segment.
     */
    private double steps = 20;

    private boolean pause;

    public GraphController() {
    }

    /**
     * The legend beside the graph shows the price scale, the current price and the open deal's
     * price.
     */
    public GraphController(LegendView legendView) {
        this.legendView = legendView;
    }

    /**
     * Writes the price scale of the drawn range into the legend and moves its marks to the current
     * price and to the open deal's price.
     */
    private void updateLegend() {
        double minY = mSeries.getLowestValueY();
        double maxY = mSeries.getHighestValueY();
        List<Double> legend = new ArrayList<>();
        // Five evenly spaced labels: a range of 1.10 to 1.30 gives 1.10, 1.15, 1.20, 1.25 and
        // 1.30.
        for (int i = 0; i < 5; i++) {
            legend.add(minY + (maxY - minY) * i / 4);
        }
        legendView.setLegend(legend);
        legendView.setMark(lastY, yOnLegend(lastY, minY, maxY));
        if (transactionPrice != null) {
            legendView.setTransactiontMark(yOnLegend(transactionPrice, minY, maxY));
        }
    }

    private int yOnLegend(double value, double minY, double maxY) {
        // Pixel offset from the legend's top, leaving out the bottom label band. With a 500 px
        // legend and a 100 px band, 1.25 in a range of 1.10 to 1.30 maps to 0.25 × 400 = 100; a
        // flat range maps to the middle.
        int height = legendView.getHeight() - valueInPixels;
        double part = maxY > minY ? (maxY - value) / (maxY - minY) : 0.5;
        return (int) (part * height);
    }

    private LegendView.PriceInfo currentPriceInfo() {
        // The legend's shown string is preferred, so a deal opens at the displayed price.
        // Otherwise lastY is formatted to four decimals in the English locale, so 1.23456 becomes
        // "1.2346", which parseDouble can read.
        String price = legendView.getCurrentPrice();
        if (price == null) {
            price = String.format(Locale.ENGLISH, "%.4f", lastY);
        }
        return new LegendView.PriceInfo(price, Double.parseDouble(price));
    }

    void configureWithDelegate(Activity activity, GraphView graph, GraphViewControllerDelegate graphDelegate){
        graphView = graph;
        delegate = graphDelegate;

        graph.getViewport().setXAxisBoundsManual(true);
        graph.getViewport().setMinX(0);
        graph.getViewport().setMaxX(maxValues);

        graph.getGridLabelRenderer().setLabelVerticalWidth(100);
        graph.getGridLabelRenderer().setGridStyle(GridLabelRenderer.GridStyle.HORIZONTAL);

        valueInPixels = (int)activity.getResources().getDimension(R.dimen.graph_bottom);
        graph.getGridLabelRenderer().setLabelHorizontalHeight(valueInPixels);

        mSeries = new LineGraphSeries<>();
        mSeries.setDrawBackground(true);
        mSeries.setBackgroundColor(
                activity.getResources().getColor(R.color.smokePinkColor_30)
        );
        mSeries.setColor(activity.getResources().getColor(R.color.smokePinkColor));
        graph.addSeries(mSeries);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Only the point's y is used: half the graph's height in pixels, which seeds the
        // simulator's generator.
        initialY = new Point(graphView.getWidth(), graphView.getHeight()/2).y;

        // Prices start at 1.2 whatever the initial Y is.
        lastY = 1.2d;
    }

    void onPause() {
        mHandler.removeCallbacks(mTimer);
        stepTime = 0;
    }


    public void onResume() {
    }

    void forceDrawLine(ValuePair newPair){
        boolean result = false;

        newY = newPair.value.doubleValue();
        xStep = X_BIGSTEP / steps;
        ystep = (newY - lastY)/ steps;

        pos = newY > lastY;

        graphLastXValue += xStep;
        lastY += ystep;

        // Target value reached
        if ((pos && lastY >= newY) || (!pos && lastY <= newY)){
            lastY = newY;
            result = true;
        }

        if (graphLastXValue >= maxValues)  {
            isFilled = true;
        }

        // The step that reaches the target snaps lastY to it without appending a point.
        if (!result) {
            mSeries.appendData(new DataPoint(graphLastXValue, lastY), true, maxValues * 125);
            updateLegend();
            // Passing 0 tells the delegate that there is no deal price.
            delegate.updatePrice(lastY, transactionPrice == null ? 0 : transactionPrice);
        }
    }

    void drawLineToY(ValuePair newPair) {

        newY = newPair.value.doubleValue();

        // Here stepTime holds the last segment's duration. A segment slower than 300 ms removes
        // 0.1 step and a faster one adds 0.1, so segment time drifts toward 300 ms.
        if (stepTime > 300) steps -= 0.1f;
        else if (stepTime < 300) steps += 0.1f;

        xStep = X_BIGSTEP / steps;
        ystep = (newY - lastY)/ steps;

        pos = newY > lastY;

        // From here until the segment ends, stepTime holds its start time.
        stepTime = System.currentTimeMillis();

        if (graphLastXValue >= maxValues)  {
            isFilled = true;
        }

        mTimer = new Runnable() {
            @Override
            public void run() {
                boolean result = false;
                graphLastXValue += xStep;
                lastY += ystep;
                if ((pos && lastY >= newY) || (!pos && lastY <= newY)){
                    lastY = newY;
                    result = true;
                }
                if (!result) {
                    mSeries.appendData(new DataPoint(graphLastXValue, lastY), true, maxValues * 125);
                    updateLegend();
                    delegate.updatePrice(lastY, transactionPrice == null ? 0 : transactionPrice);
                    // While paused, the frame is not reposted; resumeAnimation reposts mTimer to
                    // carry on with the same segment.
                    if (!pause) {
                        mHandler.post(this);
                    } else {
                        mHandler.removeCallbacks(null);
                    }
                } else if (!pause) {
                    if (stepTime != 0) {
                        stepTime = System.currentTimeMillis() - stepTime;
                    }
                    delegate.didEndDrawingLine();
                }
            }
        };
        mHandler.post(mTimer);
    }

    LegendView.PriceInfo getCurrentPriceInfo(){
        return currentPriceInfo();
    }

    void resumeAnimation(){
        pause = false;
        mHandler.post(mTimer);
    }
    void pauseAnimation(){
        // Removes every pending callback and message on this Handler, which stops the frame loop.
        mHandler.removeCallbacksAndMessages(null);
        pause = true;
    }

    void addTransactionPointerWithType(ExchangeSimulator.PointerViewType viewType, LegendView.PriceInfo priceInfo) {
        legendView.addTransactionPointerWithType(viewType, priceInfo.string);
        transactionPrice = priceInfo.value;
    }

    void removeTransactionPointer() {
        legendView.removeTransactionPointer();
        transactionPrice = null;
    }

    float getInitialY() {
        return initialY;
    }

    public boolean isPaused() {
        return pause;
    }
}
