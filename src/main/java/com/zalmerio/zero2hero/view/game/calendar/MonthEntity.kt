/*
 * Describes one month entry: its kind from Type, an optional title and subtitle, and an optional
 * ModifierExperience that defaults to null.
 */
package com.zalmerio.zero2hero.view.game.calendar

import com.zalmerio.zero2hero.engine.model.modifier.ModifierExperience

data class MonthEntity(
    var type: Type,
    var title: String?,
    var subtitle: String?,
    var modifierExperience: ModifierExperience? = null
) {

    enum class Type {
        NEXT_JOB,
        BIRTHDAY,
        SIDEJOB,
        EDUCATION,
        NEW_YEAR,
        NEW_MONTH,
    }
}
