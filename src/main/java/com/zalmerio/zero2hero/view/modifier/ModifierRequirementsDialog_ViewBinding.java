/*
 * Connects ModifierRequirementsDialog's annotated fields to views in the dialog layout, after the
 * superclass binds the base dialog's views. Each required view must exist or Utils throws, while
 * dismissArea is optional and gets a click listener only when it is present. unbind clears these
 * fields and the listener, then the base bindings, and may run only once.
 */
package com.zalmerio.zero2hero.view.modifier;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.view.base.MaxHeightScrollView;
import com.zalmerio.zero2hero.view.base.dialog.BaseDialog_ViewBinding;
import com.zalmerio.zero2hero.view.base.text.AttributedTextView;

public class ModifierRequirementsDialog_ViewBinding extends BaseDialog_ViewBinding {
  private ModifierRequirementsDialog target;

  private View view7f0a01c7;

  /**
   * The superclass binds first, so the base dialog's fields are set before this class's fields.
   */
  @UiThread
  public ModifierRequirementsDialog_ViewBinding(ModifierRequirementsDialog target, View source) {
    super(target, source);

    this.target = target;

    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.messageText = Utils.findRequiredViewAsType(source, R.id.subtitle_text, "field 'messageText'", TextView.class);
    target.incomeText = Utils.findRequiredViewAsType(source, R.id.income_text, "field 'incomeText'", AttributedTextView.class);
    target.requirementTitle = Utils.findRequiredView(source, R.id.requirements_title, "field 'requirementTitle'");
    target.requirementLayout = Utils.findRequiredViewAsType(source, R.id.requirement_layout, "field 'requirementLayout'", LinearLayout.class);
    target.iconImageView = Utils.findRequiredViewAsType(source, R.id.icon, "field 'iconImageView'", ImageView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.requirement_scroll, "field 'scrollView'", MaxHeightScrollView.class);
    View view;
    // A plain findViewById is used instead of a required lookup, matching @Optional on
    // onDismissClicked: a layout without this view is accepted.
    view = source.findViewById(R.id.dismissArea);
    if (view != null) {
      view7f0a01c7 = view;
      // The debouncing listener drops quick repeat taps, so one double tap does not dismiss twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onDismissClicked();
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifierRequirementsDialog target = this.target;
    // A second unbind fails fast because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.messageText = null;
    target.incomeText = null;
    target.requirementTitle = null;
    target.requirementLayout = null;
    target.iconImageView = null;
    target.scrollView = null;

    if (view7f0a01c7 != null) {
      view7f0a01c7.setOnClickListener(null);
      view7f0a01c7 = null;
    }

    super.unbind();
  }
}
