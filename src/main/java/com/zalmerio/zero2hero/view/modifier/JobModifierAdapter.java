/*
 * Shows job modifiers grouped into collapsible sections in a RecyclerView, built on the sectioned
 * adapter library. setData replaces the nested section lists, the status list and the highlighted
 * position, then asks the library to refresh. Each bind turns a flat item position into a section
 * and row by walking the section sizes in order. fillData then sets the row's image, coin subtitle
 * and button from its ModifierStatus and from PurchaseManager prices. A button tap reports section
 * and row to the listener, and a header tap toggles its section.
 */
package com.zalmerio.zero2hero.view.modifier;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.engine.GameData;
import com.zalmerio.zero2hero.engine.model.modifier.Modifier;
import com.zalmerio.zero2hero.manager.FormatHelper;
import com.zalmerio.zero2hero.manager.ModBitmapCacheManager;
import com.zalmerio.zero2hero.manager.inapp.PurchaseManager;
import com.zalmerio.zero2hero.media.AudioManager;
import com.zalmerio.zero2hero.util.ResourceHelper;
import com.zalmerio.zero2hero.view.base.button.TextButton;
import com.zhukic.sectionedrecyclerview.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

class JobModifierAdapter extends SectionedRecyclerViewAdapter<JobModifierAdapter.SectionViewHolder, JobModifierAdapter.ModifierViewHolder> {

    /**
     * Auto-size bounds, in sp, for the accept button label, applied in ModifierViewHolder.
     */
    private static final int MAX_FONT_SIZE = 14;
    private static final int MIN_FONT_SIZE = 1;
    private static final int FONT_GRANULARITY = 1;

    /**
     * Outer list is sections and inner lists are rows; a null row is drawn as a centered subtitle
     * placeholder.
     */
    private List<List<Modifier>> dataSource;
    /**
     * Indexed by flat item position across all sections, not by row within a section.
     */
    private List<ModifierStatus> modifiersStatuses;

    private List<String> sectionTitles;
    private final Context context;
    private OnJobModifierClickListener onClickListener;
    /**
     * Flat item position whose row shows the pulsing info image.
     */
    private int selectPosition;

    JobModifierAdapter(Context context, OnJobModifierClickListener onClickListener) {
        this.context = context;
        this.onClickListener = onClickListener;
        dataSource = new ArrayList<>();

        // Read by section index when binding headers, so it needs at least as many entries as
        // dataSource has sections.
        sectionTitles = GameData.getJobModifierTitles(context);
    }

    /**
     * Copies the outer modifier list into dataSource but keeps the caller's status list as given.
     */
    void setData(List<List<Modifier>> modifiers, List<ModifierStatus> modifierStatuses, int selectPosition) {
        this.selectPosition = selectPosition;
        dataSource.clear();
        dataSource.addAll(modifiers);
        modifiersStatuses = modifierStatuses;
        notifyDataChanged();
    }

    @Override
    public boolean onPlaceSubheaderBetweenItems(int itemPosition) {
        int count = 0;

        for (int i = 0; i < dataSource.size(); i++) {
            List<Modifier> list = dataSource.get(i);
            if (itemPosition >= count && itemPosition < count + list.size()) {
                return itemPosition - count == list.size() - 1;
            }
            count += list.size();
        }

        return false;
    }

