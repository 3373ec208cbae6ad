/*
 * Keeps per-session statistics as named groups in the session's settings list, creating and
 * appending a group the first time its id is requested. Callers receive fresh wrappers around
 * those groups, and the companion reaches the manager of the shared engine's current session.
 */
package com.zalmerio.zero2hero.manager.statistics

import android.content.Context

import com.zalmerio.zero2hero.ZTHApplication
import com.zalmerio.zero2hero.engine.LifeEngine
import com.zalmerio.zero2hero.engine.session.Session

class SessionStatisticsManager(
    val session: Session
) {

    companion object {

        /**
         * Id of the group behind getMainStatisticsGroup; removeStatisticsGroup never deletes it.
         */
        internal val mainGroupName = "mainGroup"
        val appliedModifiersIdsGroup = "appliedModifiersIds"
        val christmasGroup = "christmasGroup"
        val christmasCompletedFinallyGroup = "christmasCompletedGroup"
        val sessionLaunchesCount = "sessionLaunchesCount"
        val christmasCompletedActionEventsCount = "completedChristmasActionEventsCount"
        val christmasCompletedDailyQuestsCount = "completedChristmasDailyQuestsCount"
        val christmasRewardedAdViewedCount = "rewardedAdViewedCount"
        val christmasMoneyCount = "moneyCount"
        var casinoStatisics = "casino_statistics"
        var casinoStatisticsAdStep = "ad_step"

        /**
         * Null when the shared LifeEngine has no current session.
         */
        fun getShared(): SessionStatisticsManager? {
            val engine = LifeEngine.getSharedEngine(ZTHApplication.getInstance() as Context)
            val session = engine.getSession()
            return session?.getStatisticsManager()
        }
    }

    fun setup() {

    }

    /**
     * The first match by id wins if ids repeat. A miss appends a new group to settings, so later
     * calls with the same id return that same object.
     */
    fun findOrCreateStatisticsGroup(id: String): StatisticsGroup {
        val group = session.settings.statisticsGroups.find { it.id == id }
        if (group != null) {
            return group
        } else {
            val newGroup = StatisticsGroup()
            newGroup.id = id
            session.settings.statisticsGroups.add(newGroup)
            return newGroup
        }
    }

    private fun getWrapper(group: StatisticsGroup) = StatisticsGroupWrapper(group)

    fun getMainStatisticsGroup(): StatisticsGroupWrapper = getWrapper(findOrCreateStatisticsGroup(mainGroupName))

    /**
     * A null id gives null rather than creating a group.
     */
    fun getStatisticsGroup(id: String?): StatisticsGroupWrapper? {
        if (id == null) return null
        return getWrapper(findOrCreateStatisticsGroup(id))
    }

    /**
     * Removes every group with this id; a null id does nothing.
     */
    fun removeStatisticsGroup(id: String?) {
        id?.let {
            if (id != mainGroupName) {
                session.settings.statisticsGroups.removeAll { it.id == id }
            }
        }
    }
}
