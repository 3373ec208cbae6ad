package com.zalmerio.zero2hero.manager.daily_quests

/**
 * Told when the button of a quest in the list is tapped.
 */
interface DailyQuestAdapterCallback {
    fun onGetClicked(quest: DailyQuest)
}
