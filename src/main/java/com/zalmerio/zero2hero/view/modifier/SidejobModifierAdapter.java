/*
 * Shows sidejob modifiers in a RecyclerView as cards with salary, health, happiness, duration,
 * bets and age cost, plus a trailing refresh row while no modifier is active. setData copies the
 * list and keeps the per-row statuses and the stat, which binding reads by the same index. Before
 * setData the list is empty, so only the refresh row, or no row when haveActive is set, can be
 * bound, and the still-null statuses is not read. Card binding runs setupModifierViewHolder, then
 * setupForStatus and setupContent, plus fillProgress for a running sidejob. Button taps send the
 * row index to the OnModifierClickListener.
 */
package com.zalmerio.zero2hero.view.modifier;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.model.Stat;
import com.zalmerio.zero2hero.engine.model.modifier.Modifier;
import com.zalmerio.zero2hero.engine.model.modifier.ModifierExperience;
import com.zalmerio.zero2hero.engine.model.modifier.SidejobModifier;
import com.zalmerio.zero2hero.manager.FormatHelper;
import com.zalmerio.zero2hero.manager.inapp.PurchaseManager;
import com.zalmerio.zero2hero.util.ResourceHelper;
import com.zalmerio.zero2hero.view.base.activity.LifeActivity;
import com.zalmerio.zero2hero.view.base.button.LeftIconButton;
import com.zalmerio.zero2hero.view.base.button.TextButton;
import com.zalmerio.zero2hero.view.base.text.AttributedTextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SidejobModifierAdapter extends BaseModifierAdapter<RecyclerView.ViewHolder>{

    /**
     * Auto-size range for card button labels, in sp: from 1 to 14 in steps of 1.
     */
    private final static int MAX_FONT_SIZE = 14;
    private final static int MIN_FONT_SIZE = 1;
    private final static int FONT_GRANULARITY = 1;
    /**
     * The refresh row checks this for null and then disables its button.
     */
    private final LifeActivity activity;
    /**
     * The adapter's own copy of the rows; index i here pairs with statuses.get(i).
     */
    private List<Modifier> dataSource;
    private OnModifierClickListener onClickListener;
    private String clothesSuffix;
    private List<Boolean> imageAvailability;
    private List<ModifierStatus> statuses;
    /**
     * Source of the experience values that fillProgress reads for a running job; set by setData.
     */
    private Stat stat;
    /**
     * True for the happiness and health stats; selects the smaller button backgrounds in
     * setupForStatus.
     */
    private boolean tinyFormat;
    private boolean haveActive;

    SidejobModifierAdapter(LifeActivity activity, OnModifierClickListener listener, String statIdentifier){
        onClickListener = listener;
        this.activity = activity;
        dataSource = new ArrayList<>();
        // statIdentifier must be non-null, since isTinyFormat calls equals on it.
        tinyFormat = isTinyFormat(statIdentifier);

    }

    private boolean isTinyFormat(String statIdentifier){
        if (statIdentifier.equals("happiness_stat") || statIdentifier.equals("health_stat")){
            return true;
        } else {
            return false;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder vh;
        // Type 2 is the refresh footer from getItemViewType; every other type gets a card.
        // Inflating with attachToRoot false leaves the attaching to the RecyclerView.
        if (viewType == 2) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_sidejobmod_reload, viewGroup, false);

            vh = new RefreshViewHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_sidejobmod_large, viewGroup, false);

            vh = new ModifierViewHolder(view);

        }

        return vh;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits one past the last modifier. With 3 modifiers and no active one,
        // getItemCount is 4 and position 3 returns 2. When haveActive is set, the count equals the
        // list size, so this branch is never reached.
        if (position == dataSource.size()) {
            // This is where we'll add footer.
            return 2;
        } else {
            return 1;
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Any holder that is not a card is treated as the refresh holder, matching the two types
        // created above.
        if (viewHolder instanceof ModifierViewHolder){
            ModifierViewHolder modifierViewHolder = (ModifierViewHolder) viewHolder;
            setupModifierViewHolder(modifierViewHolder, i);
        } else {
            RefreshViewHolder refreshViewHolder  = (RefreshViewHolder) viewHolder;
            setupRefreshHoder(refreshViewHolder);
        }
    }

    private void setupRefreshHoder(RefreshViewHolder refreshViewHolder){
        if (activity != null){
            // The refresh button works only while a rewarded ad can be shown, so its availability
            // is checked on every bind.
            refreshViewHolder.acceptButton.setEnabled(LifeEngine.getSharedEngine(activity).getAdsManager(activity).isRewardedAdAvailable());
        } else {
            refreshViewHolder.acceptButton.setEnabled(false);
        }
    }

    private void setupModifierViewHolder(ModifierViewHolder modifierViewHolder, int i){
        Modifier modifier = dataSource.get(i);
        // A null entry returns early, so a recycled holder keeps whatever the last row bound to it
        // showed.
        if (modifier == null) {
            return;
        }

        // Holders are recycled, so an end-time label left visible by a running job is hidden and
        // cleared here. fillProgress shows it again only in the CURRENT sidejob case.
        if (modifierViewHolder.endTimeLabel != null) {
            modifierViewHolder.endTimeLabel.setVisibility(View.GONE);
            modifierViewHolder.endTimeLabel.setText(null);
        }

        modifierViewHolder.title.setText(modifier.getTitle(activity));
        modifierViewHolder.position = i;

        if (modifierViewHolder.endTimeLabel != null) {
            modifierViewHolder.endTimeLabel.setVisibility(View.GONE);
        }

        // Undoes a hidden or disabled button left from an earlier row before the status sets it
        // again. statuses must have an entry at i.
        modifierViewHolder.acceptButton.setEnabled(true);
        modifierViewHolder.acceptButton.setVisibility(View.VISIBLE);

        setupForStatus(modifierViewHolder, modifier, statuses.get(i));
    }

    /**
     * Turns a total multiplier into a signed percent per month: the absolute value times 100,
     * divided by months, with at most two fraction digits and no forced leading zero. For example,
     * 0.05 over 3 months gives 1.666…, shown as +1.67, and 0.01 over 2 gives +.5. Months of 0
     * divides a double by zero, giving infinity or NaN rather than an exception.
     */
    private String formatValue(Double value, int months){
        DecimalFormat formatter = new DecimalFormat();
        formatter.setMaximumFractionDigits(2);
        formatter.setMinimumIntegerDigits(0);
        double formattedValue = Math.abs(value) * 100;
        formattedValue = formattedValue / months ;
        return (value < 0) ? "-" + formatter.format(formattedValue) : "+" + formatter.format(formattedValue);
    }

    private void setupForStatus(ModifierViewHolder modifierViewHolder, Modifier modifier, ModifierStatus status) {
        // Throws ClassCastException unless the row holds a SidejobModifier.
        SidejobModifier mod = (SidejobModifier) modifier;
        String price = null;
        boolean hasPrice = false;
        boolean isPriceUnavailable = false;

        // Paid modifiers that are not running need a purchase check. If the modifier is not
        // bought, price becomes the store price when known (hasPrice), or else the localized
        // disabled label (isPriceUnavailable). A bought one keeps price null.
        if(modifier.getDonate() && status != ModifierStatus.CURRENT){
            PurchaseManager purchaseManager = PurchaseManager.getSharedManager(activity);
            boolean isPurchased = purchaseManager.isPurchasedNonConsumableWithTimingIdentifier(modifier.getIdentifier());
            if (!isPurchased){
                Map<String, String> productsPrices = purchaseManager.getModifierProductsPrices();
                if (productsPrices != null && productsPrices.keySet().contains(modifier.getIdentifier()))
                    {
                        price = purchaseManager.getModifierProductsPrices().get(modifier.getIdentifier());
                        hasPrice = true;
                    } else {
                        price = ResourceHelper.getLocalizedString(activity,"button_title_disabled");
                        isPriceUnavailable = true;
                    }
            }
            // Enabled when already bought or when product sales are enabled. The status-based
            // setEnabled at the end of this method replaces this value.
            modifierViewHolder.acceptButton.setEnabled(isPurchased || purchaseManager.isModifierProductsEnabled());
        }
        modifierViewHolder.setupContent(mod);

        String title = ResourceHelper.getLocalizedString(activity, "button_title_apply");
        String buttonBackground = "button_red_mid_down_selector";
        // A null status makes this switch throw a NullPointerException.
        switch (status) {
            case ENABLED:
            case DISABLED:
                if (!TextUtils.isEmpty(price)){
                    title = price;
                }

                // Examples of the background choice: a store price on a tiny-format stat gives red
                // small down, and an unavailable price elsewhere keeps blue mid up. With no price,
                // ENABLED gives red small up; DISABLED gives blue small up on tiny stats and blue
                // mid up otherwise.
                buttonBackground = "button_blue_mid_up_selector";
                if (hasPrice){
                    buttonBackground = "button_red_small_up_selector";
                    if (tinyFormat){
                        buttonBackground = "button_red_small_down_selector";
                    }
                } else if (isPriceUnavailable){
                    if (tinyFormat){
                        buttonBackground = "button_blue_small_up_selector";
                    }
                } else {
                    if (status == ModifierStatus.ENABLED){
                        buttonBackground = "button_red_small_up_selector";
                    } else {
                        if (tinyFormat){
                            buttonBackground = "button_blue_small_up_selector";
                        }
                    }
                }
                // Disables the button when the price text is the disabled label; the check at the
                // end of the method overrides this as well.
                modifierViewHolder.acceptButton.setEnabled(isPriceUnavailable == false || price == null);

                break;
            case CURRENT:
                // Only a running sidejob can be cancelled and shows its months left. Other running
                // modifiers hide the button but keep its space through INVISIBLE.
                if (modifier.getStatIdentifier().equals("sidejob_stat")){
                    title = ResourceHelper.getLocalizedString(activity, "button_title_cancel");
                    fillProgress(modifierViewHolder, modifier);
                    buttonBackground = "button_red_mid_up_selector";
                } else {
                    modifierViewHolder.acceptButton.setVisibility(View.INVISIBLE);
                }
                break;
            case ALREADY_COMPLETED:
                modifierViewHolder.acceptButton.setVisibility(View.GONE);
                break;
            case ALREADY_BEEN_ENABLED:
            case ALREADY_BEEN_DISABLED:
                title = ResourceHelper.getLocalizedString(activity, "button_title_continue");
                buttonBackground = (status == ModifierStatus.ALREADY_BEEN_ENABLED) ? "button_red_mid_down_selector" : "button_blue_mid_up_selector";
                break;
        }
        // Backgrounds are looked up by name, so each string chosen above must match a drawable.
        modifierViewHolder.acceptButton.label.setText(title);
        modifierViewHolder.acceptButton.setBackgroundResource(ResourceHelper.getDrawableResource(activity, buttonBackground));

        // This runs last, so for every status the button's final enabled state depends only on
        // whether the status is DISABLED.
        if (status == ModifierStatus.DISABLED) {
            modifierViewHolder.acceptButton.setEnabled(false);
        } else {
            modifierViewHolder.acceptButton.setEnabled(true);
        }
    }

    private void fillProgress(ModifierViewHolder modifierViewHolder, Modifier modifier) {
        // Takes the renewed cycle from the stat's main experience when it belongs to this
        // modifier, else from its extra experience, else 0. stat must have been set by setData.
        ModifierExperience exp = stat.getExperience();
        int renewedCycle;
        if (exp == null || !modifier.getIdentifier().equals(exp.getIdentifier())) {
            if (stat.getExtraExperience() != null) {
                renewedCycle = stat.getExtraExperience().getRenewedCycle();
            } else {
                renewedCycle = 0;
            }
        } else {
            renewedCycle = exp.getRenewedCycle();
        }

        if (modifierViewHolder.endTimeLabel != null) {
            // Months left are the cycle count minus renewed cycles: 6 cycles with 2 renewed shows
            // 4. At 0 or below, the label is hidden.
            int value = modifier.getCycleCount() - renewedCycle;
            if (value > 0){
                modifierViewHolder.endTimeLabel.setVisibility(View.VISIBLE);
                String attr = String.format(activity.getString(R.string.sidejob_months_left), String.valueOf(value));
                SpannableStringBuilder formatted = ResourceHelper.formSpannableString(activity, attr, (int) modifierViewHolder.endTimeLabel.getTextSize(), 1.2f);
                modifierViewHolder.endTimeLabel.setAttributedText(formatted);
            } else {
                modifierViewHolder.endTimeLabel.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Adds one row for the refresh footer unless a modifier is active, so 5 modifiers give 6
        // rows or 5.
        return (haveActive ? dataSource.size() : dataSource.size()+1);
    }

    @Override
    void setData(List<Modifier> data, String clothesSuffix, List<Boolean> imageAvailability, List<ModifierStatus> statuses, Stat stat, int infoIndex) {
        this.clothesSuffix = clothesSuffix;
        this.imageAvailability = imageAvailability;
        this.statuses = statuses;
        this.stat = stat;
        dataSource.clear();
        dataSource.addAll(data);
        notifyDataSetChanged();
    }

    class RefreshViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.title)
        TextView title;

        @BindView(R.id.button)
        LeftIconButton acceptButton;

        /**
         * Not assigned anywhere in this adapter, so refresh clicks pass the default value 0.
         */
        int position;

        RefreshViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // onClickListener must be non-null by the time the button is tapped.
            acceptButton.setOnClickListener(v -> onClickListener.onRefreshClick(position, true));
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    class ModifierViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.end_time_label)
        AttributedTextView endTimeLabel;

        @BindView(R.id.title)
        TextView title;

        @BindView(R.id.background)
        View background;

        @BindView(R.id.button)
        TextButton acceptButton;

        @BindView(R.id.salary)
        TextView salary;

        @BindView(R.id.health)
        TextView health;

        @BindView(R.id.duration)
        TextView duration;

        @BindView(R.id.happiness)
        TextView happiness;

        @BindView(R.id.bets)
        TextView bets;

        @BindView(R.id.betsRoot)
        View betsRoot;

        @BindView(R.id.ageCost)
        TextView ageCost;

        @BindView(R.id.ageCostRoot)
        View ageCostRoot;

        /**
         * Set on each bind to the data index, so the click handler reports the row currently
         * shown.
         */
        int position;

        ModifierViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            acceptButton.setOnClickListener(v -> onClickListener.onModifierClick(position, true));
            // Lets long labels, such as a store price, shrink down to 1 sp instead of overflowing
            // the button.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(acceptButton.label,
                    MIN_FONT_SIZE, MAX_FONT_SIZE, FONT_GRANULARITY ,TypedValue.COMPLEX_UNIT_SP );
        }


        void setupContent(SidejobModifier modifier){
            String formattedMoney = FormatHelper.moneyDescriptionWithoutTag(activity, modifier);
            salary.setText(String.format(activity.getString(R.string.sidejob_salary_format), formattedMoney));
            Double hpm = modifier.getHappinessMultiplier();
            // A missing happiness or health multiplier is treated as 0, which formatValue shows as
            // +0.
            happiness.setText(String.format(activity.getString(R.string.sidejob_happiness_format),formatValue((hpm != null) ? hpm : 0, modifier.getCycleCount())));

            Double hlm = modifier.getHealthMultiplier();
            health.setText(String.format(activity.getString(R.string.sidejob_health_format), formatValue((hlm != null) ? hlm : 0, modifier.getCycleCount())));

            Integer cc = modifier.getCycleCount();
            duration.setText(String.format(activity.getString(R.string.sidejob_duration_format), String.valueOf(cc)));

            Integer ac = modifier.getAdditionalMonth();
            // Age cost is shown negated, so 3 additional months reads as -3. INVISIBLE keeps the
            // row's layout space when there is no age cost.
            if (ac != null && ac != 0){
                ageCost.setText(String.format(activity.getString(R.string.sidejob_agecost_format), String.valueOf(-ac)));
                ageCostRoot.setVisibility(View.VISIBLE);
            } else {
                ageCostRoot.setVisibility(View.INVISIBLE);
            }

            // A weight of 1.0 or less gets the highlight card with a purple title; heavier jobs
            // get the plain card with an orange title.
            if (modifier.getWeight() <= 1.0) {
                background.setBackgroundResource(R.drawable.dialog_back_skew_highlight);
                title.setTextColor(ContextCompat.getColor(title.getContext(), R.color.purple));
            } else {
                background.setBackgroundResource(R.drawable.dialog_back_skew);
                title.setTextColor(ContextCompat.getColor(title.getContext(), R.color.orange));
            }

            Integer bc = modifier.getBetsLimit();
            // A missing bets limit counts as 0 and hides the bets row.
            int betsCounter = bc != null ? bc : 0;
            if (betsCounter != 0){
                bets.setText(String.format(activity.getString(R.string.sidejob_bets_format), String.valueOf(betsCounter)));
                betsRoot.setVisibility(View.VISIBLE);
            } else {
                betsRoot.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Does not notify the RecyclerView, so the footer appears or disappears only after the next
     * refresh, such as a setData call.
     */
    public void setHaveActiveModifie(boolean haveActiveModifie) {
        this.haveActive = haveActiveModifie;
    }
}
