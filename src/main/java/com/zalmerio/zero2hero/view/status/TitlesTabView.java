/*
 * Tab strip whose tabs each show a string resource in an inflated custom view, with the selected
 * tab shown in white with a visible separator and the others dimmed. Construction fills it with
 * five fixed titles, then installs a listener that restyles tabs on selection changes. When the
 * user selects a tab, a click sound plays and the delegate gets the new position. selectTab tags a
 * tab so the listener restyles it but skips the delegate. While SetupTitles rebuilds the tabs,
 * settingUpTitles mutes the selection callback, so setupCurrent styles the starting tab directly.
 */
package com.zalmerio.zero2hero.view.status;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.media.AudioManager;

import java.util.ArrayList;
import java.util.List;

public class TitlesTabView extends TabLayout {

    public interface TitlesTabDelegate {
        void tabDidSetWithIndex(Integer index);
    }

    Integer index;
    TitlesTabDelegate delegate;
    /**
     * True only while SetupTitles adds tabs and selects the starting one. onTabSelected returns at
     * once while it is set, but onTabUnselected does not check it.
     */
    private boolean settingUpTitles;

    public TitlesTabView(Context context) {
        super(context);
        init(context);
    }

    public TitlesTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TitlesTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Uses the default tab layout without upper-casing.
     */
    public void SetupTitles(List<Integer> titles, int currentIndex) {
        SetupTitles(titles, currentIndex, R.layout.tab_selected, false);
    }

    /**
     * Each entry in titles is a string resource id, not text. With caps the string is resolved and
     * upper-cased in the default locale. Otherwise setText resolves the id itself.
     */
    public void SetupTitles(List<Integer> titles, int currentIndex, int tabLayout, boolean caps) {
        removeAllTabs();
        index = 0;
        settingUpTitles = true;
        for (Integer title : titles) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the view is attached only when its tab is added.
            View customView = inflater.inflate(tabLayout, null, false);

            final TextView textField = customView.findViewById(R.id.text);
            if(caps) {
                textField.setText(textField.getContext().getResources().getString(title).toUpperCase());
            }else{
                textField.setText(title);
            }
            Tab tab = newTab();
            tab.setCustomView(customView);
            addTab(tab);
        }
        // The tab at currentIndex is selected and restyled without a sound or a call to the
        // delegate. currentIndex must be a valid position: an empty list or an index out of range
        // makes getTabAt return null and throws.
        getTabAt(currentIndex).select();
        settingUpTitles = false;
        // The listener returned early during setup, and during init it is not registered yet, so
        // the starting tab needs its separator and white text applied here.
        setupCurrent(currentIndex);

    }

    private void init(final Context context) {
        // An anonymous list subclass whose instance initializer adds the five default titles.
        List<Integer> titles = new ArrayList<Integer>() {{
            add(R.string.label_portrait);
            add(R.string.label_goals);
            add(R.string.label_achievements);
            add(R.string.label_budget);
            add(R.string.label_events);
        }};

        // Runs before the listener is added below, so the first tab is styled only by
        // setupCurrent.
        SetupTitles(titles, 0);

        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                if (settingUpTitles) {
                    return;
                }
                // Outside title setup, the sound plays on every selection, silent ones included,
                // because it runs before the tag check.
                AudioManager.getInstance(getContext()).playClickSound();
                tab.getCustomView().findViewById(R.id.separator).setVisibility(View.VISIBLE);
                final TextView textField = tab.getCustomView().findViewById(R.id.text);
                textField.setTextColor(context.getResources().getColor(R.color.white));

                // A tagged tab was selected programmatically; clear the tag without notifying the delegate
                if (tab.getTag() != null) {
                    tab.setTag(null);
                } else if (delegate != null) {
                    delegate.tabDidSetWithIndex(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(Tab tab) {
                // Unlike onTabSelected, this has no settingUpTitles guard. A setup that moves the
                // selection away from the first tab still dims that tab.
                tab.getCustomView().findViewById(R.id.separator).setVisibility(View.INVISIBLE);
                final TextView textField = tab.getCustomView().findViewById(R.id.text);
                textField.setTextColor(context.getResources().getColor(R.color.white_40));
            }

            @Override
            public void onTabReselected(Tab tab) {

            }
        });
    }

    /**
     * Same styling as onTabSelected, but with no sound and no delegate call. An out-of-range index
     * makes getTabAt return null and throws.
     */
    private void setupCurrent(int index) {
        Tab tab = getTabAt(index);
        tab.getCustomView().findViewById(R.id.separator).setVisibility(View.VISIBLE);
        final TextView textField = tab.getCustomView().findViewById(R.id.text);
        textField.setTextColor(getContext().getResources().getColor(R.color.white));
    }

    /**
     * A tab that is already selected is left untagged, because no callback would clear the tag and
     * a later user tap would be swallowed. Example: with tab 1 selected, selectTab(3) tags tab 3.
     * The listener then plays the sound, restyles tab 3 and clears its tag, and the delegate is
     * not called.
     */
    public void selectTab(int index) {
        Tab tab = getTabAt(index);
        if (!tab.isSelected()) {
            tab.setTag("silent");
            tab.select();
        }
    }

    /**
     * May be null, and then selections are styled but reported to no one.
     */
    public void setDelegate(TitlesTabDelegate delegate) {
        this.delegate = delegate;
    }
}
