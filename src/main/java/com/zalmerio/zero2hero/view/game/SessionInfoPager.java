/*
 * A two-page ViewPager shows a game session's status messages on page 0 and its event log on page
 * 1. Call setup first: it stores the session and the two indicator views, adds a scroll-state
 * listener that plays a swipe sound and moves the indicators' selected state, then installs the
 * adapter. The adapter builds each page when it is instantiated. Building a page also registers
 * session listeners, which push their updates onto the UI thread with post(). onResume redraws the
 * status page and, once the log page exists, catches the log view up the same way the log listener
 * does.
 */
package com.zalmerio.zero2hero.view.game;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.engine.model.Message;
import com.zalmerio.zero2hero.engine.model.Stat;
import com.zalmerio.zero2hero.engine.session.Session;
import com.zalmerio.zero2hero.manager.AppCommon;
import com.zalmerio.zero2hero.media.AudioManager;
import com.zalmerio.zero2hero.util.Visuals;

import java.util.ArrayList;
import java.util.List;

public class SessionInfoPager extends ViewPager {

    private Session session;
    /**
     * Kept as a field because the log listener and onResume enable it when new entries arrive
     * while page 0 is shown.
     */
    private View pagerRight;
    private SessionInfoView sessionStatusView;
    private SessionInfoView sessionLogView;
    /**
     * Set only when the log page is built. onResume does nothing until then, because it reads
     * sessionLogView.
     */
    private boolean setup = false;

    /**
     * Keeps the swipe sound from playing more than once until the pager is idle again
     */
    boolean soundPlayed;

    public SessionInfoPager(@NonNull Context context) {
        super(context);
    }

