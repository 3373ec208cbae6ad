/*
 * A status panel whose content follows a TextStatusType: goal lists, budget and total messages,
 * the event log, or an add-on goal picture. init inflates the layout, binds the child views, saves
 * the default text colors of the two body texts and picks the picture by app type. setType must be
 * called before updateStatus, because the switch on a null type throws a NullPointerException.
 * updateStatus reads the shared LifeEngine session each time, and each case shows or hides the
 * child views and rebuilds their text.
 */
package com.zalmerio.zero2hero.view.status;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.engine.GameData;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.engine.model.Goal;
import com.zalmerio.zero2hero.engine.model.Message;
import com.zalmerio.zero2hero.engine.session.Session;
import com.zalmerio.zero2hero.manager.AppConfigurator;
import com.zalmerio.zero2hero.util.DeviceUtil;
import com.zalmerio.zero2hero.util.ResourceHelper;
import com.zalmerio.zero2hero.view.base.text.AttributedTextView;

import java.util.ArrayList;
import java.util.List;

public class StatusTextView extends ConstraintLayout {
    @BindView(R.id.top_title)
    AttributedTextView topTitle;

    @BindView(R.id.top_text)
    AttributedTextView topText;

    @BindView(R.id.president_image)
    ImageView presidentImage;

    @BindView(R.id.president_text)
    AttributedTextView presidentText;

    @BindView(R.id.budget_total_title)
    AttributedTextView budgetTotalTitle;

    @BindView(R.id.budget_total_text)
    AttributedTextView budgetTotalText;

    @BindView(R.id.bottom_separator)
    View bottomSeparator;

    /**
     * Null until setType is called.
     */
    private TextStatusType type;

    /**
     * Saved before any case greys a text out, so a later non-empty update can restore the original
     * colors.
     */
    private ColorStateList topTextDefaultColors;
    private ColorStateList budgetTotalTextDefaultColors;


    public StatusTextView(Context context) {
        super(context);
        init();
    }

