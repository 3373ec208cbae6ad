/*
 * Feeds a RecyclerView list of modifiers, choosing per row between a donate layout, a large layout
 * and a compact one, and filling title, image, price and action button. setData must be called
 * before any row is bound, because onBindViewHolder reads imageAvailability and statuses by the
 * same position as dataSource. The button's title, background and enabled state are settled in
 * setupForStatus from the row's status and, for donate rows, from the purchase manager's prices.
 * Clicks report the holder's stored position back through the click listener.
 */
package com.zalmerio.zero2hero.view.modifier;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.engine.model.Message;
import com.zalmerio.zero2hero.engine.model.Stat;
import com.zalmerio.zero2hero.engine.model.modifier.Modifier;
import com.zalmerio.zero2hero.engine.model.modifier.ModifierExperience;
import com.zalmerio.zero2hero.manager.AppConfigurator;
import com.zalmerio.zero2hero.manager.FormatHelper;
import com.zalmerio.zero2hero.manager.ModBitmapCacheManager;
import com.zalmerio.zero2hero.manager.inapp.PurchaseManager;
import com.zalmerio.zero2hero.util.ResourceHelper;
import com.zalmerio.zero2hero.view.base.activity.LifeActivity;
import com.zalmerio.zero2hero.view.base.button.TextButton;
import com.zalmerio.zero2hero.view.base.text.AttributedTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ModifierAdapter extends BaseModifierAdapter<ModifierAdapter.ModifierViewHolder> {
  private final LifeActivity activity;
  private OnModifierClickListener onClickListener;
  private String clothesSuffix;
  /**
   * Indexed like dataSource; positions past its end count as having an image.
   */
  private List<Boolean> imageAvailability;
  private List<Modifier> dataSource;
  /**
   * Indexed like dataSource and read with no size check, so it must be at least as long as the
   * modifier list.
   */
  private List<ModifierStatus> statuses;
  private Stat stat;
  /**
   * Fixed at construction; selects the compact layout and the small button backgrounds.
   */
  private boolean tinyFormat;
  /**
   * Position of the row whose info icon pulses; a value matching no position leaves every icon
   * hidden.
   */
  private int infoIndex;

  private static final int TYPE_DONATE = 100;
  private static final int TYPE_MODIFIER = 101;
  private static final int TYPE_MODIFIER_COMPACT = 102;

  /**
   * Auto-size bounds in sp for the button label: from 1 to 14 sp in steps of 1 sp.
   */
  private static final int FONT_GRANULARITY = 1;
  private static final int MIN_FONT_SIZE = 1;
  private static final int MAX_FONT_SIZE = 14;

  ModifierAdapter(LifeActivity activity, OnModifierClickListener clickListener, String statIdentifier) {
    this.onClickListener = clickListener;
    this.activity = activity;
    this.dataSource = new ArrayList<>();
    // statIdentifier must not be null, since isTinyFormat calls equals on it.
    this.tinyFormat = isTinyFormat(statIdentifier);
  }

  private boolean isTinyFormat(String statIdentifier) {
    return statIdentifier.equals("happiness_stat") || statIdentifier.equals("health_stat");
  }

  @NonNull
  @Override
  public ModifierAdapter.ModifierViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    if (viewType == TYPE_DONATE) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mod_donate, parent, false);
      return new DonateViewHolder(view);
    }

    // Any non-donate type other than TYPE_MODIFIER gets the tiny layout.
    int resourceId = viewType == TYPE_MODIFIER ? R.layout.item_mod_large : R.layout.item_mod_tiny;

    View view = LayoutInflater.from(parent.getContext()).inflate(resourceId, parent, false);

    if (viewType == TYPE_MODIFIER_COMPACT) {
      ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
      // Compact rows are one fifth of the parent's measured width tall; for example, a 400 px wide
      // parent gives 80 px rows. The cast relies on the parent supplying margin layout params.
      layoutParams.height = (int) (parent.getMeasuredWidth() * 0.2f);
      view.setLayoutParams(layoutParams);
    }

    return new ModifierViewHolder(view);
  }

  @Override public int getItemViewType(int position) {
    Modifier modifier = dataSource.get(position);

    // A donate modifier keeps the donate layout only until its timed non-consumable purchase is
    // owned; after that it falls through to the regular types.
    if (modifier.getDonate() && !PurchaseManager.getSharedManager(activity).isPurchasedNonConsumableWithTimingIdentifier(modifier.getIdentifier())) {
      return TYPE_DONATE;
    }

    if (tinyFormat) {
      return TYPE_MODIFIER_COMPACT;
    }

    return TYPE_MODIFIER;
  }

  @Override
  public void onBindViewHolder(ModifierViewHolder viewHolder, int position) {
    final Modifier modifier = dataSource.get(position);
    if (modifier == null) {
      return;
    }

    // A recycled holder still shows its previous row, so the image and end label are reset before
    // the new row is filled.
    viewHolder.imageView.setImageDrawable(null);
    if (viewHolder.endTimeLabel != null) {
      viewHolder.endTimeLabel.setVisibility(View.GONE);
      viewHolder.endTimeLabel.setText(null);
    }

    if (getItemViewType(position) == TYPE_DONATE) {
      // The cast matches because onCreateViewHolder builds a DonateViewHolder for this same view
      // type.
      fillDonateDetails((DonateViewHolder) viewHolder, modifier);
    }

    viewHolder.title.setText(modifier.getTitle(this.activity));

    String imageName;
    if (!TextUtils.isEmpty(this.clothesSuffix)) {
      // For example, identifier "coat" with suffix "_b" gives "coat_b"; that name is used both for
      // the drawable lookup and, with the environment prefix, as the cache key.
      imageName = String.format("%s%s", modifier.getIdentifier(), this.clothesSuffix);
    } else {
      imageName = modifier.getIdentifier();
    }

    int imageResource = ResourceHelper.getDrawableResource(this.activity, imageName);

    boolean hasImage;
    if (position < imageAvailability.size()) {
      // Rows with no entry default to true, which selects the plain bitmap over the glow variant.
      hasImage = imageAvailability.get(position);
    } else {
      hasImage = true;
    }

    String prefix = AppConfigurator.getInstance().getEnvironment().getBalancePrefix();
    // Compact rows always load the plain bitmap; large rows flagged as having no image load the
    // glow version instead.
    if (hasImage || tinyFormat) {
      ModBitmapCacheManager.getSharedManager().loadBitmap(this.activity, imageResource, prefix + imageName, viewHolder.imageView);
    } else {
      ModBitmapCacheManager.getSharedManager().loadGlowBitmap(this.activity, imageResource, prefix + imageName, viewHolder.imageView);
    }

    // Read by the button's click lambda, so the click reports the row this holder currently shows.
    viewHolder.position = position;

    if (viewHolder.endTimeLabel != null) {
      viewHolder.endTimeLabel.setVisibility(View.GONE);
    }

    viewHolder.acceptButton.setEnabled(true);
    viewHolder.acceptButton.setVisibility(View.VISIBLE);

    if (position == this.infoIndex) {
      viewHolder.showInfo();
    } else {
      viewHolder.clearInfo();
    }

    // Any identifier containing the substring shows the background, and only layouts that have
    // that view are affected.
    if (modifier.getIdentifier().contains("christmas_event")) {
      if (viewHolder.christmasBackground != null) {
        viewHolder.christmasBackground.setVisibility(View.VISIBLE);
      }
    } else {
      if (viewHolder.christmasBackground != null) {
        viewHolder.christmasBackground.setVisibility(View.GONE);
      }
    }

    // Runs last, so its button settings replace the enabled and visible defaults set above.
    setupForStatus(viewHolder, modifier, this.statuses.get(position));
  }

  private void fillDonateDetails(DonateViewHolder viewHolder, Modifier modifier) {
    // The text is built from the localized keys <identifier>_detail_1 and, except for education
    // modifiers, <identifier>_detail_2 on a new line, both scaled to detailText's current text
    // size.
    String donateDescriptionKey = String.format("%s_detail_1", modifier.getIdentifier());
    Message firstText = new Message(this.activity, ResourceHelper.getLocalizedString(this.activity, donateDescriptionKey), Message.MessageType.POSITIVE);

    SpannableStringBuilder donateDescriptionBuilder;

    if (modifier.getStatIdentifier().equals("education_stat")) {
      donateDescriptionBuilder = firstText.attributedString(
          this.activity,
          (int) viewHolder.detailText.getTextSize(),
          1.2F);
    } else {
      String secondDonateDescriptionKey = String.format("%s_detail_2", modifier.getIdentifier());
      Message secondText = new Message(this.activity, ResourceHelper.getLocalizedString(this.activity, secondDonateDescriptionKey), Message.MessageType.POSITIVE);
      donateDescriptionBuilder = firstText.attributedString(
          this.activity,
          (int) viewHolder.detailText.getTextSize(),
          1.2F
      ).append("\n").append(
          secondText.attributedString(
              this.activity,
              (int) viewHolder.detailText.getTextSize(),
              1.2F));
    }

    viewHolder.detailText.setAttributedText(donateDescriptionBuilder);
  }

  /**
   * Decides the price line and the button's title, background and enabled state. For donate
   * modifiers that are not current, the purchase manager supplies either a store price or the
   * disabled title first, and the status switch then picks the button look.
   */
  private void setupForStatus(
      ModifierViewHolder viewHolder,
      Modifier modifier,
      ModifierStatus status) {

    boolean productNotAvailable = false;
    boolean productFound = false;
    String productPrice = null;
    // An owned product leaves productPrice null, so the row is then treated like a regular
    // modifier; an unowned one gets the store price, or the disabled title when the price map is
    // missing or lacks the identifier.
    if (modifier.getDonate() && status != ModifierStatus.CURRENT) {
      PurchaseManager purchaseManager = PurchaseManager.getSharedManager(this.activity);
      boolean purchased = purchaseManager.isPurchasedNonConsumableWithTimingIdentifier(modifier.getIdentifier());
      if (!purchased) {
        Map<String, String> productPrices = purchaseManager.getModifierProductsPrices();
        if (productPrices == null || !productPrices.keySet().contains(modifier.getIdentifier())) {
          productNotAvailable = true;
          productPrice = this.activity.getString(R.string.button_title_disabled);
        } else {
          productFound = true;
          productPrice = purchaseManager.getModifierProductsPrices().get(modifier.getIdentifier());
        }
      }
      // Clickable when the product is owned or product sales are enabled; the ENABLED and DISABLED
      // cases below replace this value.
      viewHolder.acceptButton.setEnabled(purchased || purchaseManager.isModifierProductsEnabled());
    }

    String priceDescription;
    // Whenever a product price or the disabled title will appear on the button, the formatter
    // variant for product rows is used instead of the plain one.
    if (productFound || productPrice != null) {
      priceDescription = FormatHelper.moneyDescriptionWithoutTagAndCost(this.activity, modifier);
    } else {
      priceDescription = FormatHelper.moneyDescriptionWithoutTag(this.activity, modifier);
    }

    // An empty description stays empty so that no coin tag is added; otherwise it is prefixed with
    // the <ic_coins> tag for formSpannableString.
    if (priceDescription.length() == 0) {
      priceDescription = "";
    } else {
      priceDescription = String.format("<ic_coins> %s", priceDescription);
    }

    SpannableStringBuilder priceSpannable = ResourceHelper.formSpannableString(this.activity, priceDescription, (int) viewHolder.price.getTextSize(), 1.0F);

    viewHolder.price.setText(priceSpannable);

    String buttonTitle = this.activity.getString(R.string.button_title_apply);

    // Kept as is for ALREADY_COMPLETED and ALREADY_BEEN_ENABLED, which set no background of their
    // own.
    int background = R.drawable.button_red_mid_down_selector;
    switch (status) {
      case ENABLED:
      case DISABLED:
        // For donate rows the button shows the price, or the disabled title, instead of the apply
        // title.
        if (!TextUtils.isEmpty(productPrice)) {
          buttonTitle = productPrice;
        }

        if (productFound) {
          background = this.tinyFormat ? R.drawable.button_red_small_down_selector : R.drawable.button_red_small_up_selector;
        } else if (productNotAvailable) {
          background = this.tinyFormat ? R.drawable.button_blue_small_up_selector : R.drawable.button_blue_mid_up_selector;
        } else {
          if (status == ModifierStatus.ENABLED) {
            background = this.tinyFormat ? R.drawable.button_red_small_up_selector : R.drawable.button_red_small_up_selector;
          } else {
            background = this.tinyFormat ? R.drawable.button_blue_small_up_selector : R.drawable.button_blue_mid_up_selector;
          }
        }

        // This evaluates to false only when productNotAvailable is set, because productPrice is
        // then always the disabled title.
        viewHolder.acceptButton.setEnabled(!productNotAvailable || productPrice == null);
        break;
      case CURRENT:
        if (modifier.getStatIdentifier().equals("education_stat")) {
          buttonTitle = this.activity.getString(R.string.button_title_speed_up);
          background = R.drawable.button_red_mid_up_selector;

          this.fillEducationData(viewHolder, modifier);
        } else {
          // INVISIBLE keeps the button's space in the row, whereas ALREADY_COMPLETED uses GONE and
          // removes it.
          viewHolder.acceptButton.setVisibility(View.INVISIBLE);
        }
        break;
      case ALREADY_COMPLETED:
        viewHolder.acceptButton.setVisibility(View.GONE);
        break;
      case ALREADY_BEEN_ENABLED:
        buttonTitle = this.activity.getString(R.string.button_title_continue);
        break;
      case ALREADY_BEEN_DISABLED:
        buttonTitle = this.activity.getString(R.string.button_title_continue);

        background = R.drawable.button_blue_mid_up_selector;
        break;
    }

    viewHolder.acceptButton.label.setText(buttonTitle);
    viewHolder.acceptButton.setBackgroundResource(background);
  }

  /**
   * Shows how many education cycles are left and enables the speed-up button only while a rewarded
   * ad is available. stat must have been set through setData first.
   */
  private void fillEducationData(ModifierViewHolder viewHolder, Modifier modifier) {
    ModifierExperience experience = this.stat.getExperience();

    int cycle = 0;
    // The cycle comes from the main experience when it belongs to this modifier, otherwise from
    // the extra experience, and is 0 when neither applies.
    if (experience != null && modifier.getIdentifier().equals(experience.getIdentifier())) {
      cycle = experience.getCurrentCycle();
    } else {
      if (this.stat.getExtraExperience() != null) {
        cycle = this.stat.getExtraExperience().getCurrentCycle();
      }
    }

    if (viewHolder.endTimeLabel != null) {
      // For example, 5 cycles with 3 done leaves 2 and shows the label; at 5 or more done the
      // result is not positive and the label is hidden.
      int cycleLeft = modifier.getCycleCount() - cycle;

      if (cycleLeft > 0) {
        viewHolder.endTimeLabel.setVisibility(View.VISIBLE);

        String endLabel = String.format(
            this.activity.getString(R.string.label_format_education_end),
            cycleLeft
        );

        SpannableStringBuilder builder = ResourceHelper.formSpannableString(
            this.activity,
            endLabel,
            (int) viewHolder.endTimeLabel.getTextSize(),
            1.2F);
        viewHolder.endTimeLabel.setAttributedText(builder);
      } else {
        viewHolder.endTimeLabel.setVisibility(View.GONE);
      }
    }

    if (this.activity != null) {
      boolean available = this.activity.getEngine().getAdsManager(activity).isRewardedAdAvailable();
      viewHolder.acceptButton.setEnabled(available);
    }
  }

  @Override
  public int getItemCount() {
    return this.dataSource.size();
  }

  @Override
  void setData(List<Modifier> dataSource, String clothesSuffix, List<Boolean> imageAvailability, List<ModifierStatus> statuses, Stat stat, int infoIndex) {
    this.clothesSuffix = clothesSuffix;
    this.imageAvailability = imageAvailability;
    this.statuses = statuses;
    this.stat = stat;
    this.infoIndex = infoIndex;

    this.dataSource.clear();
    this.dataSource.addAll(dataSource);

    // Rebinds every visible row, because the statuses, suffix or info index can change even when
    // the modifiers stay the same.
    this.notifyDataSetChanged();
  }

  @Override
  public void onViewRecycled(ModifierViewHolder holder) {
    // Drops the bitmap reference so an off-screen holder does not keep its last image.
    holder.imageView.setImageBitmap(null);

    super.onViewRecycled(holder);
  }

  /**
   * Shared holder for the large and compact layouts; endTimeLabel, infoImage and
   * christmasBackground may be null when a layout lacks them.
   */
  class ModifierViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.button) TextButton acceptButton;
    @BindView(R.id.modifier_image) ImageView imageView;
    @BindView(R.id.title) TextView title;
    @BindView(R.id.price) TextView price;
    @BindView(R.id.end_time_label) AttributedTextView endTimeLabel;
    @BindView(R.id.info_image) ImageView infoImage;
    @BindView(R.id.christmas_background) View christmasBackground;

    int position;

    ModifierViewHolder(View itemView) {
      super(itemView);

      ButterKnife.bind(this, itemView);

      // The lambda reads position at click time, so it follows whichever row the holder was last
      // bound to.
      this.acceptButton.setOnClickListener(v -> onClickListener.onModifierClick(this.position, false));

      TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
          this.acceptButton.label,
          MIN_FONT_SIZE,
          MAX_FONT_SIZE,
          FONT_GRANULARITY,
          TypedValue.COMPLEX_UNIT_SP
      );
    }

    void clearInfo() {
      if (this.infoImage != null) {
        // Stops the pulse that showInfo started, so a recycled holder does not keep blinking.
        this.infoImage.clearAnimation();
        this.infoImage.setVisibility(View.INVISIBLE);
      }
    }

    void showInfo() {
      if (this.infoImage != null) {
        this.infoImage.setVisibility(View.VISIBLE);

        // The alpha fades from 1 to 0.4 over 500 ms and back again, repeating without end after a
        // 200 ms start delay.
        AlphaAnimation animation = new AlphaAnimation(1, 0.4f);
        animation.setDuration(500);
        animation.setStartOffset(200);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        this.infoImage.setAnimation(animation);
        animation.startNow();
      }
    }
  }

  /**
   * Adds the detail text used by fillDonateDetails; binding this subclass also fills the parent's
   * fields.
   */
  class DonateViewHolder extends ModifierViewHolder {
    @BindView(R.id.detail_text) AttributedTextView detailText;

    DonateViewHolder(View itemView) {
      super(itemView);

      ButterKnife.bind(this, itemView);
      this.acceptButton.setOnClickListener(v -> onClickListener.onModifierClick(this.position, false));
    }
  }
}
