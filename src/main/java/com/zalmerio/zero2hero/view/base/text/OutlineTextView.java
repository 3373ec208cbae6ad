/*
 * Draws each frame in two passes, a stroked outline pass and then the normal filled text. Color
 * and shadow setters are overridden to cache their values. The private paint switchers call super
 * directly, so they can change the live paint without overwriting that cache. Attribute setup at
 * construction picks the outline width, the outline color and an optional fixed or auto-sized font
 * range, all scaled through Visuals.
 */
package com.zalmerio.zero2hero.view.base.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.util.Visuals;

/**
 * TextView that draws an outline stroke behind its normal text.
 * <p>
 * The outline is only drawn when an outline color is set.
 */
public class OutlineTextView extends AppCompatTextView {

  /**
   * Zero doubles as the "no outline" flag. Any other outline color turns on the stroke pass in
   * onDraw.
   */
  private static final int DEFAULT_OUTLINE_COLOR = 0;
  private float mOutlineSize;
  private int mOutlineColor;
  /**
   * Fill color restored by setPaintToRegular. It is captured at construction and updated by every
   * setTextColor(int) call.
   */
  private int mTextColor;
  private float mShadowRadius;
  private float mShadowDx;
  private float mShadowDy;
  private int mShadowColor;
  /**
   * A value of -1 means no size was configured.
   */
  private float mTextNormalSize = -1;
  private float mTextMinimalSize = -1;

  public OutlineTextView(Context context) {
    this(context, null);
  }

  public OutlineTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setAttributes(attrs);
  }

  public OutlineTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setAttributes(attrs);
  }

  private void setAttributes(final AttributeSet attrs) {
    // Default stroke width comes from the text_shadow_1 dimension. When the outlineSize attribute
    // is present, its value is truncated to a whole pixel count.
    mOutlineSize = getContext().getResources().getDimension(R.dimen.text_shadow_1);
    mOutlineColor = DEFAULT_OUTLINE_COLOR;
    mTextColor = getCurrentTextColor();
    if (attrs != null) {
      final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.OutlineTextView);
      if (a.hasValue(R.styleable.OutlineTextView_outlineSize)) {
        mOutlineSize = (int) a.getDimension(R.styleable.OutlineTextView_outlineSize, mOutlineSize);
      }
      if (a.hasValue(R.styleable.OutlineTextView_outlineColor)) {
        mOutlineColor = a.getColor(R.styleable.OutlineTextView_outlineColor, DEFAULT_OUTLINE_COLOR);
      }

      if (a.hasValue(R.styleable.OutlineTextView_font_normal)) {
        // font_normal is a unitless number scaled by Visuals.getFontSize. Non-positive values
        // leave the size untouched.
        mTextNormalSize = a.getFloat(R.styleable.OutlineTextView_font_normal, -1);

        if (mTextNormalSize > 0) {
          mTextNormalSize = Visuals.getFontSize(mTextNormalSize);
          mTextMinimalSize = a.getFloat(R.styleable.OutlineTextView_font_minimal, -1);
          // With a positive font_minimal, uniform auto-size runs between the two scaled sizes in 1
          // px steps. Otherwise the scaled normal size is set as a fixed pixel size.
          if (mTextMinimalSize > 0) {
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, (int) Visuals.getFontSize(mTextMinimalSize), (int) mTextNormalSize, 1, TypedValue.COMPLEX_UNIT_PX);
          } else {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextNormalSize);
          }
        }
      }

      // text_size is read after font_normal, so when both are present this fixed size is the last
      // one set.
      if (a.hasValue(R.styleable.OutlineTextView_text_size)) {
        final int text_size = a.getInt(R.styleable.OutlineTextView_text_size, -1);
        if (text_size!=-1) {
          mTextNormalSize = Visuals.getFontSize(text_size);
          setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextNormalSize);
        }
      }
      a.recycle();
    }
  }

  private void setPaintToOutline() {
    final Paint paint = getPaint();
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(mOutlineSize);
    // super is used so that the cached fill color and shadow survive the temporary outline
    // settings.
    super.setTextColor(mOutlineColor);
    super.setShadowLayer(mShadowRadius, mShadowDx, mShadowDy, mShadowColor);
  }

  private void setPaintToRegular() {
    final Paint paint = getPaint();
    paint.setStyle(Paint.Style.FILL);
    paint.setStrokeWidth(0);
    super.setTextColor(mTextColor);
    // The filled pass always draws with no shadow. A shadow set through setShadowLayer therefore
    // shows only in the outline pass.
    super.setShadowLayer(0, 0, 0, 0);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The outline paint is active whenever the text is measured, so measuring uses the stroke
    // settings.
    setPaintToOutline();
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  public void setTextColor(final int color) {
    super.setTextColor(color);
    mTextColor = color;
  }

  @Override
  public void setShadowLayer(final float radius, final float dx, final float dy, final int color) {
    super.setShadowLayer(radius, dx, dy, color);
    mShadowRadius = radius;
    mShadowDx = dx;
    mShadowDy = dy;
    mShadowColor = color;
  }

  private boolean inProgress = false;

  @Override
  protected void onDraw(final Canvas canvas) {
    // Set while the text is swapped below. A draw that starts in that window is skipped rather
    // than drawing the stripped copy.
    if (inProgress) {
      return;
    }
    if (mOutlineColor != DEFAULT_OUTLINE_COLOR) {
      setPaintToOutline();
      CharSequence text = getText();
      // Foreground color spans would recolor the stroke. For a SpannedString they are removed from
      // a copy so the whole outline uses mOutlineColor. Other CharSequence types are stroked as
      // they are.
      if (text instanceof SpannedString) {
        inProgress = true;
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(text);
        ForegroundColorSpan[] spans = stringBuilder.getSpans(0, stringBuilder.length(), ForegroundColorSpan.class);
        for (ForegroundColorSpan span : spans) {
          stringBuilder.removeSpan(span);
        }
        setText(stringBuilder);
      }

      super.onDraw(canvas);


      // Puts back the original text, with its color spans, before the filled pass draws it.
      if (inProgress) {
        setText(text);
        inProgress = false;
      }
    }
    setPaintToRegular();
    super.onDraw(canvas);
  }

  /**
   * Change the color of the outline
   */
  public void setOutlineColor(int mOutlineColor) {
    // Nothing here invalidates the view, so the new color shows on the next draw. Passing 0 turns
    // the outline pass off.
    this.mOutlineColor = mOutlineColor;
  }

  /**
   * Change the width of the outline
   */
  public void setOutlineSize(int size){
    // Like the color, the new width applies from the next draw or measure.
    mOutlineSize = size;
  }
}
