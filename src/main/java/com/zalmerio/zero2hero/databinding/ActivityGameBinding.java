/*
 * Binds the views of the game screen layout to typed final fields, so callers can reach each
 * widget without doing their own id lookups. Callers either inflate the layout through one of the
 * two inflate methods, which both end in bind, or pass an already inflated root to bind directly.
 * bind looks up every child id in a fixed order and stops at the first one that is absent,
 * reporting its resource name in a NullPointerException. Only when all are found does it call the
 * private constructor, which stores the references. Two included sub-layouts are wrapped in their
 * own binding objects instead of being flattened into this class.
 */
package com.zalmerio.zero2hero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.view.base.PropertyView;
import com.zalmerio.zero2hero.view.base.button.LeftIconButton;
import com.zalmerio.zero2hero.view.base.button.ProButton;
import com.zalmerio.zero2hero.view.base.text.AdaptiveSizeTextView;
import com.zalmerio.zero2hero.view.base.text.OutlineTextView;
import com.zalmerio.zero2hero.view.game.SessionInfoPager;
import com.zalmerio.zero2hero.view.game.StatusBarPager;
import com.zalmerio.zero2hero.view.game.daily.DailyBonusView;
import com.zalmerio.zero2hero.view.game.daily.DailyQuestButton;

/**
 * Every field is final and set once by the private constructor, so a binding reflects the view
 * tree as it was when bind ran; views added or replaced afterwards are not picked up.
 */
