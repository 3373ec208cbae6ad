/*
 * Binds the game screen's layout views to fields on the activity and routes their clicks to its
 * handler methods, on top of the bindings made by the inherited life-activity binding. The
 * constructor first lets the parent bind, then looks up each view by id and casts it to the
 * field's type. For the thirteen clickable views, it keeps the view in a private field and
 * attaches a debouncing listener that calls the activity. Later, unbind reverses this: it nulls
 * every activity field, detaches and forgets each listener view, and only then lets the parent
 * clear its own bindings.
 */
package com.zalmerio.zero2hero.view.game;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.view.base.PropertyView;
import com.zalmerio.zero2hero.view.base.activity.LifeActivity_ViewBinding;
import com.zalmerio.zero2hero.view.base.button.LeftIconButton;
import com.zalmerio.zero2hero.view.base.button.ModifierButton;
import com.zalmerio.zero2hero.view.base.button.ProButton;
import com.zalmerio.zero2hero.view.game.daily.DailyBonusView;

public class GameActivity_ViewBinding extends LifeActivity_ViewBinding {
  /**
   * The activity being bound. It is set in the constructor and cleared on unbind, and a null value
   * marks the bindings as already released.
   */
  private GameActivity target;

  /**
   * Views that got a click listener are kept here so that unbind can detach those listeners
   * without looking the views up again.
   */
  private View adsClickView;

  private View dailyOfferClickView;

  private View jobClickView;

  private View clothesClickView;

  private View transportClickView;

  private View foodClickView;

  private View houseClickView;

  private View wifeClickView;

  private View educationClickView;

  private View characterClickView;

  private View casinoClickView;

  private View stockClickView;

  private View dailyBonusClickView;

