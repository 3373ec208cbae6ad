/*
 * Supplies ViewPager pages from a MessagesView: the page count follows the size of its dataSource,
 * and each page is a view that MessagesView builds for a position, added to the container and
 * returned as the page's own key.
 */
package com.zalmerio.zero2hero.view.game;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class MessagesPagerAdapter extends PagerAdapter {
  private MessagesView messagesView;

  MessagesPagerAdapter(MessagesView messagesView) {
    this.messagesView = messagesView;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    Context context = messagesView.getContext();
    View viewToAdd = messagesView.createView(context, position);
    container.addView(viewToAdd);
    return viewToAdd;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    // The cast holds because instantiateItem returns the added view itself as the key.
    container.removeView((View)object);
  }

  @Override
  public int getCount() {
    // With no dataSource yet, the pager shows no pages.
    if (messagesView.dataSource == null) {
      return 0;
    } else {
      return messagesView.dataSource.size();
    }
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return "";
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    // Identity comparison suffices since each page's key object is its view.
    return view == object;
  }
}
