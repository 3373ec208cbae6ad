/*
 * A ScrollView that reports each change of its vertical offset and detects when scrolling has come
 * to rest. Stop detection starts on a finger lift or an explicit startScrollerTask call. It then
 * polls the offset every 100 ms until two readings match, and only then calls the stop listener.
 */
package com.zalmerio.zero2hero.view.status;

import android.content.Context;
import android.os.Build;
import androidx.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class StatusScrollView extends ScrollView {

  /**
   * Poll interval for stop detection: a shorter one reports stops sooner but polls more often
   * during long scrolls.
   */
  private static final int SCROLL_STOP_CHECK_DELAY = 100; // ms

  private OnScrollYChangeListener listener;
  private OnScrollStoppedListener onScrollStoppedListener;
  /**
   * Offset seen at the previous poll, shared between startScrollerTask and scrollerTask.
   */
  private int lastScrollY;

  /**
   * Compares the scroll offset with the one seen SCROLL_STOP_CHECK_DELAY earlier and reports a
   * stop once it no longer changes; otherwise checks again.
   */
  private final Runnable scrollerTask = new Runnable() {
    @Override
    public void run() {
      // Example: a lift at offset 400 stores 400. At 100 ms the view is at 520, so 520 is stored
      // and polling repeats. At 200 ms it is still 520, so the stop is reported once and polling
      // ends.
      if (lastScrollY == getScrollY()) {
        if (onScrollStoppedListener != null) {
          onScrollStoppedListener.onScrollStopped();
        }
      } else {
        lastScrollY = getScrollY();
        postDelayed(this, SCROLL_STOP_CHECK_DELAY);
      }
    }
  };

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
    // Changes that are only horizontal are not reported.
    if (t != oldt && listener != null) {
      listener.onScrollYChange(t);
    }
  }

  public void setListener(OnScrollYChangeListener listener) {
    this.listener = listener;
  }

  public void setOnScrollStoppedListener(OnScrollStoppedListener listener) {
    this.onScrollStoppedListener = listener;
  }

  /**
   * Starts watching for the end of a scroll, e.g. after smoothScrollTo or when a drag ends.
   */
  public void startScrollerTask() {
    // Removing a pending check first keeps a single poll chain running when lifts or calls come in
    // quick succession.
    removeCallbacks(scrollerTask);
    lastScrollY = getScrollY();
    postDelayed(scrollerTask, SCROLL_STOP_CHECK_DELAY);
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    if (ev.getAction() == MotionEvent.ACTION_UP) {
      startScrollerTask();
    }
    return super.onTouchEvent(ev);
  }

  public interface OnScrollStoppedListener {
    void onScrollStopped();
  }

  public interface OnScrollYChangeListener {

    void onScrollYChange(int newY);
  }
}