  public GameActivity_ViewBinding(GameActivity target) {
    // Uses the window's decor view as the search root, so ids anywhere in the activity's window
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  public GameActivity_ViewBinding(final GameActivity target, View source) {
    // The parent binds its own fields first; unbind calls the parent last, so release runs in the
    // reverse order.
    super(target, source);

    this.target = target;

    View view;
    // ButterKnife's required lookup throws IllegalStateException when the id is absent or the view
    // has the wrong type; the quoted text names the field in that error.
    target.leftGuideline = Utils.findRequiredViewAsType(source, R.id.guideline_v_left, "field 'leftGuideline'", Guideline.class);
    target.rightGuideline = Utils.findRequiredViewAsType(source, R.id.guideline_v_right, "field 'rightGuideline'", Guideline.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'nameText'", TextView.class);
    target.ageText = Utils.findRequiredViewAsType(source, R.id.age_text, "field 'ageText'", TextView.class);
    target.lifeProgress = Utils.findRequiredViewAsType(source, R.id.life_progress, "field 'lifeProgress'", ProgressBar.class);
    target.lifeText = Utils.findRequiredViewAsType(source, R.id.life_text, "field 'lifeText'", TextView.class);
    // The lookup and the cast are done as two steps because this single view is both stored in a
    // field and given a listener; the description names both so that a missing id reports each
    // use.
    view = Utils.findRequiredView(source, R.id.ads_button, "field 'adsButton' and method 'onAdsClicked'");
    target.adsButton = Utils.castView(view, R.id.ads_button, "field 'adsButton'", LeftIconButton.class);
    adsClickView = view;
    // The debouncing listener drops rapid repeat clicks before doClick runs, so a double tap does
    // not fire the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The anonymous listener captures the final target parameter, so each view holds a
        // reference to the activity until unbind removes the listener.
        target.onAdsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.daily_offer_button, "field 'dailyOfferButton' and method 'onDailyOfferClicked'");
    target.dailyOfferButton = Utils.castView(view, R.id.daily_offer_button, "field 'dailyOfferButton'", LeftIconButton.class);
    dailyOfferClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDailyOfferClicked();
      }
    });
    // The seven modifier buttons, from job to education, all share the onModifierClicked handler;
    // each gets its own listener instance and stored view.
    view = Utils.findRequiredView(source, R.id.job_button, "field 'jobButton' and method 'onModifierClicked'");
    target.jobButton = Utils.castView(view, R.id.job_button, "field 'jobButton'", ModifierButton.class);
    jobClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is cast to ModifierButton and passed on, so the shared handler can tell
        // which of the seven buttons was pressed. Because the listener sits on that button, p0 is
        // the button itself.
        target.onModifierClicked(Utils.castParam(p0, "doClick", 0, "onModifierClicked", 0, ModifierButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.clothes_button, "field 'clothesButton' and method 'onModifierClicked'");
    target.clothesButton = Utils.castView(view, R.id.clothes_button, "field 'clothesButton'", ModifierButton.class);
    clothesClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onModifierClicked(Utils.castParam(p0, "doClick", 0, "onModifierClicked", 0, ModifierButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.transport_button, "field 'transportButton' and method 'onModifierClicked'");
    target.transportButton = Utils.castView(view, R.id.transport_button, "field 'transportButton'", ModifierButton.class);
    transportClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onModifierClicked(Utils.castParam(p0, "doClick", 0, "onModifierClicked", 0, ModifierButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.food_button, "field 'foodButton' and method 'onModifierClicked'");
    target.foodButton = Utils.castView(view, R.id.food_button, "field 'foodButton'", ModifierButton.class);
    foodClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onModifierClicked(Utils.castParam(p0, "doClick", 0, "onModifierClicked", 0, ModifierButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.house_button, "field 'houseButton' and method 'onModifierClicked'");
    target.houseButton = Utils.castView(view, R.id.house_button, "field 'houseButton'", ModifierButton.class);
    houseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onModifierClicked(Utils.castParam(p0, "doClick", 0, "onModifierClicked", 0, ModifierButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.wife_button, "field 'wifeButton' and method 'onModifierClicked'");
    target.wifeButton = Utils.castView(view, R.id.wife_button, "field 'wifeButton'", ModifierButton.class);
    wifeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onModifierClicked(Utils.castParam(p0, "doClick", 0, "onModifierClicked", 0, ModifierButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.education_button, "field 'educationButton' and method 'onModifierClicked'");
    target.educationButton = Utils.castView(view, R.id.education_button, "field 'educationButton'", ModifierButton.class);
    educationClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onModifierClicked(Utils.castParam(p0, "doClick", 0, "onModifierClicked", 0, ModifierButton.class));
      }
    });
    // The character image is an ImageView, yet it is clickable like the buttons.
    view = Utils.findRequiredView(source, R.id.character_image, "field 'characterImage' and method 'onCharClicked'");
    target.characterImage = Utils.castView(view, R.id.character_image, "field 'characterImage'", ImageView.class);
    characterClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCharClicked();
      }
    });
    // SessionInfoPager needs no import because it is in this package.
    target.notificationPager = Utils.findRequiredViewAsType(source, R.id.notification_pager, "field 'notificationPager'", SessionInfoPager.class);
    // Both pager arrows and the two pro markers are bound as plain View with no cast, so any view
    // type in the layout is accepted.
    target.pagerLeft = Utils.findRequiredView(source, R.id.pager_left, "field 'pagerLeft'");
    target.pagerRight = Utils.findRequiredView(source, R.id.pager_right, "field 'pagerRight'");
    target.propertyView = Utils.findRequiredViewAsType(source, R.id.property_layout, "field 'propertyView'", PropertyView.class);
    // The casino and stock ids carry no "_button" suffix; the lookup uses them as they stand.
    view = Utils.findRequiredView(source, R.id.casino, "field 'casinoButton' and method 'onCasinoClicked'");
    target.casinoButton = Utils.castView(view, R.id.casino, "field 'casinoButton'", ProButton.class);
    casinoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCasinoClicked();
      }
    });
    target.casinoPro = Utils.findRequiredView(source, R.id.casino_pro, "field 'casinoPro'");
    view = Utils.findRequiredView(source, R.id.stock, "field 'stockButton' and method 'onStockClicked'");
    target.stockButton = Utils.castView(view, R.id.stock, "field 'stockButton'", ProButton.class);
    stockClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStockClicked();
      }
    });
    target.stockPro = Utils.findRequiredView(source, R.id.stock_pro, "field 'stockPro'");
    view = Utils.findRequiredView(source, R.id.daily_bonus_view, "field 'dailyBonusView' and method 'onDailyBonusClicked'");
    target.dailyBonusView = Utils.castView(view, R.id.daily_bonus_view, "field 'dailyBonusView'", DailyBonusView.class);
    dailyBonusClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDailyBonusClicked();
      }
    });
  }

  @Override
  public void unbind() {
    GameActivity target = this.target;
    // Unbinding a second time throws rather than silently doing nothing, because the target was
    // cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target field is cleared before any release work, so a repeated or reentrant unbind fails
    // at the check above.
    this.target = null;

    // Every field set in the constructor is nulled, so the activity keeps no views after release.
    target.leftGuideline = null;
    target.rightGuideline = null;
    target.nameText = null;
    target.ageText = null;
    target.lifeProgress = null;
    target.lifeText = null;
    target.adsButton = null;
    target.dailyOfferButton = null;
    target.jobButton = null;
    target.clothesButton = null;
    target.transportButton = null;
    target.foodButton = null;
    target.houseButton = null;
    target.wifeButton = null;
    target.educationButton = null;
    target.characterImage = null;
    target.notificationPager = null;
    target.pagerLeft = null;
    target.pagerRight = null;
    target.propertyView = null;
    target.casinoButton = null;
    target.casinoPro = null;
    target.stockButton = null;
    target.stockPro = null;
    target.dailyBonusView = null;

    // Removing each listener breaks the link from view to listener to activity described above.
    // The stored reference is then dropped as well.
    adsClickView.setOnClickListener(null);
    adsClickView = null;
    dailyOfferClickView.setOnClickListener(null);
    dailyOfferClickView = null;
    jobClickView.setOnClickListener(null);
    jobClickView = null;
    clothesClickView.setOnClickListener(null);
    clothesClickView = null;
    transportClickView.setOnClickListener(null);
    transportClickView = null;
    foodClickView.setOnClickListener(null);
    foodClickView = null;
    houseClickView.setOnClickListener(null);
    houseClickView = null;
    wifeClickView.setOnClickListener(null);
    wifeClickView = null;
    educationClickView.setOnClickListener(null);
    educationClickView = null;
    characterClickView.setOnClickListener(null);
    characterClickView = null;
    casinoClickView.setOnClickListener(null);
    casinoClickView = null;
    stockClickView.setOnClickListener(null);
    stockClickView = null;
    dailyBonusClickView.setOnClickListener(null);
    dailyBonusClickView = null;

    // The parent's bindings are cleared only after this class has released its own.
    super.unbind();
  }
}
