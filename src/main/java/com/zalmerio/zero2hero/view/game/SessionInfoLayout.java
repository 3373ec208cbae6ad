/*
 * A frame layout that inflates session_info_layout into itself and binds its scroll view, session
 * info view and static placeholder through ButterKnife. Callers get the info view through
 * getStatusView and call hidePlaceHolder to swap the placeholder for the scrolling content.
 */
package com.zalmerio.zero2hero.view.game;

import android.annotation.TargetApi;
import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmerio.zero2hero.R;

public class SessionInfoLayout extends FrameLayout {

    @BindView(R.id.scroll)
	ScrollView scrollView;
    @BindView(R.id.info_view)
	SessionInfoView sessionInfoView;
    @BindView(R.id.staticview)
	SessionInfoViewStatic viewStatic;

	public SessionInfoLayout(Context context) {
		super(context);
		init();
	}

	public SessionInfoLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SessionInfoLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public SessionInfoLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
		// The inflate has to come first, because bind looks the child views up by id.
		inflate(getContext(), R.layout.session_info_layout, this);
		ButterKnife.bind(this, this);
		// Clears any movement method on the info view, leaving scrolling to the enclosing
		// ScrollView.
		sessionInfoView.setMovementMethod(null);
	}

	public SessionInfoView getStatusView() {
		return sessionInfoView;
	}

	/**
	 * A one-way swap: nothing in this class shows the placeholder again.
	 */
	public void hidePlaceHolder() {
		viewStatic.setVisibility(View.GONE);
		scrollView.setVisibility(View.VISIBLE);
	}
}
