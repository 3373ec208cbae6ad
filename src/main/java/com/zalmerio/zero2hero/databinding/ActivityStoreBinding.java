/*
 * Gives typed access to the views of the activity_store layout, whose root must be a
 * ConstraintLayout. Either inflate overload builds the layout and hands its root to bind. bind
 * looks up every required child by id in a fixed order, wraps the toolbar child in its own
 * ToolbarBinding and passes all results to the private constructor. If any lookup comes back
 * empty, bind throws a NullPointerException naming that id instead of returning a partial binding.
 * Every field is final and set once, so a binding stays tied to the one view tree it was built
 * from.
 */
package com.zalmerio.zero2hero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.view.base.text.AttributedTextView;
import com.zalmerio.zero2hero.view.game.StatusBarPager;
import com.zalmerio.zero2hero.view.status.IconsTabView;
import com.zalmerio.zero2hero.view.status.StatusScrollView;

/**
 * Implementing ViewBinding lets generic code reach the inflated root through getRoot without
 * knowing any of the per-view fields below.
 */
public final class ActivityStoreBinding implements ViewBinding {
  /**
   * The inflated root, kept private and returned by getRoot; constraintRoot exposes the same
   * object publicly.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Header, RecyclerView and title fields come in trios sharing a prefix: adsOffer, boostersOffer,
   * chips, elixir, money and salary.
   */
  @NonNull
  public final RelativeLayout adsOfferHeader;

  @NonNull
  public final RecyclerView adsOfferRecycle;

  @NonNull
  public final AttributedTextView adsOfferTitle;

  /**
   * Field names are camelCase forms of the layout ids, so this field comes from back_frame and
   * backTapAreaSide from back_tap_area_side.
   */
  @NonNull
  public final FrameLayout backFrame;

  @NonNull
  public final View backTapAreaSide;

  @NonNull
  public final RelativeLayout boostersOfferHeader;

  @NonNull
  public final RecyclerView boostersOfferRecycle;

  @NonNull
  public final AttributedTextView boostersOfferTitle;

  @NonNull
  public final RelativeLayout chipsHeader;

  @NonNull
  public final RecyclerView chipsRecycle;

  @NonNull
  public final AttributedTextView chipsTitle;

  /**
   * Not a separate child: bind assigns the root itself here, so constraintRoot and getRoot()
   * return the same instance.
   */
  @NonNull
  public final ConstraintLayout constraintRoot;

  @NonNull
  public final StatusScrollView contentScroll;

  @NonNull
  public final RelativeLayout elixirHeader;

  @NonNull
  public final RecyclerView elixirRecycle;

  @NonNull
  public final AttributedTextView elixirTitle;

  @NonNull
  public final Guideline guidelineVLeft;

  @NonNull
  public final Guideline guidelineVRight;

  @NonNull
  public final RelativeLayout moneyHeader;

  @NonNull
  public final RecyclerView moneyRecycle;

  @NonNull
  public final AttributedTextView moneyTitle;

  @NonNull
  public final View notchPatch;

  @NonNull
  public final RelativeLayout salaryHeader;

  @NonNull
  public final RecyclerView salaryRecycle;

  @NonNull
  public final AttributedTextView salaryTitle;

  @NonNull
  public final StatusBarPager statusBarPager;

  @NonNull
  public final ImageView statusBorder;

  @NonNull
  public final IconsTabView titlesTabs;

