/*
 * Binds the stock screen layout, whose ConstraintLayout root holds TextButtons, a GraphView with a
 * LegendView, a RecyclerView, several text views, ten dashed views, eight guidelines and a
 * toolbar, each exposed as a final public field. Either inflate overload inflates the layout and
 * passes the root to bind, which can also be called alone on an already inflated view. bind looks
 * up every child by id in a fixed order, wraps the toolbar child in its own ToolbarBinding, and
 * constructs the holder only once every lookup succeeds. A missing child ends in a
 * NullPointerException naming its resource id, so no partly filled binding is ever returned.
 */
package com.zalmerio.zero2hero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.view.base.BadgeButton;
import com.zalmerio.zero2hero.view.base.button.TextButton;
import com.zalmerio.zero2hero.view.base.text.AdaptiveSizeTextView;
import com.zalmerio.zero2hero.view.game.ExchangeLackMoneyView;
import com.zalmerio.zero2hero.view.game.StatusBarPager;
import com.zalmerio.zero2hero.view.stock.LegendView;
import com.jjoe64.graphview.GraphView;

/**
 * The constructor is private, so the static inflate and bind methods are the only way to obtain an
 * instance.
 */
public final class ActivityStockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View backTapAreaSide;

  @NonNull
  public final BadgeButton badge;

  @NonNull
  public final View bottom;

  @NonNull
  public final TextButton buyButton;

  @NonNull
  public final TextButton closeButton;

  /**
   * Not looked up by id: bind assigns it the cast root view, so it and getRoot() always refer to
   * the same layout.
   */
  @NonNull
  public final ConstraintLayout constraintRoot;

  @NonNull
  public final View dashed1;

  @NonNull
  public final View dashed10;

  @NonNull
  public final View dashed2;

  @NonNull
  public final View dashed3;

  @NonNull
  public final View dashed4;

  @NonNull
  public final View dashed5;

  @NonNull
  public final View dashed6;

  @NonNull
  public final View dashed7;

  @NonNull
  public final View dashed8;

  @NonNull
  public final View dashed9;

  @NonNull
  public final AdaptiveSizeTextView depositLabel;

  @NonNull
  public final GraphView graph;

  @NonNull
  public final TextView graphLabel;

  @NonNull
  public final Guideline guidelineHBottom;

  @NonNull
  public final Guideline guidelineHBottom3;

  @NonNull
  public final Guideline guidelineHBottom4;

  @NonNull
  public final Guideline guidelineHBottom44;

  @NonNull
  public final Guideline guidelineHBottom5;

  @NonNull
  public final Guideline guidelineVButton;

  @NonNull
  public final Guideline guidelineVLeft;

  @NonNull
  public final Guideline guidelineVRight;

  @NonNull
  public final RecyclerView historyRecycler;

  @NonNull
  public final AdaptiveSizeTextView incomeLabel;

  @NonNull
  public final AdaptiveSizeTextView incomePre;

  @NonNull
  public final ExchangeLackMoneyView lackMoney;

  @NonNull
  public final LegendView legendView;

  @NonNull
  public final View notchPatch;

  @NonNull
  public final TextButton sellButton;

  @NonNull
  public final StatusBarPager statusBarPager;

  @NonNull
  public final ImageView statusBorder;

  @NonNull
  public final ImageView stockPro;

  /**
   * Holds the nested binding created by ToolbarBinding.bind over the child view with id toolbar,
   * not that view itself.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final AdaptiveSizeTextView transactionLabel;

  private ActivityStockBinding(@NonNull ConstraintLayout rootView,
      @NonNull View backTapAreaSide, @NonNull BadgeButton badge, @NonNull View bottom,
      @NonNull TextButton buyButton, @NonNull TextButton closeButton,
      @NonNull ConstraintLayout constraintRoot, @NonNull View dashed1, @NonNull View dashed10,
      @NonNull View dashed2, @NonNull View dashed3, @NonNull View dashed4, @NonNull View dashed5,
      @NonNull View dashed6, @NonNull View dashed7, @NonNull View dashed8, @NonNull View dashed9,
      @NonNull AdaptiveSizeTextView depositLabel, @NonNull GraphView graph,
      @NonNull TextView graphLabel, @NonNull Guideline guidelineHBottom,
      @NonNull Guideline guidelineHBottom3, @NonNull Guideline guidelineHBottom4,
      @NonNull Guideline guidelineHBottom44, @NonNull Guideline guidelineHBottom5,
      @NonNull Guideline guidelineVButton, @NonNull Guideline guidelineVLeft,
      @NonNull Guideline guidelineVRight, @NonNull RecyclerView historyRecycler,
      @NonNull AdaptiveSizeTextView incomeLabel, @NonNull AdaptiveSizeTextView incomePre,
      @NonNull ExchangeLackMoneyView lackMoney, @NonNull LegendView legendView,
      @NonNull View notchPatch, @NonNull TextButton sellButton,
      @NonNull StatusBarPager statusBarPager, @NonNull ImageView statusBorder,
      @NonNull ImageView stockPro, @NonNull ToolbarBinding toolbar,
      @NonNull AdaptiveSizeTextView transactionLabel) {
    // Only stores the arguments; every reference is final, so a binding stays tied to the single
    // view tree it was built from and views are never searched for again.
    this.rootView = rootView;
    this.backTapAreaSide = backTapAreaSide;
    this.badge = badge;
    this.bottom = bottom;
    this.buyButton = buyButton;
    this.closeButton = closeButton;
    this.constraintRoot = constraintRoot;
    this.dashed1 = dashed1;
    this.dashed10 = dashed10;
    this.dashed2 = dashed2;
    this.dashed3 = dashed3;
    this.dashed4 = dashed4;
    this.dashed5 = dashed5;
    this.dashed6 = dashed6;
    this.dashed7 = dashed7;
    this.dashed8 = dashed8;
    this.dashed9 = dashed9;
    this.depositLabel = depositLabel;
    this.graph = graph;
    this.graphLabel = graphLabel;
    this.guidelineHBottom = guidelineHBottom;
    this.guidelineHBottom3 = guidelineHBottom3;
    this.guidelineHBottom4 = guidelineHBottom4;
    this.guidelineHBottom44 = guidelineHBottom44;
    this.guidelineHBottom5 = guidelineHBottom5;
    this.guidelineVButton = guidelineVButton;
    this.guidelineVLeft = guidelineVLeft;
    this.guidelineVRight = guidelineVRight;
    this.historyRecycler = historyRecycler;
    this.incomeLabel = incomeLabel;
    this.incomePre = incomePre;
    this.lackMoney = lackMoney;
    this.legendView = legendView;
    this.notchPatch = notchPatch;
    this.sellButton = sellButton;
    this.statusBarPager = statusBarPager;
    this.statusBorder = statusBorder;
    this.stockPro = stockPro;
    this.toolbar = toolbar;
    this.transactionLabel = transactionLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root, which bind expects, while a non-null
    // parent still supplies layout params; attaching is done by hand just after, so attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_stock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStockBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id kept for the error message.
    int id;
    // Lookups run in field name order and stop at the first absent view, so the error names that
    // view only, even when several are missing.
    missingId: {
      id = R.id.back_tap_area_side;
      View backTapAreaSide = ViewBindings.findChildViewById(rootView, id);
      if (backTapAreaSide == null) {
        break missingId;
      }

      id = R.id.badge;
      BadgeButton badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.bottom;
      View bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.buy_button;
      TextButton buyButton = ViewBindings.findChildViewById(rootView, id);
      if (buyButton == null) {
        break missingId;
      }

      id = R.id.close_button;
      TextButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById skips the view it is called on, so the root cannot be found
      // by id and is cast instead; a root that is not a ConstraintLayout throws ClassCastException
      // here, before the remaining lookups run.
      ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

      // The dashed views follow string order, dashed1 then dashed10 then dashed2 up to dashed9, so
      // with both dashed10 and dashed2 absent the message names dashed10.
      id = R.id.dashed1;
      View dashed1 = ViewBindings.findChildViewById(rootView, id);
      if (dashed1 == null) {
        break missingId;
      }

      id = R.id.dashed10;
      View dashed10 = ViewBindings.findChildViewById(rootView, id);
      if (dashed10 == null) {
        break missingId;
      }

      id = R.id.dashed2;
      View dashed2 = ViewBindings.findChildViewById(rootView, id);
      if (dashed2 == null) {
        break missingId;
      }

      id = R.id.dashed3;
      View dashed3 = ViewBindings.findChildViewById(rootView, id);
      if (dashed3 == null) {
        break missingId;
      }

      id = R.id.dashed4;
      View dashed4 = ViewBindings.findChildViewById(rootView, id);
      if (dashed4 == null) {
        break missingId;
      }

      id = R.id.dashed5;
      View dashed5 = ViewBindings.findChildViewById(rootView, id);
      if (dashed5 == null) {
        break missingId;
      }

      id = R.id.dashed6;
      View dashed6 = ViewBindings.findChildViewById(rootView, id);
      if (dashed6 == null) {
        break missingId;
      }

      id = R.id.dashed7;
      View dashed7 = ViewBindings.findChildViewById(rootView, id);
      if (dashed7 == null) {
        break missingId;
      }

      id = R.id.dashed8;
      View dashed8 = ViewBindings.findChildViewById(rootView, id);
      if (dashed8 == null) {
        break missingId;
      }

      id = R.id.dashed9;
      View dashed9 = ViewBindings.findChildViewById(rootView, id);
      if (dashed9 == null) {
        break missingId;
      }

      id = R.id.deposit_label;
      AdaptiveSizeTextView depositLabel = ViewBindings.findChildViewById(rootView, id);
      if (depositLabel == null) {
        break missingId;
      }

      id = R.id.graph;
      GraphView graph = ViewBindings.findChildViewById(rootView, id);
      if (graph == null) {
        break missingId;
      }

      id = R.id.graph_label;
      TextView graphLabel = ViewBindings.findChildViewById(rootView, id);
      if (graphLabel == null) {
        break missingId;
      }

      id = R.id.guideline_h_bottom;
      Guideline guidelineHBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHBottom == null) {
        break missingId;
      }

      id = R.id.guideline_h_bottom3;
      Guideline guidelineHBottom3 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHBottom3 == null) {
        break missingId;
      }

      id = R.id.guideline_h_bottom4;
      Guideline guidelineHBottom4 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHBottom4 == null) {
        break missingId;
      }

      id = R.id.guideline_h_bottom44;
      Guideline guidelineHBottom44 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHBottom44 == null) {
        break missingId;
      }

      id = R.id.guideline_h_bottom5;
      Guideline guidelineHBottom5 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHBottom5 == null) {
        break missingId;
      }

      id = R.id.guideline_v_button;
      Guideline guidelineVButton = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVButton == null) {
        break missingId;
      }

      id = R.id.guideline_v_left;
      Guideline guidelineVLeft = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVLeft == null) {
        break missingId;
      }

      id = R.id.guideline_v_right;
      Guideline guidelineVRight = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVRight == null) {
        break missingId;
      }

      id = R.id.history_recycler;
      RecyclerView historyRecycler = ViewBindings.findChildViewById(rootView, id);
      if (historyRecycler == null) {
        break missingId;
      }

      id = R.id.income_label;
      AdaptiveSizeTextView incomeLabel = ViewBindings.findChildViewById(rootView, id);
      if (incomeLabel == null) {
        break missingId;
      }

      id = R.id.income_pre;
      AdaptiveSizeTextView incomePre = ViewBindings.findChildViewById(rootView, id);
      if (incomePre == null) {
        break missingId;
      }

      id = R.id.lack_money;
      ExchangeLackMoneyView lackMoney = ViewBindings.findChildViewById(rootView, id);
      if (lackMoney == null) {
        break missingId;
      }

      id = R.id.legend_view;
      LegendView legendView = ViewBindings.findChildViewById(rootView, id);
      if (legendView == null) {
        break missingId;
      }

      id = R.id.notch_patch;
      View notchPatch = ViewBindings.findChildViewById(rootView, id);
      if (notchPatch == null) {
        break missingId;
      }

      id = R.id.sell_button;
      TextButton sellButton = ViewBindings.findChildViewById(rootView, id);
      if (sellButton == null) {
        break missingId;
      }

      id = R.id.status_bar_pager;
      StatusBarPager statusBarPager = ViewBindings.findChildViewById(rootView, id);
      if (statusBarPager == null) {
        break missingId;
      }

      id = R.id.status_border;
      ImageView statusBorder = ViewBindings.findChildViewById(rootView, id);
      if (statusBorder == null) {
        break missingId;
      }

      id = R.id.stockPro;
      ImageView stockPro = ViewBindings.findChildViewById(rootView, id);
      if (stockPro == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Fetched as a plain View; only its presence is checked here, and its contents are left to
      // ToolbarBinding.bind.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // An exception thrown by the nested bind leaves this method directly rather than through
      // missingId; the nested binding is built before transaction_label is checked, so if that
      // view is missing the nested binding is simply discarded.
      ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbar);

      id = R.id.transaction_label;
      AdaptiveSizeTextView transactionLabel = ViewBindings.findChildViewById(rootView, id);
      if (transactionLabel == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order; many share a type, such as the
      // dashed Views or the eight Guidelines, so a swapped pair would still compile and bind the
      // wrong view to a field.
      return new ActivityStockBinding((ConstraintLayout) rootView, backTapAreaSide, badge, bottom,
          buyButton, closeButton, constraintRoot, dashed1, dashed10, dashed2, dashed3, dashed4,
          dashed5, dashed6, dashed7, dashed8, dashed9, depositLabel, graph, graphLabel,
          guidelineHBottom, guidelineHBottom3, guidelineHBottom4, guidelineHBottom44,
          guidelineHBottom5, guidelineVButton, guidelineVLeft, guidelineVRight, historyRecycler,
          incomeLabel, incomePre, lackMoney, legendView, notchPatch, sellButton, statusBarPager,
          statusBorder, stockPro, toolbarBinding, transactionLabel);
    }
    // For example, a layout without the buy button yields a message ending in :id/buy_button, the
    // full package:type/entry name from getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked NullPointerException, so a missing view surfaces from bind and from
    // both inflate overloads without any declared exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
