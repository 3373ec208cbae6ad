/*
 * Text view that draws its text along a straight line in one of four directions, so the text can
 * run down, up, left to right or right to left. onMeasure first sets the text size from the
 * measured width, then stores the text's pixel bounds in text_bounds and chooses which bound
 * drives width and height from direction. onDraw reads those same bounds to centre a path and
 * draws the text on it. An optional outline is drawn as a stroke pass before the regular fill
 * pass, with mTextColor keeping the real text color across the paint switch.
 */
package com.zalmerio.zero2hero.view.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.util.Visuals;

public class VerticalTextView extends AppCompatTextView {

    /**
     * Values accepted by setDirection; for any other int onMeasure keeps the superclass size and
     * onDraw builds a path from (0,0) to (0,0).
     */
    public static final int ORIENTATION_UP_TO_DOWN = 0;
    public static final int ORIENTATION_DOWN_TO_UP = 1;
    public static final int ORIENTATION_LEFT_TO_RIGHT = 2;
    public static final int ORIENTATION_RIGHT_TO_LEFT = 3;

    /**
     * Filled in onMeasure and read in onDraw, so drawing uses the bounds from the last measure
     * pass.
     */
    private Rect text_bounds = new Rect();
    private float mOutlineSize;
    private float mShadowRadius;
    private float mShadowDx;
    private float mShadowDy;
    private int mOutlineColor;
    private int mShadowColor;
    private int mTextColor;

    private int direction = ORIENTATION_UP_TO_DOWN;
    /**
     * Reused across draws and reset at the start of each onDraw.
     */
    private Path path = new Path();

    /**
     * Fully transparent; an outline color equal to this value turns the outline pass in onDraw
     * off.
     */
    private static final int DEFAULT_OUTLINE_COLOR = 0x00000000;