public final class ActivityGameBinding implements ViewBinding {
    /**
     * bind looks this view up and null-checks it like every other view, so an instance built there
     * never holds null here even though this field carries no annotation.
     */
    public final LeftIconButton adsButton;
    @NonNull
    public final AdaptiveSizeTextView ageText;
    @NonNull
    public final ImageView casinoBadge;
    @NonNull
    public final ProButton casinoButton;
    @NonNull
    public final ImageView casinoPro;
    @NonNull
    public final ImageView characterImageView;
    @NonNull
    public final ConstraintLayout christmasContainer;
    @NonNull
    public final ImageView christmasEventTap;
    @NonNull
    public final TextView christmasEventTimer;
    @NonNull
    public final ImageView christmasLight;
    @NonNull
    public final DailyQuestButton christmasQuestButton;
    @NonNull
    public final ImageView christmasSnow;
    @NonNull
    public final ImageView christmasTreeImage;
    /**
     * Same object as rootView: bind casts the root itself instead of searching for a child, so
     * this is the only view field not found by id.
     */
    @NonNull
    public final ConstraintLayout constraintRoot;
    @NonNull
    public final DailyBonusView dailyBonusView;
    @NonNull
    public final View darkBackground;
    @NonNull
    public final View darkBackgroundAngle;
    @NonNull
    public final Button debugButton;
    /**
     * Guideline is ConstraintLayout's invisible anchor; the eleven Guideline fields are never
     * drawn and matter only as positions that other views are constrained to.
     */
    @NonNull
    public final Guideline guidelineBottom;
    @NonNull
    public final Guideline guidelineBottomAngle;
    @NonNull
    public final Guideline guidelineBottomPane;
    @NonNull
    public final Guideline guidelineBottomPane2;
    @NonNull
    public final Guideline guidelineModifiers;
    @NonNull
    public final Guideline guidelinePropertyRight;
    @NonNull
    public final Guideline guidelineTopPart;
    @NonNull
    public final Guideline guidelineVCenter;
    @NonNull
    public final ImageView imageBreak;
    @NonNull
    public final Guideline leftGuideline;
    @NonNull
    public final ImageView lifeIcon;
    @NonNull
    public final ProgressBar lifeProgress;
    @NonNull
    public final ConstraintLayout lifeProgressRoot;
    @NonNull
    public final OutlineTextView lifeText;
    /**
     * Not a view but a nested binding over an included sub-layout; reach that sub-layout's
     * children through this object, because none of them is stored as a field of this class.
     */
    @NonNull
    public final ModifiersLeftBinding modifiersLeft;
    @NonNull
    public final ModifiersRightBinding modifiersRight;
    @NonNull
    public final AdaptiveSizeTextView nameText;
    @NonNull
    public final LinearLayoutCompat namesContentLayout;
    @NonNull
    public final View notchPatch;
    @NonNull
    public final SessionInfoPager notificationPager;
    @NonNull
    public final View pagerLeft;
    @NonNull
    public final View pagerRight;
    @NonNull
    public final Guideline propertyTopGuide;
    @NonNull
    public final PropertyView propertyView;
    @NonNull
    public final Guideline rightGuideline;
    @NonNull
    public final StatusBarPager statusBarPager;
    @NonNull
    public final ImageView statusBorder;
    @NonNull
    public final ProButton stockButton;
    @NonNull
    public final ImageView stockPro;
    /**
     * Private backing for getRoot; holds the view passed to bind, cast to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Private so that bind is the only way to build an instance; it performs no checks of its own,
     * so the arguments are non-null only because bind tested each one first. The parameter list is
     * positional, so adding or reordering a view means changing this signature and the call in
     * bind together, or two views of the same type could silently swap fields.
     */
    private ActivityGameBinding(@NonNull ConstraintLayout rootView,
                                LeftIconButton adsButton,
                                @NonNull AdaptiveSizeTextView ageText,
                                @NonNull ImageView casinoBadge,
                                @NonNull ProButton casinoButton,
                                @NonNull ImageView casinoPro,
                                @NonNull ImageView characterImageView,
                                @NonNull ConstraintLayout christmasContainer,
                                @NonNull ImageView christmasEventTap,
                                @NonNull TextView christmasEventTimer,
                                @NonNull ImageView christmasLight,
                                @NonNull DailyQuestButton christmasQuestButton,
                                @NonNull ImageView christmasSnow,
                                @NonNull ImageView christmasTreeImage,
                                @NonNull ConstraintLayout constraintRoot,
                                @NonNull DailyBonusView dailyBonusView,
                                @NonNull View darkBackground,
                                @NonNull View darkBackgroundAngle,
                                @NonNull Button debugButton,
                                @NonNull Guideline guidelineBottom,
                                @NonNull Guideline guidelineBottomAngle,
                                @NonNull Guideline guidelineBottomPane,
                                @NonNull Guideline guidelineBottomPane2,
                                @NonNull Guideline guidelineModifiers,
                                @NonNull Guideline guidelinePropertyRight,
                                @NonNull Guideline guidelineTopPart,
                                @NonNull Guideline guidelineVCenter,
                                @NonNull ImageView imageBreak,
                                @NonNull Guideline leftGuideline,
                                @NonNull ImageView lifeIcon,
                                @NonNull ProgressBar lifeProgress,
                                @NonNull ConstraintLayout lifeProgressRoot,
                                @NonNull OutlineTextView lifeText,
                                @NonNull ModifiersLeftBinding modifiersLeft,
                                @NonNull ModifiersRightBinding modifiersRight,
                                @NonNull AdaptiveSizeTextView nameText,
                                @NonNull LinearLayoutCompat namesContentLayout,
                                @NonNull View notchPatch,
                                @NonNull SessionInfoPager notificationPager,
                                @NonNull View pagerLeft,
                                @NonNull View pagerRight,
                                @NonNull Guideline propertyTopGuide,
                                @NonNull PropertyView propertyView,
                                @NonNull Guideline rightGuideline,
                                @NonNull StatusBarPager statusBarPager,
                                @NonNull ImageView statusBorder,
                                @NonNull ProButton stockButton,
                                @NonNull ImageView stockPro) {
        // Each assignment stores the reference as given; no view is created or duplicated here.
        this.rootView = rootView;
        this.adsButton = adsButton;
        this.ageText = ageText;
        this.casinoBadge = casinoBadge;
        this.casinoButton = casinoButton;
        this.casinoPro = casinoPro;
        this.characterImageView = characterImageView;
        this.christmasContainer = christmasContainer;
        this.christmasEventTap = christmasEventTap;
        this.christmasEventTimer = christmasEventTimer;
        this.christmasLight = christmasLight;
        this.christmasQuestButton = christmasQuestButton;
        this.christmasSnow = christmasSnow;
        this.christmasTreeImage = christmasTreeImage;
        this.constraintRoot = constraintRoot;
        this.dailyBonusView = dailyBonusView;
        this.darkBackground = darkBackground;
        this.darkBackgroundAngle = darkBackgroundAngle;
        this.debugButton = debugButton;
        this.guidelineBottom = guidelineBottom;
        this.guidelineBottomAngle = guidelineBottomAngle;
        this.guidelineBottomPane = guidelineBottomPane;
        this.guidelineBottomPane2 = guidelineBottomPane2;
        this.guidelineModifiers = guidelineModifiers;
        this.guidelinePropertyRight = guidelinePropertyRight;
        this.guidelineTopPart = guidelineTopPart;
        this.guidelineVCenter = guidelineVCenter;
        this.imageBreak = imageBreak;
        this.leftGuideline = leftGuideline;
        this.lifeIcon = lifeIcon;
        this.lifeProgress = lifeProgress;
        this.lifeProgressRoot = lifeProgressRoot;
        this.lifeText = lifeText;
        this.modifiersLeft = modifiersLeft;
        this.modifiersRight = modifiersRight;
        this.nameText = nameText;
        this.namesContentLayout = namesContentLayout;
        this.notchPatch = notchPatch;
        this.notificationPager = notificationPager;
        this.pagerLeft = pagerLeft;
        this.pagerRight = pagerRight;
        this.propertyTopGuide = propertyTopGuide;
        this.propertyView = propertyView;
        this.rightGuideline = rightGuideline;
        this.statusBarPager = statusBarPager;
        this.statusBorder = statusBorder;
        this.stockButton = stockButton;
        this.stockPro = stockPro;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Satisfies ViewBinding by returning the outermost view of the layout, the same instance
        // held in constraintRoot.
        return rootView;
    }

