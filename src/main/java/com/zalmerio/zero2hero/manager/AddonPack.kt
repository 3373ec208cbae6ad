/*
 * Holds one add-on pack's environment, its dialog text keys and the job that unlocks it for free.
 * Both canFreeUnlock overloads return true when job_stat holds an experience with that job id. The
 * one-argument form reads the shared engine's session and returns false when there is none.
 */
package com.zalmerio.zero2hero.manager

import android.content.Context

import com.zalmerio.zero2hero.engine.LifeEngine
import com.zalmerio.zero2hero.engine.session.Session
import com.zalmerio.zero2hero.manager.inapp.Product
import com.zalmerio.zero2hero.manager.inapp.PurchaseManager

class AddonPack(context: Context, type: EAppEnvironment, titleKey: String, detailsKey: String, unlockNote: String, unlockJobId: String) {
    val type = type
    val titleKey = titleKey
    val detailsKey = detailsKey
    val unlockNote = unlockNote
    val unlockJobId = unlockJobId
    var product: Product

    init {
        // Every pack takes the first add-on product, so construction needs PurchaseManager's
        // add-on product list to be non-null and non-empty, or it throws.
        product = PurchaseManager.getSharedManager(context).addonsPackProducts!!.first()
    }

    fun canFreeUnlock(context: Context) : Boolean {
        val session = LifeEngine.getSharedEngine(context).session ?: return false
        val stat = session.getStat("job_stat")
        return stat.modifierExperiencesList.any { i -> i.identifier == unlockJobId }
    }

    fun canFreeUnlock(context: Context, inSession: Session) : Boolean {
        val stat = inSession.getStat("job_stat")
        return stat.modifierExperiencesList.any { i -> i.identifier == unlockJobId }
    }
}
