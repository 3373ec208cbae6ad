/*
 * Carries the options for one tutorial display: the focus areas, border and highlight switches,
 * and a callback for when it completes.
 */
package com.zalmerio.zero2hero.manager.tutorial

class TutorialParameters {

    var focuses: List<TutorialFocus>? = null
    var isFillBorder = false
    var isHighlightOnly = false

    var completionBlock: Runnable? = null

    fun setTutorialFocus(tutorialFocus: TutorialFocus) {
        focuses = listOf(tutorialFocus)
    }
}
