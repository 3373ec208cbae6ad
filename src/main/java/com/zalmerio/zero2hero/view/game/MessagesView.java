/*
 * Shows the session's event log as swipeable pages, newest first, with a row of index dots and an
 * optional timed advance through unseen messages. init binds the views, builds the pager and
 * registers for the local update broadcast. Each refresh goes through processNewLog, which sorts
 * the list, rebuilds the pages and dots, and tells the parent pager whether any messages exist.
 * The session's last-event-message id holds the timestamp of the newest message seen. Paging and
 * auto-scroll raise it, and processBack sets it to the newest message before returning the parent
 * pager to its first page. If no session exists at init, the adapter and list stay unset and no
 * receiver is registered.
 */
package com.zalmerio.zero2hero.view.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.model.Message;
import com.zalmerio.zero2hero.engine.session.Session;
import com.zalmerio.zero2hero.manager.tutorial.TutorialManager;
import com.zalmerio.zero2hero.media.AudioManager;
import com.zalmerio.zero2hero.util.DeviceUtil;
import com.zalmerio.zero2hero.util.Visuals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessagesView extends RelativeLayout implements ViewPager.OnPageChangeListener {
    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.tabs)
    TabLayout tabLayout;
    @BindView(R.id.message_pager_index)
    LinearLayout indexesLayout;
    /**
     * processNewLog sorts this list newest first, so index 0 is the latest message and the last
     * index is the oldest.
     */
    List<Message> dataSource;
    boolean isGameScreen;

    private LifeEngine engine;
    private MessagesPagerAdapter adapter;
    private StatusBarPager parentPager;
    /**
     * Holds the one pending auto-advance callback, or null, and is replaced each time auto-scroll
     * is rescheduled.
     */
    private Runnable scrollToken = null;

    private BroadcastReceiver updateEventLogReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (engine.getSession() == null) {
                return;
            }
            processNewLog(engine.getSession().getEventLog());
        }
    };

    public MessagesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MessagesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MessagesView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public MessagesView(Context context, StatusBarPager parentPager) {
        super(context);
        this.parentPager = parentPager;
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.messages_view, this);
        ButterKnife.bind(this, this);
        isGameScreen = (getContext() instanceof GameActivity);

        engine = LifeEngine.getSharedEngine(getContext());
        // Without a session nothing else is set up: the adapter stays null and the receiver is
        // never registered, so processNewLog cannot run from a broadcast in that state.
        if (engine.getSession() == null) {
            return;
        }

        adapter = new MessagesPagerAdapter(this);
        pager.setAdapter(adapter);
        //noinspection ClickableViewAccessibility
        pager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the pager drops the pending auto-advance so it does not fight a
                // manual swipe. Returning false lets the pager still handle the touch.
                cancelAutoScroll();
                return false;
            }
        });

        dataSource = new ArrayList<Message>();
        pager.addOnPageChangeListener(this);

        processNewLog(engine.getSession().getEventLog());
        LocalBroadcastManager
                .getInstance(getContext())
                .registerReceiver(updateEventLogReceiver, new IntentFilter("com.zalmerio.zero2hero.ACTION_UPDATE_EVENTS_LOG"));
    }

    void updateIndexes() {
        indexesLayout.removeAllViews();
        // A single message gets no dots. Otherwise one dot, 10 dp wide and full height, is added
        // for each message in list order.
        if (dataSource.size() > 1) {
            int i = 0;
            while (i < dataSource.size()) {
                FrameLayout item = new FrameLayout(indexesLayout.getContext());
                LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(
                        (int)DeviceUtil.convertDpToPixel(10.0f, indexesLayout.getContext()),
                        LayoutParams.MATCH_PARENT
                );
                indexesLayout.addView(item, parms);
                item.setBackgroundResource(R.drawable.message_page_index_item);
                i++;
            }
        }
    }

    void updateSelected(int position) {
        int i = 0;
        int count = indexesLayout.getChildCount();
        while (i < count) {
            View itemView = indexesLayout.getChildAt(i);
            // The selected dot follows the pager position. When no dots exist the loop does
            // nothing.
            if (position == i) {
                itemView.setSelected(true);
            } else {
                itemView.setSelected(false);
            }
            i++;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    private void cancelAutoScroll() {
        if (scrollToken != null) {
            this.getHandler().removeCallbacks(scrollToken);
        }
    }

    private void enalbleAutoScroll() {
        if (this.getHandler() == null) {
            return;
        }

        // Removing any earlier callback first keeps at most one advance queued.
        if (this.scrollToken != null) {
            try {
                this.getHandler().removeCallbacks(this.scrollToken);
            } catch (Exception e) {/* keep empty */}
            this.scrollToken = null;
        }
        this.scrollToken = new Runnable() {
            @Override
            public void run() {
                // Reschedules only while selectNext finds an unseen message. When it returns false
                // it has already gone back, so the chain ends.
                if (selectNext()) {
                    enalbleAutoScroll();
                }
            }
        };
        // Ten seconds between advances.
        this.getHandler().postDelayed(this.scrollToken, 10 * 1000);
    }

    private void processNewLog(List<Message> log) {
        if (this.dataSource == null) {
            this.dataSource = new ArrayList<Message>();
        }

        // An empty or missing log clears the pages and dots and reports no messages, skipping the
        // sound and auto-scroll.
        if (log == null || log.size() == 0) {
            this.dataSource.clear();
            this.adapter.notifyDataSetChanged();
            this.updateIndexes();
            if (this.parentPager != null) {
                this.parentPager.haveMessages(this.dataSource.size() > 0);
            }
            return;
        }

        // This check runs before the list is replaced. The sound and page switch happen only when
        // messages were already shown, so the first fill from init stays silent.
        if (!isGameScreen && TutorialManager.getSharedManager(getContext()).isFreeGame()) {
            if (this.dataSource != null && !this.dataSource.isEmpty()) {
                AudioManager.getInstance(getContext()).playLogMessageSound();
                if (this.parentPager != null) {
                    this.parentPager.openSecondPage();
                }
            }
        }

        this.dataSource.clear();
        this.dataSource.addAll(log);

        // Sorts by timestamp in descending order; for example, 100, 300, 200 become 300, 200, 100.
        Collections.sort(this.dataSource, (m1, m2) -> m2.getTimestamp().compareTo(m1.getTimestamp()));

        this.adapter.notifyDataSetChanged();
        this.pager.setAdapter(this.adapter);
        if (!isGameScreen && TutorialManager.getSharedManager(getContext()).isFreeGame()) {
            if (this.dataSource != null && !this.dataSource.isEmpty()) {
                enalbleAutoScroll();
            }
        }
        this.updateIndexes();
        if (this.parentPager != null) {
            this.parentPager.haveMessages(this.dataSource.size() > 0);
        }
        this.updateSelected(this.pager.getCurrentItem());
    }

    boolean selectNext() {
        boolean result = false;
        if (this.dataSource == null || this.dataSource.size() == 0) {
            return result;
        }

        Session session = this.engine.getSession();

        if (session == null) {
            return result;
        }

        // The stored id is a timestamp string, parsed here and compared against message
        // timestamps.
        String messageIdString = session.getSettings().getLastEventMessageId();
        int index = -1;
        if (messageIdString != null) {
            Long messageId = Long.parseLong(messageIdString);

            // Scans from the oldest end toward the newest and stops at the first message newer
            // than the stored id, which is the oldest unseen one. With timestamps 300, 200, 100
            // and an id of 150, index 2 fails and index 1 (200) is chosen. The id then becomes
            // 200, so the next call picks index 0.
            int i = this.dataSource.size() - 1;
            while (i >= 0) {
                if (this.dataSource.get(i).getTimestamp() > messageId) {
                    index = i;
                    break;
                }
                i--;
            }
        } else {
            // With no stored id every message counts as unseen, so the oldest is shown first.
            index = this.dataSource.size() - 1;
        }

        if (index != -1) {
            Message message = this.dataSource.get(index);
            this.updateCurrentMessageId(message);
            this.pager.setCurrentItem(index, true);
            this.updateSelected(index);
            result = true;
        } else {
            // Nothing is unseen, so everything is marked seen and the parent returns to its first
            // page.
            this.processBack();
        }

        return result;
    }

    @OnClick({R.id.status_back_button, R.id.status_back_tap_area})
    public void onBackButton() {
        AudioManager.getInstance(getContext()).playClickSound();
        this.processBack();
    }

    void processBack() {
        if (this.dataSource != null && this.dataSource.size() > 0) {
            // Index 0 is the newest message, so storing its timestamp marks the whole log as seen.
            Message message = this.dataSource.get(0);
            Session session = this.engine.getSession();
            if (session != null) {
                session.getSettings().setLastEventMessageId(message.getTimestamp().toString());
            }
        }

        if (this.parentPager != null) {
            this.parentPager.openFirstPage();
        }
    }

    View createView(Context context, int position) {
        MessagePageView notesView = new MessagePageView(context);
        // The page takes this view's current height so its text fills the pager area.
        notesView.setHeight(getHeight());
        // The placeholder is set before configure, which is what displays it.
        notesView.setPlaceholder(R.string.label_no_events);
        notesView.configure();

        int textDp = (int)Visuals.getFontSize(1);
        // The message text is built at the same font size that MessagePageView applies.
        SpannableStringBuilder message = this.dataSource.get(position).attributedString(context, textDp);
        notesView.setNotes(message);

        return notesView;
    }

    @Override
    protected void onDetachedFromWindow() {
        Context context = getContext();
        if (context != null && updateEventLogReceiver != null) {
            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
            manager.unregisterReceiver(updateEventLogReceiver);
            // Set to null so a later detach does not unregister it again.
            updateEventLogReceiver = null;
        }

        super.onDetachedFromWindow();
    }

    /**
     * Raises the stored last-seen id to this message's timestamp and never lowers it; for example,
     * a stored 200 and a message at 150 leave 200 in place.
     */
    public void updateCurrentMessageId(Message message) {
        Session session = engine.getSession();
        if (session != null) {
            String lastIdString = session.getSettings().getLastEventMessageId();
            if (lastIdString == null) {
                session.getSettings().setLastEventMessageId(message.getTimestamp().toString());
            } else {
                Long lastId = Long.parseLong(lastIdString);
                if (lastId < message.getTimestamp()) {
                    session.getSettings().setLastEventMessageId(message.getTimestamp().toString());
                }
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Guards against a position past the current list, then records that page's message as
        // seen.
        if (this.dataSource.size() > position) {
            Message message = this.dataSource.get(position);
            this.updateCurrentMessageId(message);
        }
        this.updateSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void setParentPager(StatusBarPager parentPager) {
        this.parentPager = parentPager;
    }
}
