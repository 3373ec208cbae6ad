/*
 * Connects StockActivity's view fields to views found by id under a root view and attaches click
 * listeners that forward to the activity's handler methods; unbind undoes all of it. The
 * superclass binds its own views first, and its unbind runs last. The close, buy, sell and pro
 * views must be present in the layout. The two lack-money buttons are optional and are wired only
 * when found. Once unbind has run, target is null and a second call throws.
 */
package com.zalmerio.zero2hero.view.stock;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.view.base.BadgeButton;
import com.zalmerio.zero2hero.view.base.activity.LifeActivity_ViewBinding;
import com.zalmerio.zero2hero.view.base.button.TextButton;
import com.zalmerio.zero2hero.view.game.ExchangeLackMoneyView;
import com.jjoe64.graphview.GraphView;

public class StockActivity_ViewBinding extends LifeActivity_ViewBinding {
  /**
   * Kept so unbind can clear the activity's fields; null after unbind, which is how a repeated
   * unbind is detected.
   */
  private StockActivity target;

  /**
   * The views that received click listeners are kept so unbind can detach them.
   */
  private View closeButtonView;

  private View buyButtonView;

  private View sellButtonView;

  private View stockProView;

  /**
   * Stays null when the layout has no lack_money_donate_button; unbind checks for that.
   */
  private View lackMoneyDonateButton;

  private View lackMoneyAdsButton;

  @UiThread
  public StockActivity_ViewBinding(StockActivity target) {
    // Uses the window's decor view as the root, so every id in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StockActivity_ViewBinding(final StockActivity target, View source) {
    // The base binding runs first, so the fields it sets are ready before this class binds its
    // own.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the given class;
    // the quoted text names the field in that error.
    target.leftGuideline = Utils.findRequiredViewAsType(source, R.id.guideline_v_left, "field 'leftGuideline'", Guideline.class);
    target.rightGuideline = Utils.findRequiredViewAsType(source, R.id.guideline_v_right, "field 'rightGuideline'", Guideline.class);
    target.graphView = Utils.findRequiredViewAsType(source, R.id.graph, "field 'graphView'", GraphView.class);
    target.legendView = Utils.findRequiredViewAsType(source, R.id.legend_view, "field 'legendView'", LegendView.class);
    target.transactionLabel = Utils.findRequiredViewAsType(source, R.id.transaction_label, "field 'transactionLabel'", TextView.class);
    target.incomePre = Utils.findRequiredViewAsType(source, R.id.income_pre, "field 'incomePre'", TextView.class);
    target.incomeLabel = Utils.findRequiredViewAsType(source, R.id.income_label, "field 'incomeLabel'", TextView.class);
    target.depositLabel = Utils.findRequiredViewAsType(source, R.id.deposit_label, "field 'depositLabel'", TextView.class);
    // The view is looked up once and used twice: it is cast into the field and it also receives
    // the listener.
    view = Utils.findRequiredView(source, R.id.close_button, "field 'closeButton' and method 'onCloseButtonClicked'");
    target.closeButton = Utils.castView(view, R.id.close_button, "field 'closeButton'", TextButton.class);
    closeButtonView = view;
    // DebouncingOnClickListener collapses clicks that arrive together into one handler call, so a
    // double tap does not close twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.buy_button, "field 'buyButton' and method 'onBuyButtonClicked'");
    target.buyButton = Utils.castView(view, R.id.buy_button, "field 'buyButton'", TextButton.class);
    buyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyButtonClicked();
      }
    });
    // The handler is named oSellButtonClicked on the activity, and this call must match that name.
    view = Utils.findRequiredView(source, R.id.sell_button, "field 'sellButton' and method 'oSellButtonClicked'");
    target.sellButton = Utils.castView(view, R.id.sell_button, "field 'sellButton'", TextButton.class);
    sellButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.oSellButtonClicked();
      }
    });
    target.historyRecycler = Utils.findRequiredViewAsType(source, R.id.history_recycler, "field 'historyRecycler'", RecyclerView.class);
    target.lackMoneyView = Utils.findRequiredViewAsType(source, R.id.lack_money, "field 'lackMoneyView'", ExchangeLackMoneyView.class);
    view = Utils.findRequiredView(source, R.id.stockPro, "field 'stockPro' and method 'onProClicked'");
    target.stockPro = Utils.castView(view, R.id.stockPro, "field 'stockPro'", ImageView.class);
    stockProView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProClicked();
      }
    });
    target.badge = Utils.findRequiredViewAsType(source, R.id.badge, "field 'badge'", BadgeButton.class);
    // findViewById returns null when the layout lacks this button; the field and listener are then
    // left unset rather than failing.
    view = source.findViewById(R.id.lack_money_donate_button);
    if (view != null) {
      lackMoneyDonateButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onLackMoneyDonateClicked();
        }
      });
    }
    view = source.findViewById(R.id.lack_money_ads_button);
    if (view != null) {
      lackMoneyAdsButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onLackMoneyAdsClicked();
        }
      });
    }
  }

  @Override
  public void unbind() {
    // The target is copied to a local first so the field can be nulled before the activity's
    // fields are cleared.
    StockActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftGuideline = null;
    target.rightGuideline = null;
    target.graphView = null;
    target.legendView = null;
    target.transactionLabel = null;
    target.incomePre = null;
    target.incomeLabel = null;
    target.depositLabel = null;
    target.closeButton = null;
    target.buyButton = null;
    target.sellButton = null;
    target.historyRecycler = null;
    target.lackMoneyView = null;
    target.stockPro = null;
    target.badge = null;

    // These four are never null here, because the constructor required them; only the optional
    // buttons below need a null check.
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    buyButtonView.setOnClickListener(null);
    buyButtonView = null;
    sellButtonView.setOnClickListener(null);
    sellButtonView = null;
    stockProView.setOnClickListener(null);
    stockProView = null;
    if (lackMoneyDonateButton != null) {
      lackMoneyDonateButton.setOnClickListener(null);
      lackMoneyDonateButton = null;
    }
    if (lackMoneyAdsButton != null) {
      lackMoneyAdsButton.setOnClickListener(null);
      lackMoneyAdsButton = null;
    }

    // Base cleanup runs after this class has released its own references.
    super.unbind();
  }
}