  /**
   * Not a raw view: this holds the ToolbarBinding that bind creates from the child with id
   * toolbar.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Private so that instances come only from bind, which ensures every argument was found in the
   * view tree; the constructor only stores references and does no checks itself.
   */
  private ActivityStoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout adsOfferHeader, @NonNull RecyclerView adsOfferRecycle,
      @NonNull AttributedTextView adsOfferTitle, @NonNull FrameLayout backFrame,
      @NonNull View backTapAreaSide, @NonNull RelativeLayout boostersOfferHeader,
      @NonNull RecyclerView boostersOfferRecycle, @NonNull AttributedTextView boostersOfferTitle,
      @NonNull RelativeLayout chipsHeader, @NonNull RecyclerView chipsRecycle,
      @NonNull AttributedTextView chipsTitle, @NonNull ConstraintLayout constraintRoot,
      @NonNull StatusScrollView contentScroll, @NonNull RelativeLayout elixirHeader,
      @NonNull RecyclerView elixirRecycle, @NonNull AttributedTextView elixirTitle,
      @NonNull Guideline guidelineVLeft, @NonNull Guideline guidelineVRight,
      @NonNull RelativeLayout moneyHeader, @NonNull RecyclerView moneyRecycle,
      @NonNull AttributedTextView moneyTitle, @NonNull View notchPatch,
      @NonNull RelativeLayout salaryHeader, @NonNull RecyclerView salaryRecycle,
      @NonNull AttributedTextView salaryTitle, @NonNull StatusBarPager statusBarPager,
      @NonNull ImageView statusBorder, @NonNull IconsTabView titlesTabs,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.adsOfferHeader = adsOfferHeader;
    this.adsOfferRecycle = adsOfferRecycle;
    this.adsOfferTitle = adsOfferTitle;
    this.backFrame = backFrame;
    this.backTapAreaSide = backTapAreaSide;
    this.boostersOfferHeader = boostersOfferHeader;
    this.boostersOfferRecycle = boostersOfferRecycle;
    this.boostersOfferTitle = boostersOfferTitle;
    this.chipsHeader = chipsHeader;
    this.chipsRecycle = chipsRecycle;
    this.chipsTitle = chipsTitle;
    this.constraintRoot = constraintRoot;
    this.contentScroll = contentScroll;
    this.elixirHeader = elixirHeader;
    this.elixirRecycle = elixirRecycle;
    this.elixirTitle = elixirTitle;
    this.guidelineVLeft = guidelineVLeft;
    this.guidelineVRight = guidelineVRight;
    this.moneyHeader = moneyHeader;
    this.moneyRecycle = moneyRecycle;
    this.moneyTitle = moneyTitle;
    this.notchPatch = notchPatch;
    this.salaryHeader = salaryHeader;
    this.salaryRecycle = salaryRecycle;
    this.salaryTitle = salaryTitle;
    this.statusBarPager = statusBarPager;
    this.statusBorder = statusBorder;
    this.titlesTabs = titlesTabs;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached anywhere; the caller places it, for example with setContentView(getRoot()).
   */
  @NonNull
  public static ActivityStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Builds the layout and binds it in one step; parent may be null only when attachToParent is
   * false, because the attach step calls addView on it.
   */
  @NonNull
  public static ActivityStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while always using false for attachToRoot lets the inflater derive layout
    // params from parent, yet inflate still returns the layout's own root, which bind needs;
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing required view surfaces here as a NullPointerException from bind; when
    // attachToParent is true, the root has already been added to parent by then.
    return bind(root);
  }

  /**
   * Binds to a view tree that already exists, for example one inflated elsewhere. Lookups run in
   * field order, and only the first missing id is reported even if several are absent.
   */
  @NonNull
  public static ActivityStoreBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // The block can only be left by break, since its last statement returns; that gives all
    // lookups one shared throw site after it.
    missingId: {
      // id is assigned before each lookup so that, on break, it still holds the id that failed;
      // for example, if the header is found but adsOfferRecycle is not, id is R.id.adsOfferRecycle
      // when the block exits.
      id = R.id.adsOfferHeader;
      // findChildViewById searches the root's descendants and returns null rather than throwing
      // when nothing matches, which is what each null check relies on.
      RelativeLayout adsOfferHeader = ViewBindings.findChildViewById(rootView, id);
      if (adsOfferHeader == null) {
        break missingId;
      }

      id = R.id.adsOfferRecycle;
      RecyclerView adsOfferRecycle = ViewBindings.findChildViewById(rootView, id);
      if (adsOfferRecycle == null) {
        break missingId;
      }

      id = R.id.adsOfferTitle;
      AttributedTextView adsOfferTitle = ViewBindings.findChildViewById(rootView, id);
      if (adsOfferTitle == null) {
        break missingId;
      }

      id = R.id.back_frame;
      FrameLayout backFrame = ViewBindings.findChildViewById(rootView, id);
      if (backFrame == null) {
        break missingId;
      }

      id = R.id.back_tap_area_side;
      View backTapAreaSide = ViewBindings.findChildViewById(rootView, id);
      if (backTapAreaSide == null) {
        break missingId;
      }

      id = R.id.boostersOfferHeader;
      RelativeLayout boostersOfferHeader = ViewBindings.findChildViewById(rootView, id);
      if (boostersOfferHeader == null) {
        break missingId;
      }

      id = R.id.boostersOfferRecycle;
      RecyclerView boostersOfferRecycle = ViewBindings.findChildViewById(rootView, id);
      if (boostersOfferRecycle == null) {
        break missingId;
      }

      id = R.id.boostersOfferTitle;
      AttributedTextView boostersOfferTitle = ViewBindings.findChildViewById(rootView, id);
      if (boostersOfferTitle == null) {
        break missingId;
      }

      id = R.id.chipsHeader;
      RelativeLayout chipsHeader = ViewBindings.findChildViewById(rootView, id);
      if (chipsHeader == null) {
        break missingId;
      }

      id = R.id.chipsRecycle;
      RecyclerView chipsRecycle = ViewBindings.findChildViewById(rootView, id);
      if (chipsRecycle == null) {
        break missingId;
      }

      id = R.id.chipsTitle;
      AttributedTextView chipsTitle = ViewBindings.findChildViewById(rootView, id);
      if (chipsTitle == null) {
        break missingId;
      }

      // The root is cast directly rather than looked up, so a root that is not a ConstraintLayout
      // throws ClassCastException here, after the chips lookups have already succeeded.
      ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

      id = R.id.content_scroll;
      StatusScrollView contentScroll = ViewBindings.findChildViewById(rootView, id);
      if (contentScroll == null) {
        break missingId;
      }

      id = R.id.elixirHeader;
      RelativeLayout elixirHeader = ViewBindings.findChildViewById(rootView, id);
      if (elixirHeader == null) {
        break missingId;
      }

      id = R.id.elixirRecycle;
      RecyclerView elixirRecycle = ViewBindings.findChildViewById(rootView, id);
      if (elixirRecycle == null) {
        break missingId;
      }

      id = R.id.elixirTitle;
      AttributedTextView elixirTitle = ViewBindings.findChildViewById(rootView, id);
      if (elixirTitle == null) {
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

      id = R.id.moneyHeader;
      RelativeLayout moneyHeader = ViewBindings.findChildViewById(rootView, id);
      if (moneyHeader == null) {
        break missingId;
      }

      id = R.id.moneyRecycle;
      RecyclerView moneyRecycle = ViewBindings.findChildViewById(rootView, id);
      if (moneyRecycle == null) {
        break missingId;
      }

      id = R.id.moneyTitle;
      AttributedTextView moneyTitle = ViewBindings.findChildViewById(rootView, id);
      if (moneyTitle == null) {
        break missingId;
      }

      id = R.id.notch_patch;
      View notchPatch = ViewBindings.findChildViewById(rootView, id);
      if (notchPatch == null) {
        break missingId;
      }

      id = R.id.salaryHeader;
      RelativeLayout salaryHeader = ViewBindings.findChildViewById(rootView, id);
      if (salaryHeader == null) {
        break missingId;
      }

      id = R.id.salaryRecycle;
      RecyclerView salaryRecycle = ViewBindings.findChildViewById(rootView, id);
      if (salaryRecycle == null) {
        break missingId;
      }

      id = R.id.salaryTitle;
      AttributedTextView salaryTitle = ViewBindings.findChildViewById(rootView, id);
      if (salaryTitle == null) {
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

      id = R.id.titlesTabs;
      IconsTabView titlesTabs = ViewBindings.findChildViewById(rootView, id);
      if (titlesTabs == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up as a plain View because it is handed to ToolbarBinding.bind rather than stored
      // directly.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after the null check, so ToolbarBinding.bind always receives a found view; any
      // exception inside it propagates out of this method unchanged.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The root is cast again for the rootView parameter, yielding the same object as
      // constraintRoot.
      return new ActivityStoreBinding((ConstraintLayout) rootView, adsOfferHeader, adsOfferRecycle,
          adsOfferTitle, backFrame, backTapAreaSide, boostersOfferHeader, boostersOfferRecycle,
          boostersOfferTitle, chipsHeader, chipsRecycle, chipsTitle, constraintRoot, contentScroll,
          elixirHeader, elixirRecycle, elixirTitle, guidelineVLeft, guidelineVRight, moneyHeader,
          moneyRecycle, moneyTitle, notchPatch, salaryHeader, salaryRecycle, salaryTitle,
          statusBarPager, statusBorder, titlesTabs, binding_toolbar);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message reads
    // like "Missing required view with ID: <package>:id/adsOfferRecycle" rather than a bare
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception means callers need no throws clause, and bind never returns a binding
    // with absent fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
