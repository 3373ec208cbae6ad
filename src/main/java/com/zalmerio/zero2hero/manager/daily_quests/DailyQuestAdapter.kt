/*
 * Shows a list of daily quests, one row per quest, and reports taps on a row's button to the
 * callback given at construction. setData copies the given list and redraws every row, and
 * onBindViewHolder hands each row its quest. DailyQuestCell then sets the button, checkmark,
 * description, reward and progress bar from the quest's status and values. A tap goes from the
 * cell to onGetQuestClicked and on to the callback's onGetClicked.
 */
package com.zalmerio.zero2hero.manager.daily_quests

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import butterknife.ButterKnife

import com.zalmerio.zero2hero.R
import com.zalmerio.zero2hero.util.ResourceHelper
import com.zalmerio.zero2hero.view.base.button.TextButton

import kotlin.math.roundToInt

class DailyQuestAdapter(private val context: Context, private val onClickListener: DailyQuestAdapterCallback): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter's own list: setData refills it, so later additions or removals in the caller's
     * list don't change the rows.
     */
    private val dataSource = mutableListOf<DailyQuest>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.dialog_daily_quest_cell, parent, false)
        return DailyQuestCell(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DailyQuestCell) {
            setupModifierViewHolder(holder, position)
        }
    }

    private fun setupModifierViewHolder(holder: DailyQuestCell, position: Int) {
        val quest = dataSource[position]
        quest?.let { holder.setupContent(it) }
    }

    /**
     * Replaces every item and redraws the whole list. An empty list leaves no rows.
     */
    fun setData(dataSource: List<DailyQuest>) {
        this.dataSource.clear()
        this.dataSource.addAll(dataSource)
        notifyDataSetChanged()
    }

    inner class DailyQuestCell(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Holds the quest bound last. The click listener reads it at tap time, so a recycled row
         * sends the quest it shows now.
         */
        var quest: DailyQuest? = null

        var textView: TextView? = view.findViewById(R.id.text)

        var buttonRoot: TextButton? = view.findViewById(R.id.button)

        var buttonCheckmark: ImageView? = view.findViewById(R.id.button_checkmark)

        var progressRoot: View? = view.findViewById(R.id.progress_root)

        var progressBar: ImageView? = view.findViewById(R.id.progress_bar)

        var progressText: TextView? = view.findViewById(R.id.progress_text)

        var rewardText: TextView? = view.findViewById(R.id.reward_text)

        init {
            ButterKnife.bind(this, view)

            // Set once per view holder. A tap does nothing until setupContent has bound a quest.
            buttonRoot?.setOnClickListener {
                quest?.let { onGetQuestClicked(it) }
            }
        }

        fun setupContent(quest: DailyQuest) {
            this.quest = quest
            // Statuses 0 and 1 can be tapped; statuses 0, 1 and 2 each set the button, checkmark and
            // reward visibility.
            buttonRoot?.isClickable = quest.status == 0 || quest.status == 1
            if (quest.status == 0) {
                buttonRoot?.setBackgroundResource(R.drawable.quest_inactive_button_1)
                buttonRoot?.visibility = View.VISIBLE
                buttonCheckmark?.visibility = View.INVISIBLE
                rewardText?.visibility = View.VISIBLE
            } else if (quest.status == 1) {
                buttonRoot?.setBackgroundResource(R.drawable.quest_button_selector)
                buttonRoot?.visibility = View.VISIBLE
                buttonCheckmark?.visibility = View.INVISIBLE
                rewardText?.visibility = View.VISIBLE
            } else if (quest.status == 2) {
                buttonRoot?.visibility = View.GONE
                buttonCheckmark?.visibility = View.VISIBLE
                rewardText?.visibility = View.GONE
            }

            val context = itemView.context
            // The localized text for the quest's id has each %s replaced by the formatted
            // argument, or removed when the argument is null. The text becomes null when no
            // localized string comes back.
            val description = ResourceHelper.getLocalizedStringSafe(context, quest.id)?.replace("%s", quest.formattedDescriptionArgument() ?: "")
            textView?.text = description
            rewardText?.text = " <ic_coins> ${quest.formattedMoneyReward()}"

            // Hidden first because a reused row may still show another quest's bar. The posted
            // block shows it again only when progress can be drawn.
            progressRoot?.visibility = View.INVISIBLE
            // Posted so the block runs after layout, when progressRoot has a measured width. It
            // stops early for status 2, or when either the goal or the current value is
            // Int.MAX_VALUE.
            progressBar?.post {
                if (quest.status == 2) { return@post }
                val goal = quest.intValueGoal()
                if (goal == Int.MAX_VALUE) { return@post }

                val current = quest.getIntValueCurrent(context)
                if (current == Int.MAX_VALUE) { return@post }
                val progress = current.toDouble() / goal.toDouble()
                progressText?.text = "$current / $goal"

                // The fallback of 100 applies only when progressRoot is absent.
                val parentWidth = progressRoot?.width ?: 100

                progressRoot?.visibility = View.VISIBLE

                val params = progressBar?.layoutParams as? ViewGroup.MarginLayoutParams
                if (params != null) {
                    // The margins are copied into RelativeLayout params so marginEnd can be set.
                    // For example, a width of 200 with current 3 and goal 4 gives progress 0.75
                    // and a margin end of 50, leaving a bar 150 wide.
                    val layoutParams = RelativeLayout.LayoutParams(params)
                    // The bar is shortened from the end in proportion to the remaining progress
                    val margin = (parentWidth * (1 - progress)).roundToInt()
                    layoutParams.marginEnd = margin
                    progressBar?.layoutParams = layoutParams
                    progressBar?.requestLayout()
                }
            }
        }
    }

    fun onGetQuestClicked(quest: DailyQuest) {
        onClickListener.onGetClicked(quest)
    }

    override fun getItemCount(): Int {
        return dataSource.size
    }

    /**
     * Every row uses the same type, so each holder is a DailyQuestCell.
     */
    override fun getItemViewType(position: Int): Int {
        return 1
    }
}
