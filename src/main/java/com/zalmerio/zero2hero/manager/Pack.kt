/*
 * Builds one purchasable booster pack from a Booster model. It copies the model's trigger, popup,
 * boundary and duration settings into mutable fields. It resolves the pack's own product, its
 * related products and its details through shared managers. It also holds a closure that opens the
 * right pack screen.
 */
package com.zalmerio.zero2hero.manager

import android.content.Context
import com.zalmerio.zero2hero.engine.model.boosters.Booster
import com.zalmerio.zero2hero.manager.inapp.Product
import com.zalmerio.zero2hero.manager.inapp.ProductsProvider
import com.zalmerio.zero2hero.manager.inapp.PurchaseManager
import com.zalmerio.zero2hero.manager.router.Router

class Pack(boosterModel: Booster, context: Context) {
    var packType: PackType = boosterModel.type
    var triggerModifier: String = boosterModel.triggerModifier
    var triggerModifierDelay: Int = boosterModel.triggerModifierCycles
    var triggerPopupModifier: String? = boosterModel.triggerPopupModifier
    var triggerPopupModifierDelay: Int = boosterModel.triggerPopupModifierCycles
    var boundaryModifier: String? = boosterModel.boundaryModifier

    var duration: Long = boosterModel.duration
    /**
     * The main product is looked up once, by the pack's type.
     */
    var product: Product = BoosterPacksManager.productByPack(context, boosterModel.type)
    var relatedProducts: ArrayList<Product>? = arrayListOf()

    init {
        // Related product ids that PurchaseManager cannot find are dropped by mapNotNull. If the
        // model has no related list, the field keeps its empty list rather than null.
        boosterModel.relatedProducts?.let { boosterModelRelatedProducts->
            boosterModelRelatedProducts.mapNotNull { relatedProductId->
                PurchaseManager.getSharedManager(context).findProduct(relatedProductId)
            }.let {
                relatedProducts = ArrayList(it)
            }
        }
    }

    /**
     * This closure does nothing while no router or base activity interface is set. A starter pack
     * opens its own screen; any other type opens the upgrade screen for that type.
     */
    var showClosure = Runnable {
        (Router.sharedRouter?.baseActivityInterface)?.also {
            if(boosterModel.type == PackType.STARTER_PACK){
                it.showStarterPack()
            }else{
                it.showUpgradePack(boosterModel.type)
            }
        }
    }

    /**
     * The booster action is built later, from a Context, and returns a Runnable to execute.
     */
    var booster: ((Context) -> Runnable)? = ProductsProvider.instance.careerBooster(boosterModel)

    var packDetails: PackDetails? = ProductsProvider.instance.packDetails(context, boosterModel)
}
