/*
 * Lists what an activity offers to other code: a busy check, turning the tutorial off, and showing
 * warnings, a modifiers table and dialogs for daily quests, name change, a Christmas popup,
 * donate-for-ad and addons.
 */
package com.zalmerio.zero2hero.view.base.activity

import com.zalmerio.zero2hero.manager.daily_quests.DailyQuestDialog
import com.zalmerio.zero2hero.manager.router.Warning
import com.zalmerio.zero2hero.view.base.dialog.BaseDialog
import com.zalmerio.zero2hero.view.base.dialog.DialogAcceptListener

interface LifeActivityInterface {

    fun setNoTutorial()
    fun isBusy(): Boolean
    fun showModifiersTable(identifier: String)
    fun showWarning(warning: Warning)
    /**
     * Overload that takes an accept listener, which may be null.
     */
    fun showWarning(warning: Warning, callback: BaseDialog.OnAcceptListener?)
    fun showDailyQuestDialog(callback: DailyQuestDialog.DailyQuestDialogClosingDelegate)
    fun showNameChangeDialog()
    fun showChristmasPopup(callback: DialogAcceptListener?)
    fun showDonateForAdDialog()
    fun showAddonDialog()
}