    public StatusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StatusTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.status_text_view, this);
        ButterKnife.bind(this, this);
        topTextDefaultColors = topText.getTextColors();
        budgetTotalTextDefaultColors = budgetTotalText.getTextColors();
        // The picture chosen here stays in place until an ADDON_GOAL update replaces it.
        if (AppConfigurator.currentAppType() == AppConfigurator.EAppType.IDLE_GUY) {
            presidentImage.setImageResource(ResourceHelper.getDrawableResource(getContext(), "addon_goal_commi"));
        } else {
            presidentImage.setImageResource(ResourceHelper.getDrawableResource(getContext(), "job_stat_modifier_7_9"));
        }
    }

    public void setType(TextStatusType type) {
        this.type = type;
    }

    public void updateStatus() {
        Context context = getContext();
        Session session = LifeEngine.getSharedEngine(getContext()).getSession();

        switch (type) {
            case GOALS:
                bottomSeparator.setVisibility(View.VISIBLE);

                budgetTotalTitle.setVisibility(View.GONE);
                budgetTotalText.setVisibility(View.GONE);

                // Career goals are the game goals with stat "job_stat" that are not extensions;
                // the last one in GameData order becomes the president goal. With eight such
                // goals, index 7 is used; with none, get(-1) throws.
                List<Goal> careerGoals = new ArrayList<>();
                List<Goal> gameGoals = GameData.getGoals(getContext());
                for (Goal goal : gameGoals) {
                    if (goal.getStatIdentifier().equals("job_stat") && !goal.getExtension()) {
                        careerGoals.add(goal);
                    }
                }
                Goal presidentGoal = careerGoals.get(careerGoals.size() - 1);

                SpannableStringBuilder topSpannableStringBuilder = new SpannableStringBuilder();
                // The last two completed goals come first, each followed by a newline.
                List<Goal> lastGoals = LifeEngine.getSharedEngine(getContext()).getSession().getLastTwoCompletedGoals();
                for (Goal lastGoal : lastGoals) {
                    topSpannableStringBuilder.append(lastGoal.getAttributedString(context, (int) topText.getTextSize()));
                    topSpannableStringBuilder.append("\n");
                }

                // Collects the distinct stat identifiers in order of first appearance, so goals
                // with stats job, job and health give [job, health].
                List<String> usedIdentifiers = new ArrayList<>();
                for (Goal goal : session.getGoals()) {
                    String identifier = goal.getStatIdentifier();
                    if (!usedIdentifiers.contains(identifier)) {
                        usedIdentifiers.add(identifier);
                    }
                }

                for (String identifier : usedIdentifiers) {
                    // The list holds false first, so each identifier's non-extension goal comes
                    // before its extension goal.
                    List<Boolean> extensionValues = new ArrayList<Boolean>() {{
                        add(false);
                        add(true);
                    }};

                    // For each identifier and extension value, only the first goal that passes the
                    // filter is appended, so there are at most two lines per identifier. For job
                    // goals g1 and g2 plus extension e1, g1 then e1 are added.
                    for (Boolean extensionValue : extensionValues) {
                        List<Goal> goals = new ArrayList<>();
                        for (Goal goal : session.getGoals()) {
                            if (goal.getStatIdentifier().equals(identifier) &&
                                    !goal.getIdentifier().equals("goal_achievement_job_president") &&
                                    goal.getExtension() == extensionValue &&
                                    !goal.getHidden()) {
                                goals.add(goal);
                            }
                        }

                        List<Goal> firstGoals = new ArrayList<>();
                        if (goals.size() > 0) {
                            firstGoals.add(goals.get(0));
                        }
                        for (Goal goal : firstGoals) {
                            topSpannableStringBuilder.append(goal.getAttributedString(context, (int) topText.getTextSize()));
                            topSpannableStringBuilder.append("\n");
                        }
                    }
                }

                topText.setAttributedText(topSpannableStringBuilder);

                presidentText.setAttributedText(presidentGoal.getAttributedString(context, (int) presidentText.getTextSize()));
                // The picture is hidden once the president goal is achieved.
                presidentImage.setVisibility(presidentGoal.isAchieved(context) ? View.GONE : View.VISIBLE);

                topTitle.setText(R.string.label_goals);

                break;
            case ADDON_GOAL:
                bottomSeparator.setVisibility(View.VISIBLE);

                budgetTotalTitle.setVisibility(View.GONE);
                budgetTotalText.setVisibility(View.GONE);

                // The title and body text hidden here, and the image resource, height and
                // iconMultiplier set below, are not reset by the other cases, so they stay in
                // place if the type later changes.
                topTitle.setVisibility(View.GONE);
                topText.setVisibility(View.GONE);

                presidentImage.setImageResource(ResourceHelper.getDrawableResource(context, "addon_goal_commi"));
                ViewGroup.LayoutParams lp = presidentImage.getLayoutParams();
                // The height is converted from 200 dp to pixels for the current screen density.
                lp.height = (int) DeviceUtil.convertDpToPixel(200f, context);
                presidentImage.setLayoutParams(lp);
                presidentImage.setVisibility(View.VISIBLE);

                presidentText.iconMultiplier = 1.2f;
                String text1 = ResourceHelper.getLocalizedString(context, "addon_goal_text_1");
                presidentText.setText(text1);

                break;

            case BUDGET:
                bottomSeparator.setVisibility(View.VISIBLE);

                presidentImage.setVisibility(View.GONE);

                budgetTotalTitle.setVisibility(View.VISIBLE);
                budgetTotalText.setVisibility(View.VISIBLE);

                topTitle.setText(R.string.label_budget);
                budgetTotalTitle.setText(R.string.label_total);

                List<Message> budgetMessages = session.statusMessagesWithType(context, Session.StatusMessagesType.BUDGET_ONLY);
                SpannableStringBuilder topBudgetSpannableStringBuilder = new SpannableStringBuilder();
                // A newline follows every message except the one equal to the last, so a message
                // equal to the last one also gets no newline.
                for (Message message : budgetMessages) {
                    topBudgetSpannableStringBuilder.append(message.attributedString(context, (int) topText.getTextSize()));
                    if (!budgetMessages.get(budgetMessages.size() - 1).equals(message)) {
                        topBudgetSpannableStringBuilder.append("\n");
                    }
                }

                List<Message> totalMessages = session.statusMessagesWithType(context, Session.StatusMessagesType.TOTAL_ONLY);
                SpannableStringBuilder totalBudgetSpannableStringBuilder = new SpannableStringBuilder();
                for (Message message : totalMessages) {
                    // Total messages use the body text's size, not the total view's own size.
                    totalBudgetSpannableStringBuilder.append(message.attributedString(context, (int) topText.getTextSize()));
                    if (!totalMessages.get(totalMessages.size() - 1).equals(message)) {
                        totalBudgetSpannableStringBuilder.append("\n");
                    }
                }

                // With no messages, a placeholder is shown centered in white_60; the other branch
                // restores left gravity and the saved colors, which an earlier empty update may
                // have changed.
                if (budgetMessages.size() == 0) {
                    topBudgetSpannableStringBuilder.append(context.getString(R.string.label_none_budget));
                    topText.setGravity(Gravity.CENTER);
                    topText.setTextColor(context.getResources().getColor(R.color.white_60));
                } else {
                    topText.setGravity(Gravity.LEFT);
                    topText.setTextColor(topTextDefaultColors);
                }

                // The total section follows the same empty rule as the body text, using its own
                // placeholder and saved colors.
                if (totalMessages.size() == 0) {
                    totalBudgetSpannableStringBuilder.append(context.getString(R.string.label_none_total));
                    budgetTotalText.setGravity(Gravity.CENTER);
                    budgetTotalText.setTextColor(context.getResources().getColor(R.color.white_60));
                } else {
                    budgetTotalText.setGravity(Gravity.LEFT);
                    budgetTotalText.setTextColor(budgetTotalTextDefaultColors);
                }

                topText.setAttributedText(topBudgetSpannableStringBuilder);

                budgetTotalText.setAttributedText(totalBudgetSpannableStringBuilder);

                break;
            case EVENTS:
                bottomSeparator.setVisibility(View.GONE);

                presidentImage.setVisibility(View.GONE);

                budgetTotalTitle.setVisibility(View.GONE);
                budgetTotalText.setVisibility(View.GONE);

                topTitle.setText(R.string.label_events);

                SpannableStringBuilder topEventsSpannableStringBuilder = new SpannableStringBuilder();
                // Events are joined with " \n", using the same last-element comparison as the
                // budget lists.
                for (Message message : session.getEventLog()) {
                    topEventsSpannableStringBuilder.append(message.attributedString(context, (int) topText.getTextSize()));
                    if (!session.getEventLog().get(session.getEventLog().size() - 1).equals(message)) {
                        topEventsSpannableStringBuilder.append(" \n");
                    }
                }

                // An empty log shows the no-events placeholder in the same grey, centered style.
                if (session.getEventLog().size() == 0) {
                    topEventsSpannableStringBuilder.append(context.getString(R.string.label_no_events));
                    topText.setGravity(Gravity.CENTER);
                    topText.setTextColor(context.getResources().getColor(R.color.white_60));
                } else {
                    topText.setGravity(Gravity.LEFT);
                    topText.setTextColor(topTextDefaultColors);
                }
                topText.setAttributedText(topEventsSpannableStringBuilder);

                break;
        }
    }
}