    @Override
    public ModifierViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mod_job, parent, false);

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) inflate.getLayoutParams();
        // Row height is 20% of the parent's measured width, so a 1080 px wide list gives 216 px
        // rows.
        layoutParams.height = (int) (parent.getMeasuredWidth() * 0.2f);
        inflate.setLayoutParams(layoutParams);

        return new ModifierViewHolder(inflate);

    }

    @Override
    public SectionViewHolder onCreateSubheaderViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mod_job_section, parent, false);
        return new SectionViewHolder(inflate);
    }

    @Override
    public void onBindItemViewHolder(ModifierViewHolder holder, int position) {
        // Same cumulative walk as onPlaceSubheaderBetweenItems. If no section contains the
        // position, both indices stay 0 and the first row is bound.
        int count = 0;

        int sectionIndex = 0;
        int rowsIndex = 0;

        for (int i = 0; i < dataSource.size(); i++) {
            List<Modifier> list = dataSource.get(i);
            if (position >= count && position < count + list.size()) {
                sectionIndex = i;
                rowsIndex = position - count;
                break;
            }
            count += list.size();
        }

        Modifier data = dataSource.get(sectionIndex).get(rowsIndex);

        // A null modifier hides every normal view and shows only the centered subtitle text.
        if (data == null) {
            holder.imageView.setVisibility(View.GONE);
            holder.title.setVisibility(View.GONE);
            holder.price.setVisibility(View.GONE);
            holder.tick.setVisibility(View.GONE);
            holder.acceptButton.setVisibility(View.GONE);
            holder.subtitleView.setVisibility(View.VISIBLE);
            holder.subtitleView.setText(R.string.job_stat_modifier_subtitle);
            holder.subtitleView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        } else {
            holder.subtitleView.setVisibility(View.GONE);
            holder.title.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.VISIBLE);
            holder.price.setVisibility(View.VISIBLE);
            holder.tick.setVisibility(View.VISIBLE);
            holder.acceptButton.setVisibility(View.VISIBLE);
            // Resets alignment because a reused holder may still carry the placeholder's centered
            // setting.
            holder.subtitleView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);

            // Clears the old title and image first, so a reused holder shows nothing stale while
            // the bitmap loads.
            holder.title.setText("");
            holder.imageView.setImageDrawable(null);

            fillData(holder, data, position, sectionIndex, rowsIndex);
        }

        // Highlight is recomputed on every bind, so reused holders lose a pulse that belonged to
        // another position.
        if (position == selectPosition) {
            holder.showInfo();
        } else {
            holder.clearInfo();
        }
    }

    @Override
    public void onBindSubheaderViewHolder(SectionViewHolder holder, int position) {
        int count = 0;

        int sectionIndex = 0;

        for (int i = 0; i < dataSource.size(); i++) {
            List<Modifier> list = dataSource.get(i);
            if (position >= count && position < count + list.size()) {
                sectionIndex = i;
                break;
            }
            count += list.size();
        }

        holder.sectionIndex = sectionIndex;

        holder.title.setText(sectionTitles.get(sectionIndex));
        // Arrow sits at 0 degrees when expanded and 180 when collapsed, matching the header click
        // animation.
        holder.arrow.setRotation(isSectionExpanded(sectionIndex) ? 0 : 180);
    }

    @Override
    public int getItemSize() {
        int size = 0;

        for (List<Modifier> subArray : dataSource) {
            size += subArray.size();
        }

        return size;
    }

    /**
     * rowPosition is the flat adapter position, used for the status lookup; position is the row
     * within the section, stored for clicks.
     */
    private void fillData(RecyclerView.ViewHolder holder, Modifier data, int rowPosition, int sectionIndex, int position) {
        String modifierIdentifier = data.getIdentifier();
        ModifierViewHolder modifierViewHolder = ((ModifierViewHolder) holder);

        modifierViewHolder.section = sectionIndex;
        modifierViewHolder.position = position;

        modifierViewHolder.title.setText(data.getTitle(context));

        modifierViewHolder.acceptButton.setEnabled(true);
        modifierViewHolder.acceptButton.setVisibility(View.VISIBLE);

        // With sections of 3 and 2 rows, flat position 4 reads status 4, while the holder stores
        // section 1, row 1.
        ModifierStatus modifierState = modifiersStatuses.get(rowPosition);
        // Current and completed modifiers get the plain bitmap; every other status gets the glow
        // version.
        if (modifierState == ModifierStatus.CURRENT || modifierState == ModifierStatus.ALREADY_COMPLETED) {
            ModBitmapCacheManager.getSharedManager().loadBitmap(context,
                    ResourceHelper.getDrawableResource(context, modifierIdentifier),
                    modifierIdentifier,
                    modifierViewHolder.imageView);
        } else {
            ModBitmapCacheManager.getSharedManager().loadGlowBitmap(context,
                    ResourceHelper.getDrawableResource(context, modifierIdentifier),
                    modifierIdentifier,
                    modifierViewHolder.imageView);
        }

        String price = null;
        boolean purchased = false;
        boolean hasPrice = false;
        boolean unavailable = false;

        // Only donate modifiers that are not current check purchases. A purchased one leaves price
        // null. An unpurchased one with no store price gets the disabled label and is marked
        // unavailable; otherwise it gets the store price.
        if (data.getDonate() && modifierState != ModifierStatus.CURRENT) {
            purchased = PurchaseManager.getSharedManager(context).isPurchasedNonConsumableWithTimingIdentifier(data.getIdentifier());
            if (!purchased) {
                if (!PurchaseManager.getSharedManager(context).getModifierProductsPrices().keySet().contains(data.getIdentifier())) {
                    price = context.getString(R.string.button_title_disabled);
                    unavailable = true;
                } else {
                    price = PurchaseManager.getSharedManager(context).getModifierProductsPrices().get(data.getIdentifier());
                    hasPrice = true;
                }
            }

            // Enabled when purchased or when modifier products are enabled in the store.
            modifierViewHolder.acceptButton.setEnabled(purchased || PurchaseManager.getSharedManager(context).isModifierProductsEnabled());
        }

        // With no price string, the subtitle includes the cost. When a store price or the disabled
        // label is shown, the cost is left out.
        String subtitleString = !hasPrice && price == null ? FormatHelper.moneyDescriptionWithoutTag(context, data) : FormatHelper.moneyDescriptionWithoutTagAndCost(context, data);
        if (subtitleString.length() == 0) {
            subtitleString = "";
        } else {
            // A non-empty subtitle is prefixed with an ic_coins token in angle brackets, then
            // passed to formSpannableString at the price text size.
            subtitleString = String.format("<%s> %s", "ic_coins", subtitleString);
        }

        SpannableStringBuilder spannableStringBuilder = ResourceHelper.formSpannableString(context, subtitleString, (int) modifierViewHolder.price.getTextSize(), 1);
        modifierViewHolder.price.setText(spannableStringBuilder);


        switch (modifierState) {
            case ENABLED:
            case DISABLED: {
                // A store price gives red. Otherwise an unavailable row gives blue, and the rest
                // use red for ENABLED and blue for DISABLED.
                int labelDrawable = hasPrice ?
                        R.drawable.button_red_small_up :
                        unavailable ?
                                R.drawable.button_blue_small_up :
                                modifierState == ModifierStatus.ENABLED ?
                                        R.drawable.button_red_small_up :
                                        R.drawable.button_blue_small_up;


                    modifierViewHolder.acceptButton.setBackgroundResource(labelDrawable);
                    // Replaces the purchase-based enabled state set above. Unavailable rows always
                    // carry the disabled label, so they end up disabled and every other row ends
                    // up enabled.
                    modifierViewHolder.acceptButton.setEnabled(!unavailable || price == null);
                    // The label text changes only when a price or the disabled label exists.
                    if (price != null) {
                        modifierViewHolder.acceptButton.label.setText(price);
                    }
                break;
            }
            case CURRENT: {
                // INVISIBLE keeps the button's space in the layout, so rows stay aligned.
                modifierViewHolder.acceptButton.setVisibility(View.INVISIBLE);
                break;
            }
            case ALREADY_BEEN_ENABLED:
            case ALREADY_BEEN_DISABLED: {
                String spannableString = context.getString(R.string.button_title_continue);

                // Previously enabled modifiers get the red pressed-style background; previously
                // disabled ones get blue.
                int labelDrawable = modifierState == ModifierStatus.ALREADY_BEEN_ENABLED ?
                        R.drawable.button_red_mid_down :
                        R.drawable.button_blue_mid_up;

                modifierViewHolder.acceptButton.setBackgroundResource(labelDrawable);
                modifierViewHolder.acceptButton.label.setText(spannableString);
                break;
            }
            case ALREADY_COMPLETED: {
                modifierViewHolder.acceptButton.setVisibility(View.INVISIBLE);
                // Completed rows hide the tick as well as the button.
                modifierViewHolder.tick.setVisibility(View.INVISIBLE);
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Drops the bitmap when a row is recycled, so an off-screen holder does not keep it
        // referenced.
        if (holder instanceof ModifierViewHolder) {
            ((ModifierViewHolder) holder).imageView.setImageBitmap(null);
        }

        super.onViewRecycled(holder);
    }

    /**
     * section and position are written by fillData and read by the accept button's click listener.
     */
    class ModifierViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.title) TextView title;
        @BindView(R.id.price) TextView price;
        @BindView(R.id.tick) View tick;
        @BindView(R.id.button) TextButton acceptButton;
        @BindView(R.id.modifier_image) ImageView imageView;
        @BindView(R.id.subtitle_view) TextView subtitleView;
        @BindView(R.id.info_image) ImageView infoImage;

        int section;
        int position;

        ModifierViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Sends section and row within that section with forced false; the listener names
            // these row and column.
            acceptButton.setOnClickListener(v -> {
                onClickListener.onModifierClick(section, position, false);
            });

            // The label shrinks from 14 sp down to 1 sp, in 1 sp steps, to fit the button.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(acceptButton.label, MIN_FONT_SIZE, MAX_FONT_SIZE, FONT_GRANULARITY, TypedValue.COMPLEX_UNIT_SP);
        }

        void clearInfo() {
            if (infoImage != null) {
                infoImage.clearAnimation();
                infoImage.setVisibility(View.INVISIBLE);
            }
        }

        void showInfo() {
            if (infoImage != null) {
                infoImage.setVisibility(View.VISIBLE);

                // Fades from full to 40% opacity over 500 ms after a 200 ms delay, reversing
                // forever until clearInfo clears it.
                AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.4f);
                alphaAnimation.setDuration(500);
                alphaAnimation.setStartOffset(200);
                alphaAnimation.setRepeatMode(Animation.REVERSE);
                alphaAnimation.setRepeatCount(Animation.INFINITE);
                infoImage.setAnimation(alphaAnimation);
                alphaAnimation.startNow();
            }
        }
    }

    class SectionViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.title_view) TextView title;
        @BindView(R.id.arrow) ImageView arrow;
        int sectionIndex;

        SectionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // The collapsed variable actually holds whether the section is currently expanded. An
            // expanded section rotates the arrow to 180 and collapses, and a collapsed one rotates
            // to 0 and expands. The end action pins the final angle.
            itemView.setOnClickListener(v -> {

                AudioManager.getInstance(context).playClickSound();
                boolean collapsed = isSectionExpanded(sectionIndex);
                arrow.animate()
                        .rotation(collapsed ? 180 : 0)
                        .withEndAction(() -> {
                            arrow.setRotation(collapsed ? 180 : 0);
                        })
                        .start();
                if (collapsed) {
                    collapseSection(sectionIndex);
                } else {
                    expandSection(sectionIndex);
                }
            });
        }
    }

    /**
     * Receives the section index and the row within that section, plus a forced flag that this
     * adapter always sends as false.
     */
    interface OnJobModifierClickListener {
        void onModifierClick(int row, int column, boolean forced);
    }
}
