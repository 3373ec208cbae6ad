package com.zalmerio.zero2hero.view.status;

import android.content.Context;
import android.os.Build;
import androidx.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports vertical scroll changes to at most one listener.
 */
public class StatusScrollView extends ScrollView {

  private OnScrollYChangeListener listener;

  public StatusScrollView(Context context) {
    super(context);
  }

  public StatusScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public StatusScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public StatusScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  @Override
  protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    super.onScrollChanged(l, t, oldl, oldt);
    // Changes that leave Y unchanged are not reported. If no listener is set, nothing happens.
    if (t != oldt && listener != null) {
      listener.onScrollYChange(t);
    }
  }

  public void setListener(OnScrollYChangeListener listener) {
    this.listener = listener;
  }

  public interface OnScrollYChangeListener {

    /**
     * newY is the new vertical scroll offset in pixels.
     */
    void onScrollYChange(int newY);
  }
}
