/*
 * A two-page ViewPager with the StatusBar at position 0 and a MessagesView at position 1, where
 * user swiping stays blocked until haveMessages(true) is called. setup must run first: it stores
 * the enabled flag, sets the adapter, creates the StatusBar and jumps to page 0 without animation.
 * The StatusBar is created once and cached, so getStatusBar returns the same view the adapter
 * shows.
 */
package com.zalmerio.zero2hero.view.game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.DisplayCutout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalmerio.zero2hero.media.AudioManager;

public class StatusBarPager extends ViewPager {

    /**
     * While false, onInterceptTouchEvent returns false, so the pager never claims a drag for
     * swiping; openSecondPage still changes pages programmatically.
     */
    boolean pagingEnabled = false;

    private boolean statusButtonsEnabled;
    private StatusBar _statusBarView;

    public StatusBarPager(Context context) {
        super(context);
    }

    public StatusBarPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(boolean statusBarEnabled) {
        // The flag is stored before createStatusBar so the new bar receives it, and creating the
        // bar here makes getStatusBar non-null right after setup.
        statusButtonsEnabled = statusBarEnabled;
        setAdapter(new CustomPagerAdapter());
        createStatusBar(getContext());
        openFirstPageForce();
    }

    /**
     * Plays the swipe sound and animates; openFirstPageForce jumps silently without animation.
     */
    public void openFirstPage() {
        AudioManager.getInstance(getContext()).playSwipeSound();
        setCurrentItem(0, true);
    }

    public void openFirstPageForce() {
        setCurrentItem(0, false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!pagingEnabled) {
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }

    public void openSecondPage() {
        AudioManager.getInstance(getContext()).playSwipeSound();

        setCurrentItem(1, true);
    }

    public class CustomPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            collection.removeView((View) view);
        }

        /**
         * Position 0 returns the cached StatusBar; any other position gets a fresh MessagesView.
         */
        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            // context
            Context context = getContext();

            // view for returning
            View view;

            // if first
            if (position == 0) { view = createStatusBar(context); }

            // if second
            else { view = createMessagesView(context); }

            collection.addView(view);
            return view;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }

    // MARK: Create

    private View createStatusBar(Context context) {
        // The enabled flag is applied only when the bar is first created; later calls return the
        // cached instance untouched.
        if (_statusBarView == null) {
            _statusBarView = new StatusBar(context);
            _statusBarView.setProgressEnabled(statusButtonsEnabled);
        }

        return _statusBarView;
    }

    private View createMessagesView(Context context) {
        return new MessagesView(context, this);
    }

    // MARK: Insets

    public void adjustForInsets(DisplayCutout cutout) {
        // Pushes the pager below the display cutout; throws ClassCastException if the parent's
        // layout params are not MarginLayoutParams.
        MarginLayoutParams layoutParams = (MarginLayoutParams) getLayoutParams();
        layoutParams.topMargin = cutout.getSafeInsetTop();
        setLayoutParams(layoutParams);
    }

    // MARK: StatusBar

    public StatusBar getStatusBar() {
        return _statusBarView;
    }

    public void haveMessages(boolean haveMessages) {
        // Enables or disables user swiping to the messages page.
        pagingEnabled = haveMessages;
    }
}
