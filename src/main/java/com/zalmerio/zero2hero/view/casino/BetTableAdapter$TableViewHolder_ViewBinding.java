package com.zalmerio.zero2hero.view.casino;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmerio.zero2hero.R;

/**
 * Binds the table holder's cell and text views by id. Each lookup is required and fails if the layout
 * lacks that id.
 */
public class BetTableAdapter$TableViewHolder_ViewBinding implements Unbinder {
  private BetTableAdapter.TableViewHolder target;

  @UiThread
  public BetTableAdapter$TableViewHolder_ViewBinding(BetTableAdapter.TableViewHolder target, View source) {
    this.target = target;

    target.cell = Utils.findRequiredView(source, R.id.cell, "field 'cell'");
    target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BetTableAdapter.TableViewHolder target = this.target;
    // Unbinding a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before its fields are cleared.
    this.target = null;

    target.cell = null;
    target.textView = null;
  }
}