    public VerticalTextView(Context context) {
        super(context);
        setAttributes(null);
    }

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAttributes(attrs);
    }

    public VerticalTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAttributes(attrs);
    }

    /**
     * Starts from the text_shadow_1 dimension and no outline, captures the text color the
     * superclass constructor already applied, then overrides size and color only for attributes
     * present in XML.
     */
    private void setAttributes(AttributeSet attrs) {
        mOutlineSize = getContext().getResources().getDimension(R.dimen.text_shadow_1);
        mOutlineColor = DEFAULT_OUTLINE_COLOR;
        mTextColor = getCurrentTextColor();
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.VerticalTextView);

            if (a.hasValue(R.styleable.VerticalTextView_verticalOutlineSize)) {
                // The cast truncates the dimension, so 2.7 px becomes 2.
                mOutlineSize = (int) a.getDimension(R.styleable.VerticalTextView_verticalOutlineSize, mOutlineSize);
            }
            if (a.hasValue(R.styleable.VerticalTextView_verticalOutlineColor)) {
                mOutlineColor = a.getColor(R.styleable.VerticalTextView_verticalOutlineColor, DEFAULT_OUTLINE_COLOR);
            }

            a.recycle();
        }
        requestLayout();
        invalidate();
    }

    /**
     * Switching between vertical and horizontal swaps the measured width and height, so a new
     * layout is needed, not only a redraw.
     */
    public void setDirection(int direction) {
        this.direction = direction;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Text size follows the view's own width: a 100 px wide view gets 40 px text on a phone
        // and 30 px on a tablet.
        float mul = Visuals.isTablet() ? 0.3f : 0.4f;
        setTextSize(TypedValue.COMPLEX_UNIT_PX, mul * getMeasuredWidth());
        // Bounds are measured after the size change so they match the size used for drawing.
        getPaint().getTextBounds(getText().toString(), 0, getText().length(), text_bounds);
        switch (direction) {
            case ORIENTATION_UP_TO_DOWN:
            case ORIENTATION_DOWN_TO_UP:
                // Vertical text: width comes from the text height and height from the text width.
                setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
                break;
            case ORIENTATION_LEFT_TO_RIGHT:
            case ORIENTATION_RIGHT_TO_LEFT:
                // Horizontal text: the specs are passed crosswise so width comes from text width
                // and height from text height.
                setMeasuredDimension(measureHeight(widthMeasureSpec), measureWidth(heightMeasureSpec));
                break;
        }
    }

    /**
     * Sizes the axis across the text line: an exact spec wins, otherwise text height plus top and
     * bottom padding, capped by an AT_MOST spec. For text height 30 and padding 5 on each side the
     * result is 40, or 35 under AT_MOST 35, and stays 40 when unspecified.
     */
    private int measureWidth(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = text_bounds.height() + getPaddingTop() + getPaddingBottom();
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    /**
     * Sizes the axis along the text line from text width plus left and right padding, with the
     * same spec handling as measureWidth.
     */
    private int measureHeight(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = text_bounds.width() + getPaddingLeft() + getPaddingRight();
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    private void setPaintToOutline() {
        // Calls super so the override below does not overwrite mTextColor with the outline color.
        super.setTextColor(mOutlineColor);
        super.setShadowLayer(mShadowRadius, mShadowDx, mShadowDy, mShadowColor);
        Paint paint = getPaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(mOutlineSize);
        paint.setColor(mOutlineColor);
    }

    private void setPaintToRegular() {
        // Undoes each change made by setPaintToOutline: stored text color, no shadow, fill style
        // and zero stroke width.
        super.setTextColor(mTextColor);
        super.setShadowLayer(0, 0, 0, 0);
        Paint paint = getPaint();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setColor(mTextColor);
    }

    @Override
    public void setTextColor(int color) {
        // Records the color so setPaintToRegular can restore it after an outline pass.
        super.setTextColor(color);
        mTextColor = color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();

        int startX = 0;
        int startY = 0;
        int endX = 0;
        int endY = 0;

        path.reset();

        // The text is drawn along a straight path centred in the view, oriented by direction
        switch (direction) {
            case ORIENTATION_UP_TO_DOWN:
                // Shift binds looser than plus and minus, so each value is (a ± b) / 2; for width
                // 40, text height 20, height 200 and text width 120, the line runs down x = 10
                // from y = 40 to y = 160.
                startX = getWidth() - text_bounds.height() >> 1;
                startY = getHeight() - text_bounds.width() >> 1;
                endX = getWidth() - text_bounds.height() >> 1;
                endY = getHeight() + text_bounds.width() >> 1;
                break;
            case ORIENTATION_DOWN_TO_UP:
                // The same kind of line run upward, e.g. x = 30 from y = 160 to y = 40 with the
                // numbers above.
                startX = getWidth() + text_bounds.height() >> 1;
                startY = getHeight() + text_bounds.width() >> 1;
                endX = getWidth() + text_bounds.height() >> 1;
                endY = getHeight() - text_bounds.width() >> 1;
                break;
            case ORIENTATION_LEFT_TO_RIGHT:
                // The baseline sits half a text height below the centre, so the glyphs drawn above
                // it end up centred vertically.
                startX = getWidth() - text_bounds.width() >> 1;
                startY = getHeight() + text_bounds.height() >> 1;
                endX = getWidth() + text_bounds.width() >> 1;
                endY = getHeight() + text_bounds.height() >> 1;
                break;
            case ORIENTATION_RIGHT_TO_LEFT:
                // Mirror of left to right: runs right to left at y = (height - text height) / 2.
                startX = getWidth() + text_bounds.width() >> 1;
                startY = getHeight() - text_bounds.height() >> 1;
                endX = getWidth() - text_bounds.width() >> 1;
                endY = getHeight() - text_bounds.height() >> 1;
                break;
        }
        path.moveTo(startX, startY);
        path.lineTo(endX, endY);
        // The outline is stroked first so that the fill pass drawn next sits on top of it.
        if (mOutlineColor != DEFAULT_OUTLINE_COLOR){
            setPaintToOutline();
            canvas.drawTextOnPath(getText().toString(), path, 0, 0, getPaint());
        }
        // Runs on every draw and leaves the paint in its regular state after an outline pass.
        setPaintToRegular();
        canvas.drawTextOnPath(getText().toString(), path, 0, 0, getPaint());
        canvas.restore();
    }
}
