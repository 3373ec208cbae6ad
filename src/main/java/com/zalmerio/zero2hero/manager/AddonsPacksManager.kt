/*
 * Keeps a process-wide list of add-on packs, filled on first request with a single COMMI pack, and
 * handles unlocking. Unlocking adds the pack's environment value to the activated set in shared
 * preferences. It can then restart the app in the other environment at once.
 */
package com.zalmerio.zero2hero.manager

import android.content.Context
import android.content.Intent

import com.zalmerio.zero2hero.util.SharedPrefsHelper
import com.zalmerio.zero2hero.view.SplashActivity

import kotlin.jvm.JvmStatic

class AddonsPacksManager private constructor(private val context: Context) {
    private val addons = ArrayList<AddonPack>()

    companion object {
        // Created on the first getSharedManager call and reused afterwards, so later context
        // arguments are ignored.
        private var sharedManager: AddonsPacksManager? = null

        @JvmStatic
        fun getSharedManager(context: Context): AddonsPacksManager {
            if (sharedManager == null) {
                sharedManager = AddonsPacksManager(context)
            }

            return sharedManager!!
        }

        private fun switchToEnvironment(context: Context, env: EAppEnvironment) {
            AppConfigurator.getInstance().environment = env
            val intent = Intent(context, SplashActivity.getMainMenuClass())
            intent.putExtra("need_reset_data", true)
            intent.putExtra("fast_switch", true)
            // NEW_TASK with CLEAR_TASK replaces the existing back stack, so the main menu opens as
            // the only activity after the environment has been set.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
        }

        fun unlockAddon(context: Context, addon: AddonPack, switchNow: Boolean) {
            val activatedAddons = SharedPrefsHelper.getActivatedAddons(context)
            activatedAddons.add(addon.type.value)
            SharedPrefsHelper.setActivatedAddons(context, activatedAddons)
            if (switchNow) {
                // Toggles instead of using the addon's type: from COMMI it goes to ZTH, and from
                // any other environment it goes to COMMI.
                val env = if (AppConfigurator.getInstance().environment == EAppEnvironment.COMMI)
                    EAppEnvironment.ZTH else EAppEnvironment.COMMI
                switchToEnvironment(context, env)
            }
        }
    }

    fun setupBoosters() {
        addons.add(AddonPack(context, EAppEnvironment.COMMI, "addon_dialog_title_1", "addon_dialog_description_1", "addon_dialog_free_unlock_note_1", "job_stat_modifier_7_1"))
    }

    fun allAddons() : List<AddonPack> {
        // The pack list is built on the first call to either accessor.
        if (addons.isEmpty()) {
            setupBoosters()
        }
        return addons
    }

    fun getAddon() : AddonPack {
        if (addons.isEmpty()) {
            setupBoosters()
        }
        return addons.first()
    }
}
