package com.zalmerio.zero2hero.manager.tutorial

import android.view.View

/**
 * One place a tutorial step points at: borderView is the view that is shown above the dimmed
 * screen, actionView the view whose bounds take the tap that moves the tutorial on.
 */
class TutorialFocus(val borderView: View, val actionView: View)
