/*
 * Binding for CasinoJobsListView that finds its RecyclerView by the recyclerView id and stores it
 * in the target's field. The one-argument constructor searches the view itself. unbind nulls the
 * field and the stored target, so a second call throws IllegalStateException.
 */
package com.zalmerio.zero2hero.view.casino;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmerio.zero2hero.R;

public class CasinoJobsListView_ViewBinding implements Unbinder {
  private CasinoJobsListView target;

  public CasinoJobsListView_ViewBinding(CasinoJobsListView target) {
    this(target, target);
  }

  public CasinoJobsListView_ViewBinding(CasinoJobsListView target, View source) {
    this.target = target;

    // Throws, naming field 'recyclerView', if the id is absent or is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CasinoJobsListView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
