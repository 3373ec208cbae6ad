/*
 * Carries the values for one month card: the date with its year and month numbers, ready-made
 * income, health and happiness strings, an isNewYear flag, a major-events count, and an isCurrent
 * flag that defaults to false.
 */
package com.zalmerio.zero2hero.view.game.calendar

import java.util.Date

data class MonthCardValue(var date: Date,
                          var year: Int,
                          var month: Int,
                          var monthString: String,
                          var income: String,
                          var health: String,
                          var happiness: String,
                          var isNewYear: Boolean,
                          var majorEventsCount: Int,
                          var isCurrent: Boolean = false)