    /**
     * Convenience form with no parent and no attachment, so the returned root has no parent and
     * the caller decides where it goes.
     */
    @NonNull
    public static ActivityGameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false is passed here and the view is added by hand below because, with true,
        // LayoutInflater.inflate would return the parent rather than the inflated root; the parent
        // is still passed so the root's layout params are generated from it.
        View root = inflater.inflate(R.layout.activity_game, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // Both inflate paths end here, so the missing-view check in bind applies to them as well.
        return bind(root);
    }

    @NonNull
    public static ActivityGameBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress; after a break it still names the view that was
        // not found, and that is the id the error message reports.
        int id;
        // Labelled block used as a single failure exit: any failed lookup breaks to the code after
        // the block, while the success path returns from inside, so the code after the block runs
        // only on failure.
        missingId:
        {
            id = R.id.ads_button;
            // findChildViewById searches under rootView for the id and yields null when nothing
            // matches. Its generic result is cast to the declared type on assignment, so a view of
            // another class under this id fails with ClassCastException before the null check is
            // reached.
            LeftIconButton adsButton = ViewBindings.findChildViewById(rootView, id);
            if (adsButton == null) {
                // Stops at the first missing view and checks no later ids, so if both ads_button
                // and ageText were absent, only ads_button would be named.
                break missingId;
            }

            id = R.id.ageText;
            AdaptiveSizeTextView ageText = ViewBindings.findChildViewById(rootView, id);
            if (ageText == null) {
                break missingId;
            }

            id = R.id.casinoBadge;
            ImageView casinoBadge = ViewBindings.findChildViewById(rootView, id);
            if (casinoBadge == null) {
                break missingId;
            }

            id = R.id.casinoButton;
            ProButton casinoButton = ViewBindings.findChildViewById(rootView, id);
            if (casinoButton == null) {
                break missingId;
            }

            id = R.id.casinoPro;
            ImageView casinoPro = ViewBindings.findChildViewById(rootView, id);
            if (casinoPro == null) {
                break missingId;
            }

            id = R.id.characterImageView;
            ImageView characterImageView = ViewBindings.findChildViewById(rootView, id);
            if (characterImageView == null) {
                break missingId;
            }

            id = R.id.christmas_container;
            ConstraintLayout christmasContainer = ViewBindings.findChildViewById(rootView, id);
            if (christmasContainer == null) {
                break missingId;
            }

            id = R.id.christmas_event_tap;
            ImageView christmasEventTap = ViewBindings.findChildViewById(rootView, id);
            if (christmasEventTap == null) {
                break missingId;
            }

            id = R.id.christmas_event_timer;
            TextView christmasEventTimer = ViewBindings.findChildViewById(rootView, id);
            if (christmasEventTimer == null) {
                break missingId;
            }

            id = R.id.christmas_light;
            ImageView christmasLight = ViewBindings.findChildViewById(rootView, id);
            if (christmasLight == null) {
                break missingId;
            }

            id = R.id.christmasQuestButton;
            DailyQuestButton christmasQuestButton = ViewBindings.findChildViewById(rootView, id);
            if (christmasQuestButton == null) {
                break missingId;
            }

            id = R.id.christmas_snow;
            ImageView christmasSnow = ViewBindings.findChildViewById(rootView, id);
            if (christmasSnow == null) {
                break missingId;
            }

            id = R.id.christmas_tree_image;
            ImageView christmasTreeImage = ViewBindings.findChildViewById(rootView, id);
            if (christmasTreeImage == null) {
                break missingId;
            }

            // The root is taken directly rather than searched for; if rootView is not a
            // ConstraintLayout, this cast throws ClassCastException, but only after the thirteen
            // lookups above have succeeded.
            ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

            id = R.id.dailyBonusView;
            DailyBonusView dailyBonusView = ViewBindings.findChildViewById(rootView, id);
            if (dailyBonusView == null) {
                break missingId;
            }

            id = R.id.dark_background;
            View darkBackground = ViewBindings.findChildViewById(rootView, id);
            if (darkBackground == null) {
                break missingId;
            }

            id = R.id.dark_background_angle;
            View darkBackgroundAngle = ViewBindings.findChildViewById(rootView, id);
            if (darkBackgroundAngle == null) {
                break missingId;
            }

            id = R.id.debugButton;
            Button debugButton = ViewBindings.findChildViewById(rootView, id);
            if (debugButton == null) {
                break missingId;
            }

            // Guidelines go through the same lookup as visible views, so a layout variant without
            // one of them fails here in the same way.
            id = R.id.guideline_bottom;
            Guideline guidelineBottom = ViewBindings.findChildViewById(rootView, id);
            if (guidelineBottom == null) {
                break missingId;
            }

            id = R.id.guideline_bottom_angle;
            Guideline guidelineBottomAngle = ViewBindings.findChildViewById(rootView, id);
            if (guidelineBottomAngle == null) {
                break missingId;
            }

            id = R.id.guideline_bottom_pane;
            Guideline guidelineBottomPane = ViewBindings.findChildViewById(rootView, id);
            if (guidelineBottomPane == null) {
                break missingId;
            }

            id = R.id.guideline_bottom_pane2;
            Guideline guidelineBottomPane2 = ViewBindings.findChildViewById(rootView, id);
            if (guidelineBottomPane2 == null) {
                break missingId;
            }

            id = R.id.guideline_modifiers;
            Guideline guidelineModifiers = ViewBindings.findChildViewById(rootView, id);
            if (guidelineModifiers == null) {
                break missingId;
            }

            id = R.id.guideline_property_right;
            Guideline guidelinePropertyRight = ViewBindings.findChildViewById(rootView, id);
            if (guidelinePropertyRight == null) {
                break missingId;
            }

            id = R.id.guideline_top_part;
            Guideline guidelineTopPart = ViewBindings.findChildViewById(rootView, id);
            if (guidelineTopPart == null) {
                break missingId;
            }

            id = R.id.guideline_v_center;
            Guideline guidelineVCenter = ViewBindings.findChildViewById(rootView, id);
            if (guidelineVCenter == null) {
                break missingId;
            }

            id = R.id.image_break;
            ImageView imageBreak = ViewBindings.findChildViewById(rootView, id);
            if (imageBreak == null) {
                break missingId;
            }

            id = R.id.leftGuideline;
            Guideline leftGuideline = ViewBindings.findChildViewById(rootView, id);
            if (leftGuideline == null) {
                break missingId;
            }

            id = R.id.life_icon;
            ImageView lifeIcon = ViewBindings.findChildViewById(rootView, id);
            if (lifeIcon == null) {
                break missingId;
            }

            id = R.id.lifeProgress;
            ProgressBar lifeProgress = ViewBindings.findChildViewById(rootView, id);
            if (lifeProgress == null) {
                break missingId;
            }

            id = R.id.life_progress_root;
            ConstraintLayout lifeProgressRoot = ViewBindings.findChildViewById(rootView, id);
            if (lifeProgressRoot == null) {
                break missingId;
            }

            id = R.id.lifeText;
            OutlineTextView lifeText = ViewBindings.findChildViewById(rootView, id);
            if (lifeText == null) {
                break missingId;
            }

            id = R.id.modifiers_left;
            // The included sub-layout is first found as a plain View and null-checked before it is
            // wrapped, so a missing include is reported here under modifiers_left rather than
            // surfacing from the nested bind call.
            View modifiersLeftView = ViewBindings.findChildViewById(rootView, id);
            if (modifiersLeftView == null) {
                break missingId;
            }
            // Any exception thrown by the nested bind propagates out of this method unchanged; it
            // does not pass through the labelled-block reporting below.
            ModifiersLeftBinding modifiersLeft = ModifiersLeftBinding.bind(modifiersLeftView);

            id = R.id.modifiers_right;
            // Same two-step pattern as modifiers_left: find and null-check the view here, then
            // wrap it in its own binding.
            View modifiersRightView = ViewBindings.findChildViewById(rootView, id);
            if (modifiersRightView == null) {
                break missingId;
            }
            ModifiersRightBinding modifiersRight = ModifiersRightBinding.bind(modifiersRightView);

            id = R.id.nameText;
            AdaptiveSizeTextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = R.id.names_content_layout;
            LinearLayoutCompat namesContentLayout = ViewBindings.findChildViewById(rootView, id);
            if (namesContentLayout == null) {
                break missingId;
            }

            id = R.id.notch_patch;
            View notchPatch = ViewBindings.findChildViewById(rootView, id);
            if (notchPatch == null) {
                break missingId;
            }

            id = R.id.notificationPager;
            SessionInfoPager notificationPager = ViewBindings.findChildViewById(rootView, id);
            if (notificationPager == null) {
                break missingId;
            }

            id = R.id.pagerLeft;
            View pagerLeft = ViewBindings.findChildViewById(rootView, id);
            if (pagerLeft == null) {
                break missingId;
            }

            id = R.id.pagerRight;
            View pagerRight = ViewBindings.findChildViewById(rootView, id);
            if (pagerRight == null) {
                break missingId;
            }

            id = R.id.propertyTopGuide;
            Guideline propertyTopGuide = ViewBindings.findChildViewById(rootView, id);
            if (propertyTopGuide == null) {
                break missingId;
            }

            id = R.id.propertyView;
            PropertyView propertyView = ViewBindings.findChildViewById(rootView, id);
            if (propertyView == null) {
                break missingId;
            }

            id = R.id.rightGuideline;
            Guideline rightGuideline = ViewBindings.findChildViewById(rootView, id);
            if (rightGuideline == null) {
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

            id = R.id.stockButton;
            ProButton stockButton = ViewBindings.findChildViewById(rootView, id);
            if (stockButton == null) {
                break missingId;
            }

            id = R.id.stockPro;
            ImageView stockPro = ViewBindings.findChildViewById(rootView, id);
            if (stockPro == null) {
                break missingId;
            }

            // Reached only when every lookup above succeeded. The root is passed twice, once as
            // rootView and once as constraintRoot, and the remaining arguments must match the
            // constructor's parameter order exactly.
            return new ActivityGameBinding((ConstraintLayout) rootView, adsButton, ageText, casinoBadge, casinoButton, casinoPro, characterImageView, christmasContainer, christmasEventTap, christmasEventTimer, christmasLight, christmasQuestButton, christmasSnow, christmasTreeImage, constraintRoot, dailyBonusView, darkBackground, darkBackgroundAngle, debugButton, guidelineBottom, guidelineBottomAngle, guidelineBottomPane, guidelineBottomPane2, guidelineModifiers, guidelinePropertyRight, guidelineTopPart, guidelineVCenter, imageBreak, leftGuideline, lifeIcon, lifeProgress, lifeProgressRoot, lifeText, modifiersLeft, modifiersRight, nameText, namesContentLayout, notchPatch, notificationPager, pagerLeft, pagerRight, propertyTopGuide, propertyView, rightGuideline, statusBarPager, statusBorder, stockButton, stockPro);
        }
        // Converts the numeric id of the failed lookup into its full resource name, which
        // Resources formats as package:type/entry, so the message names the view in readable form
        // rather than as a number.
        String missingId = rootView.getResources().getResourceName(id);
        // Every missing view produces this same exception type, so a caller can tell which view
        // was absent only from the message text.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
