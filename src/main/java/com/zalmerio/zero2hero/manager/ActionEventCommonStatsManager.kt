/*
 * Implements the common and stats callback interfaces that ActionEventsManager calls to read and
 * change game state. Each call is forwarded to the shared tutorial manager, the expression parser,
 * or the current LifeEngine session. Every session access is null-safe. With no active session,
 * changes are skipped, the processed-ids query returns an empty set and the experience check
 * returns false. Processed action event ids are stored in the session settings.
 */
package com.zalmerio.zero2hero.manager

import android.content.Context

import com.zalmerio.zero2hero.engine.ExpressionParser
import com.zalmerio.zero2hero.engine.LifeEngine
import com.zalmerio.zero2hero.manager.action_events.ActionEvent
import com.zalmerio.zero2hero.manager.action_events.ActionEventAction
import com.zalmerio.zero2hero.manager.action_events.ActionEventsManager
import com.zalmerio.zero2hero.manager.action_events.ActionEventsManagerCommonIO
import com.zalmerio.zero2hero.manager.action_events.ActionEventsManagerStatsIO
import com.zalmerio.zero2hero.manager.tutorial.TutorialManager
import com.zalmerio.zero2hero.view.casino.CasinoManager

class ActionEventCommonStatsManager(val context: Context, val lifeEngine: LifeEngine):
    ActionEventsManagerCommonIO,
    ActionEventsManagerStatsIO
{

    override fun actionEventsManagerIsTutorialSequenceCompletedWithId(
        manager: ActionEventsManager,
        sequenceId: String
    ): Boolean {
        return TutorialManager.getSharedManager(context).isSequenceCompleted(sequenceId)
    }

    override fun actionEventsManagerValueForExpression(
        manager: ActionEventsManager,
        expression: String
    ): Double {
        return ExpressionParser.parseDoubleValue(context, expression)
    }

    override fun actionEventsManagerDidCompleteProcessingEventWithId(
        manager: ActionEventsManager,
        eventId: String
    ) {
        lifeEngine.session?.getSettings()?.addProcessedActionEvent(eventId)
    }

    override fun actionEventsManagerAlreadyProcessedEventsIds(manager: ActionEventsManager): Set<String> {
        return lifeEngine.session?.getSettings()?.processedActionEventIds() ?: setOf()
    }

    override fun actionEventsManagerRemoveAlreadyProcessedEventsIds(manager: ActionEventsManager, ids: List<String>) {
        // Removes the given ids from the set the settings return, then stores what remains back
        // through setProcessedActionEventIds as a list; nothing happens when there is no session.
        lifeEngine.session?.getSettings()?.processedActionEventIds()?.run {
            removeAll(ids)
            lifeEngine.session?.getSettings()?.setProcessedActionEventIds(toList())
        }
    }

    override fun actionEventsManagerRequestStaticStatId(
        manager: ActionEventsManager,
        statId: String,
        updateToValue: Double
    ) {
        val stat = lifeEngine.session?.getStat(statId)
        stat?.updateValue(context, updateToValue)
    }

    override fun logMoneyChange(
        manager: ActionEventsManager,
        event: ActionEvent,
        action: ActionEventAction,
        updateToValue: Double
    ) {
        // The money value is truncated toward zero before logging, so 12.9 logs as 12 and -12.9 as
        // -12.
        lifeEngine.session?.logJobActionEvent(event, updateToValue.toInt())
    }

    override fun actionEventsManagerRequestCustomChanges(
        manager: ActionEventsManager,
        key: String,
        value: String
    ) {
        // Only the casino chips key is acted on; any other key is ignored without error.
        when (key) {
            CASINO_CUSTOM_DATA -> {
                // CasinoManager turns the value string into chip entries, and each entry's nominal
                // and count are applied to the character's casino state in turn.
                CasinoManager.chipsForValue(value).forEach {
                    lifeEngine.session?.getCharacter()?.casinoState?.changeNominalWithCount(it.nominal, it.count)
                }
            }
        }
    }

    override fun actionEventsManagerRequestDynamicStatModifiersRemoveForStatId(
        manager: ActionEventsManager,
        statId: String
    ) {
        val stat = lifeEngine.session?.getStat(statId)
        stat?.stopModification(context)
    }

    override fun actionEventsManagerHasExperienceForModifierId(
        manager: ActionEventsManager,
        modifierId: String,
        withStatId: String
    ): Boolean {
        val stat = lifeEngine.session?.getStat(withStatId)
        val modifier = stat?.getModifierExperience(modifierId)
        // True only when both the stat and an experience entry for this modifier id exist.
        return modifier != null
    }

    companion object {
        val CASINO_CUSTOM_DATA = "casino_chips"
    }
}
