/*
 * Holds once the tutorial sequence with the given id is completed, and checks a months-then-days
 * delay against the manager's current delay counters; the companion builds these conditions from a
 * JSON array.
 */
package com.zalmerio.zero2hero.manager.action_events

import java.lang.ref.WeakReference

import org.json.JSONArray

class ActionEventTutorialCondition(
  val completedSequenceId: String,
  val delayMonths: Int,
  val delayDays: Int
) : ActionEventConditionInterface {

  override fun isValid(): Boolean {
    // Returns false when no IO is set or the weakly held IO has been collected.
    val commonIO: WeakReference<ActionEventsManagerCommonIO>? = ActionEventsManager.instance.commonIO
    if (commonIO != null) {
      val io = commonIO.get()
      if (io != null) {
        return io.actionEventsManagerIsTutorialSequenceCompletedWithId(ActionEventsManager.instance, completedSequenceId)
      }
    }
    return false
  }

  override fun isDelayValid(): Boolean {
    // Days count only when months are equal. For example, with 1 month 10 days required, current
    // 1/12 passes, 2/0 passes and 1/5 fails.
    return if (ActionEventsManager.instance.currentEventMonthsDelay == delayMonths) {
      ActionEventsManager.instance.currentEventDaysDelay >= delayDays
    } else {
      ActionEventsManager.instance.currentEventMonthsDelay > delayMonths
    }
  }

  companion object Parsable : ActionEventConditionInterfaceParsable {

    public override fun parse(json: JSONArray?): Array<ActionEventConditionInterface> {
      val parsed: MutableList<ActionEventConditionInterface> = mutableListOf()
      if (json != null) {
        (0 until json.length()).forEach { index ->
          val dict = json.getJSONObject(index)
          // Objects without this key are skipped. With the key present, missing delay fields make
          // getInt throw.
          if (dict.has("completedSequenceId")) {
            val completedSequenceId = dict.getString("completedSequenceId")
            val delayMonths = dict.getInt("delayMonths")
            val delayDays = dict.getInt("delayDays")
            parsed.add(ActionEventTutorialCondition(completedSequenceId, delayMonths, delayDays))
          }
        }
      }

      return parsed.toTypedArray()
    }

  }

}
