/*
 * Binds LegendView's child views and color resources by assigning the annotated fields directly.
 * The constructor looks up each view by id inside source and casts it where needed; a missing id
 * or a wrong type fails at once with a message naming the field. Colors are resolved from source's
 * context through ContextCompat. unbind clears the view fields and the target reference.
 */
package com.zalmerio.zero2hero.view.stock;

import android.content.Context;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmerio.zero2hero.R;

public class LegendView_ViewBinding implements Unbinder {
  private LegendView target;

  @UiThread
  public LegendView_ViewBinding(LegendView target) {
    // Uses the target as its own source, which matches LegendView inflating its layout into
    // itself.
    this(target, target);
  }

  @UiThread
  public LegendView_ViewBinding(LegendView target, View source) {
    this.target = target;

    target.label1 = Utils.findRequiredViewAsType(source, R.id.label_1, "field 'label1'", TextView.class);
    target.label2 = Utils.findRequiredViewAsType(source, R.id.label_2, "field 'label2'", TextView.class);
    target.label3 = Utils.findRequiredViewAsType(source, R.id.label_3, "field 'label3'", TextView.class);
    target.label4 = Utils.findRequiredViewAsType(source, R.id.label_4, "field 'label4'", TextView.class);
    target.label5 = Utils.findRequiredViewAsType(source, R.id.label_5, "field 'label5'", TextView.class);
    target.markLayout = Utils.findRequiredView(source, R.id.mark_layout, "field 'markLayout'");
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.markView = Utils.findRequiredViewAsType(source, R.id.mark, "field 'markView'", ImageView.class);
    target.markText = Utils.findRequiredViewAsType(source, R.id.mark_text, "field 'markText'", TextView.class);
    target.bMarkText = Utils.findRequiredViewAsType(source, R.id.b_mark_text, "field 'bMarkText'", TextView.class);
    target.bMarkLayout = Utils.findRequiredView(source, R.id.b_mark_layout, "field 'bMarkLayout'");
    target.bLine = Utils.findRequiredView(source, R.id.b_line, "field 'bLine'");
    target.bMarkView = Utils.findRequiredViewAsType(source, R.id.b_mark, "field 'bMarkView'", ImageView.class);
    // Colors are read once here; unbind leaves these int fields as they are.
    Context context = source.getContext();
    target.greenColor = ContextCompat.getColor(context, R.color.mark_green);
    target.redColor = ContextCompat.getColor(context, R.color.mark_red);
    target.neutralColor = ContextCompat.getColor(context, R.color.mark_neutral);
  }

  @Override
  @CallSuper
  public void unbind() {
    LegendView target = this.target;
    // A second unbind call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.label1 = null;
    target.label2 = null;
    target.label3 = null;
    target.label4 = null;
    target.label5 = null;
    target.markLayout = null;
    target.line = null;
    target.markView = null;
    target.markText = null;
    target.bMarkText = null;
    target.bMarkLayout = null;
    target.bLine = null;
    target.bMarkView = null;
  }
}
