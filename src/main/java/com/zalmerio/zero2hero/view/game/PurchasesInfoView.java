/*
 * Shows the purchase bonuses that are active, one line each with its remaining time, and hides
 * itself when there are none. Every constructor styles the view and registers a local broadcast
 * receiver for the purchase timer update action. Each broadcast runs update, which asks
 * PurchaseManager for the bonus modifiers, picks a label per modifier and formats a countdown from
 * the intent's extras. The receiver is unregistered when the view is detached from its window.
 */
package com.zalmerio.zero2hero.view.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.SpannableStringBuilder;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.manager.inapp.PurchaseManager;
import com.zalmerio.zero2hero.util.ResourceHelper;
import com.zalmerio.zero2hero.util.Visuals;
import com.zalmerio.zero2hero.view.base.text.AdaptiveSizeTextView;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class PurchasesInfoView extends AdaptiveSizeTextView {
	
	private int pxSize;
	
	/**
	 * Registered in init and unregistered in onDetachedFromWindow; nulling it there makes a later
	 * detach skip the unregister call.
	 */
	private BroadcastReceiver purchaseTimerUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			update(intent);
		}
	};

	public PurchasesInfoView(Context context) {
		super(context);
		init();
	}

	public PurchasesInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PurchasesInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}
	
	private void init() {
	    setMovementMethod(new ScrollingMovementMethod());
	    // pxSize is also used for the bottom padding and passed to formSpannableString in update,
	    // so every line shares one size.
	    pxSize = (int) Visuals.getFontSize(1);
	    setTextSize(TypedValue.COMPLEX_UNIT_PX, pxSize);
	    setTextColor(getContext().getResources().getColor(R.color.white_90));
		setLineSpacing(0, 1.3f);
		// For example, pxSize 40 gives a bottom padding of 12 px.
		int bottomOffset = (int) (pxSize * 0.3f);
		setPadding(0, 0, 0, bottomOffset);
	    Typeface tf = Typeface.createFromAsset(getContext().getAssets(),
	            "fonts/akrobat_regular.otf");
	    setTypeface(tf);

	    LocalBroadcastManager.getInstance(getContext()).registerReceiver(purchaseTimerUpdateReceiver,
	    		new IntentFilter("com.zalmerio.zero2hero.ACTION_PURCHASE_TIMER_UPDATE"));
	}
	
	@Override
	protected void onDetachedFromWindow() {
		Context context = getContext();
		// The receiver check means the unregister runs at most once for this instance.
		if (null != context && null != purchaseTimerUpdateReceiver) {
			LocalBroadcastManager.getInstance(context).unregisterReceiver(purchaseTimerUpdateReceiver);
			purchaseTimerUpdateReceiver = null;
		}
		super.onDetachedFromWindow();
	}
	
	private void update(Intent intent) {
		PurchaseManager purchaseManager = PurchaseManager.getSharedManager(getContext());		
		List<String> modifiers = purchaseManager.getStatModifiersWithBonus();
		// GONE takes the view out of the layout; the old text is kept but not shown.
		if (modifiers.isEmpty()) {
			setVisibility(GONE);
			return;
		}
		setVisibility(VISIBLE);
		String result = "";
		SpannableStringBuilder builder = new SpannableStringBuilder(result);
		for (String item: modifiers) {
			// Only "job_stat" reads "extra_job"; every other modifier reads "extra_elixir".
			boolean isJobStat = item.equals("job_stat");
			String intentExtra = (isJobStat) ? "extra_job" : "extra_elixir";
			long millis = 0;
			// A missing extra leaves millis at 0, which is shown as "00:00".
			if (intent.hasExtra(intentExtra)) {
				millis = intent.getLongExtra(intentExtra, 0);
			}			
			String duration = donateDurationFormat(millis);
			String message = updateTitleLabelWithTime(item, duration);
			// Adds a newline only between entries, so there is none before the first one.
			if (builder.length() != 0) {
				builder.append("\n");
			}
			builder.append(ResourceHelper.formSpannableString(getContext(), message, pxSize));
		}
        setText(builder);
	}
	
	private String updateTitleLabelWithTime(String buttonItem, String time) {
		String title = "";
		int stringID = -1;
		// Labels are matched on exact strings, and "health_stat happiness_stat" is one string that
		// contains a space.
		if (buttonItem.equals("job_stat")) {
			stringID = R.string.label_salary_x2_format;
		} else	if (buttonItem.equals("health_stat happiness_stat")) {
			stringID = R.string.label_life_elixir;
		}
		// donateDurationFormat always returns a string, so the " (time)" suffix is always added
		// here.
		String timeString = (time != null) ? String.format(" (%s)", time) : "";
		title = String.format("%s%s", getContext().getString(stringID), timeString);
		return title;
	}
	
    /**
     * Splits millis by taking off whole days, then hours, then minutes. For example, 90,061,000 ms
     * is 1 day, 1 h, 1 min and 1 s, which gives "1 <day label> 01:01:01".
     */
    private String donateDurationFormat(long millis) {
        long days = TimeUnit.MILLISECONDS.toDays(millis);
        millis -= TimeUnit.DAYS.toMillis( days );
        long hours = TimeUnit.MILLISECONDS.toHours(millis);
        millis -= TimeUnit.HOURS.toMillis( hours );
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);
        millis -= TimeUnit.MINUTES.toMillis( minutes );
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis);

        String duration = "";

        // Under an hour shows only minutes and seconds, so 125,000 ms gives "02:05". With hours
        // but no days, 3,600,000 ms gives "01:00:00".
        if (days == 0 && hours == 0) {
            duration = String.format("%02d:%02d", minutes, seconds);
        } else if (days == 0 && hours > 0) {
            duration = String.format("%02d:%02d:%02d", hours, minutes,seconds);
        } else {
            String dayText = getContext().getString(R.string.counting_day_reduction);
            duration = String.format("%d %s %02d:%02d:%02d", days, dayText, hours, minutes,seconds);
        }
        return duration;
    }

}
