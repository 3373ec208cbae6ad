/*
 * A TabLayout that shows one icon per drawable id in a given list and reports user tab choices to
 * a delegate by position. init rebuilds the tabs and installs one listener that plays a click
 * sound and shows the separator under the selected tab and hides it under a deselected one.
 * selectTab changes the selection from code: it tags the tab so the listener clears the tag
 * instead of calling the delegate. init must run before selectTab, while the delegate can be set
 * at any time because it is read at each selection.
 */
package com.zalmerio.zero2hero.view.status;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.google.android.material.tabs.TabLayout;
import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.media.AudioManager;

import java.util.List;

public class IconsTabView extends TabLayout {
    public interface IconsTabDelegate {
        void tabDidSetWithIndex(Integer selectedTab);
    }

    Integer index;
    /**
     * Null until setDelegate is called; while null, selections are still drawn but not reported.
     */
    IconsTabDelegate delegate;

    public IconsTabView(Context context) {
        super(context);
    }

    public IconsTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconsTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(final Context context, List<Integer> imageIdsArray) {
        index = 0;
        // The listener of an earlier init goes, so a rebuild leaves one listener.
        clearOnTabSelectedListeners();
        removeAllTabs();

        // Tabs are added in list order, so a tab's position equals its id's index: for ids [a, b,
        // c], b becomes position 1.
        for (Integer imageId : imageIdsArray) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The custom view must contain R.id.image and R.id.separator, since both this loop and
            // the listener look them up by id.
            View view = inflater.inflate(R.layout.icon_tab_selected, null, false);
            ((ImageView) view.findViewById(R.id.image)).setImageResource(imageId);

            TabLayout.Tab tab = newTab();
            tab.setCustomView(view);
            addTab(tab);

        }

        // The listener is registered after the tabs are added, so the first tab being selected on
        // its addition to the empty layout reaches no listener: there is no sound or delegate call
        // during init, and its separator is shown by hand below.
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                AudioManager.getInstance(getContext()).playClickSound();
                tab.getCustomView().findViewById(R.id.separator).setVisibility(VISIBLE);
                // A tag here can only come from selectTab; clearing it lets the next user tap on
                // this tab reach the delegate again.
                if (tab.getTag() != null) {
                    tab.setTag(null);
                } else {
                    if (delegate != null) {
                        delegate.tabDidSetWithIndex(tab.getPosition());
                    }
                }
            }

            @Override
            public void onTabUnselected(Tab tab) {
                tab.getCustomView().findViewById(R.id.separator).setVisibility(INVISIBLE);
            }

            @Override
            public void onTabReselected(Tab tab) {

            }
        });

        // The list must hold at least one id, because getTabAt(0) returns null on a layout with no
        // tabs.
        getTabAt(0).getCustomView().findViewById(R.id.separator).setVisibility(VISIBLE);

        invalidate();
    }

    public void setDelegate(IconsTabDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * index must be a valid position, since getTabAt returns null otherwise.
     */
    public void selectTab(int index) {
        Tab tab = getTabAt(index);
        // Selecting an already selected tab fires onTabReselected, not onTabSelected, so a tag set
        // here would never be cleared and would swallow the next user tap; the check leaves such
        // calls with no effect.
        if (!tab.isSelected()) {
            // A tagged tab is selected without notifying the delegate
            tab.setTag("silent");
            tab.select();
        }
    }
}
