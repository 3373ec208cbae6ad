/*
 * A dialog that shows the daily quest popup layout and sends taps on its button to
 * onAcceptClicked.
 */
package com.zalmerio.zero2hero.manager.daily_quests

import android.os.Bundle
import android.view.View
import com.zalmerio.zero2hero.R
import com.zalmerio.zero2hero.view.base.button.TextButton
import com.zalmerio.zero2hero.view.base.dialog.BaseDialogKt

class DailyQuestPopup : BaseDialogKt() {

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        this.view!!.findViewById<TextButton>(R.id.button).setOnClickListener { onAcceptClicked() }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_daily_quest_popup
    }
}
