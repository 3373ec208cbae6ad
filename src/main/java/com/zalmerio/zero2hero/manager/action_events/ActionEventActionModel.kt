/*
 * Carries just an action's id and type into an ActionEventModel.
 */
package com.zalmerio.zero2hero.manager.action_events

data class ActionEventActionModel(val id: String,
                                  val type: ActionEventActionType)
