/*
 * A ButterKnife binder that sets SessionInfoLayout's three view fields from views found by id
 * under a source view, and clears them again in unbind.
 */
package com.zalmerio.zero2hero.view.game;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmerio.zero2hero.R;

public class SessionInfoLayout_ViewBinding implements Unbinder {
  private SessionInfoLayout target;

  @UiThread
  public SessionInfoLayout_ViewBinding(SessionInfoLayout target) {
    // Uses the layout itself as the root for the view lookups.
    this(target, target);
  }

  @UiThread
  public SessionInfoLayout_ViewBinding(SessionInfoLayout target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type. The
    // description string names the field in that error.
    target.viewStatic = Utils.findRequiredViewAsType(source, R.id.staticview, "field 'viewStatic'", SessionInfoViewStatic.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scrollView'", ScrollView.class);
    target.sessionInfoView = Utils.findRequiredViewAsType(source, R.id.info_view, "field 'sessionInfoView'", SessionInfoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SessionInfoLayout target = this.target;
    // Unbind works only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewStatic = null;
    target.scrollView = null;
    target.sessionInfoView = null;
  }
}