    public SessionInfoPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Both indicators start disabled with the left one selected, matching page 0. The adapter is
     * installed last, so session and pagerRight are already stored when its pages are created.
     */
    public void setup(final Session session, final View pagerLeft, final View pagerRight) {
        this.session = session;
        this.pagerRight = pagerRight;

        pagerLeft.setEnabled(false);
        pagerLeft.setSelected(true);
        pagerRight.setEnabled(false);
        pagerRight.setSelected(false);

        addOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
                // Settling can be reported more than once in one swipe. soundPlayed limits the
                // sound to one play until the pager reaches idle, which clears the flag.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    if (!soundPlayed) {
                        soundPlayed = true;
                        AudioManager.getInstance(getContext()).playSwipeSound();
                    }
                }
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    soundPlayed = false;
                    // At idle, the current item decides which indicator is selected. Only the
                    // indicator of the page now shown is disabled; the other keeps whatever
                    // enabled state it had.
                    boolean isToTheLeft = getCurrentItem() == 0;
                    if (isToTheLeft) {
                        pagerLeft.setEnabled(false);
                        pagerLeft.setSelected(true);
                        pagerRight.setSelected(false);
                    } else {
                        pagerRight.setEnabled(false);
                        pagerLeft.setSelected(false);
                        pagerRight.setSelected(true);
                    }
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }
        });

        setAdapter(new CustomPagerAdapter(session));
    }


    //region - Log actions

    private void newSessionLogBinding(final Context context, final Session session) {
        if (session == null) {
            return;
        }

        // A removal event trims that many notes from the end of the log view. post runs the change
        // on the view's thread.
        session.addStatusListener(new Session.EventsToRemoveListener() {
            @Override
            public void onEventsToRemoveChange(final List<Message> eventsToRemove) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (eventsToRemove != null && !eventsToRemove.isEmpty()) {
                            sessionLogView.removeLastNotes(eventsToRemove.size());
                        }
                    }
                });
            }
        });

        // The font size is computed once, when the listeners are bound, and is reused for every
        // later entry.
        final int pxSize = (int) Visuals.getFontSize(0);
        session.addStatusListener(new Session.EventLogListener() {
            @Override
            public void onEventLogChange(final List<Message> log) {
                if (log == null) {
                    return;
                }

                // Equal non-zero sizes mean the view already holds every entry, so nothing is
                // added. For example, a log of 3 against 3 notes is skipped, while a log of 4
                // against 3 notes adds one. An empty log always gets through, so the view can be
                // cleared.
                if (log.size() == sessionLogView.notesCount() && log.size() != 0) {
                    return;
                }

                post(new Runnable() {
                    @Override
                    public void run() {
                        if (log.size() > 0) {
                            AudioManager.getInstance(getContext()).playLogMessageSound();
                            // Only log.get(0) is added, at the top of the view. If the log grows
                            // by two between callbacks, only one note is added.
                            sessionLogView.addNote(log.get(0).getAttributedString(context, pxSize));
                            // While the status page is shown, enabling the right indicator signals
                            // that there are log entries; clearing the log disables it again.
                            boolean sessionViewShown = getCurrentItem() == 0;
                            if (sessionViewShown) {
                                pagerRight.setEnabled(true);
                            }
                        } else {
                            sessionLogView.removeNotes();
                            pagerRight.setEnabled(false);
                        }
                    }
                });
            }
        });
    }

    //endregion

    //region - Status actions

    private void newSessionStatusBinding(final Context context, final Session session) {
        // The status page is rebuilt whenever the job stat's value changes or the session reports
        // a status change. Each rebuild replaces all status lines.
        session.getCharacter().getStatWithIdentifier(AppCommon.JobStatIdentifier).addValueListener(new Stat.ValueListener() {
            @Override
            public void onValueChange(Stat stat, Double value) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        statusUpdate(context, session);
                    }
                });

            }
        });

        session.addStatusListener(new Session.StatusListener() {
            @Override
            public void onStatusChange() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        statusUpdate(context, session);
                    }
                });
            }
        });
    }

    //endregion

    private void statusUpdate(Context context, Session session) {
        // Replaces the whole status page with the session's GAME-type status messages, each
        // rendered at the base font size.
        int fontSize = (int) Visuals.getFontSize(0);
        List<SpannableStringBuilder> builders = new ArrayList<>();

        for (Message message : session.statusMessagesWithType(context, Session.StatusMessagesType.GAME)) {
            builders.add(message.getAttributedString(context, fontSize));
        }

        sessionStatusView.replaceNotes(builders);
    }

    /**
     * Repeats the log listener's logic directly, without post: skip when the counts match and are
     * non-zero, add the first entry when the log has any, otherwise clear the view and disable the
     * right indicator.
     */
    public void onResume() {
        if (!setup) {
            return;
        }
        statusUpdate(getContext(), session);

        List<Message> log = session.getEventLog();
        if (log == null) {
            return;
        }

        if (log.size() == sessionLogView.notesCount() && log.size() != 0) {
            return;
        }
        if (log.size() > 0) {
            AudioManager.getInstance(getContext()).playLogMessageSound();
            int fontSize = (int) Visuals.getFontSize(0);
            sessionLogView.addNote(log.get(0).getAttributedString(getContext(), fontSize));
            if (getCurrentItem() == 0) {
                pagerRight.setEnabled(true);
            }
        } else {
            sessionLogView.removeNotes();
            pagerRight.setEnabled(false);
        }
    }

    private View createSessionStatusView(Context context, Session session) {
        sessionStatusView = new SessionInfoView(context);
        sessionStatusView.setPlaceholder(R.string.label_no_multipliers);
        sessionStatusView.setShowingStatus(true);
        sessionStatusView.configure();
        newSessionStatusBinding(context, session);
        return sessionStatusView;
    }

    private View createSessionLogView(Context context, Session session) {
        sessionLogView = new SessionInfoView(context);
        sessionLogView.setPlaceholder(R.string.label_no_events);
        sessionLogView.configure();

        int fontSize = (int) Visuals.getFontSize(0);
        List<SpannableStringBuilder> notes = new ArrayList<>();
        // The new log page is filled with the full event log, in list order, before its listeners
        // are bound. Later callbacks therefore compare against an already filled note count.
        List<Message> messages = session.getEventLog();
        for (Message message : messages) {
            notes.add(message.getAttributedString(context, fontSize));
        }
        sessionLogView.replaceNotes(notes);

        newSessionLogBinding(context, session);

        // Marked here rather than in setup(), because only now do both sessionLogView and the
        // session bindings exist for onResume to use.
        setup = true;
        return sessionLogView;
    }

    //region - View Pager

    public class CustomPagerAdapter extends PagerAdapter {

        private Session session;

        public CustomPagerAdapter(Session session) {
            this.session = session;
        }

        @Override
        public int getCount() {
            // There are always two pages: 0 for status and 1 for the log.
            return 2;
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            Context context = getContext();

            View mainView;

            if (position == 0) {
                mainView = createSessionStatusView(context, session);
            } else {
                mainView = createSessionLogView(context, session);
            }

            collection.addView(mainView);
            return mainView;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            // Only detaches the view; the pager's fields keep referring to it.
            collection.removeView((View) view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return "";
        }
    }

    //endregion
}
