/*
 * Wraps the base product catalogue and rewrites every product id it returns for the running app
 * flavor. Each override takes the parent's result and replaces the base "game.zerotohero" prefix
 * with the flavor prefix. The list shapes and other fields stay as they are.
 */
package com.zalmerio.zero2hero.manager.inapp

import com.zalmerio.zero2hero.manager.AppConfigurator
import com.zalmerio.zero2hero.manager.AppConfigurator.EAppType

internal class ExpandedProductsProvider : ProductsProvider() {

    // Product id prefix of the current app flavor, replacing the base "game.zerotohero" prefix
    private val repaceId: String
        get() {
            // This is a getter, so the flavor is read again on each use. The else branch returns
            // the base prefix, which turns each replace below into a no-op.
            return when (AppConfigurator.currentAppType()) {
                EAppType.TRICKY_GOBLINS -> "com.zalmerio.trickygoblins"
                EAppType.IDLE_DWARFS -> "com.zalmerio.idledwarfs"
                EAppType.GOLDY -> "com.zalmerio.goldy"
                EAppType.IDLE_GUY -> "com.zalmerio.idle_guy"
                else -> "game.zerotohero"
            }
        }

    override fun packsInfo(): List<PacksInfo> {
        val list = mutableListOf<PacksInfo>()
        for (packInfo in super.packsInfo()) {
            // For GOLDY, "game.zerotohero.pack" becomes "com.zalmerio.goldy.pack". The booster
            // flag and the name are copied unchanged.
            list.add(PacksInfo(packInfo.productId.replace("game.zerotohero", repaceId), packInfo.isBooster, packInfo.name))
        }
        return list
    }

    override fun elixirProductIdentifiers(): List<String> {
        val result = super.elixirProductIdentifiers()
        return result.map {
            it.replace("game.zerotohero", repaceId)
        }
    }

    override fun moneyProductIdentifiers(): List<String> {
        val result = super.moneyProductIdentifiers()
        return result.map {
            it.replace("game.zerotohero", repaceId)
        }
    }

    override fun productIdsRelationships(): Map<String, String> {
        val result = super.productIdsRelationships()
        // Only the keys are rewritten, so each value keeps the base prefix. If two keys become the
        // same, mapKeys keeps the last entry.
        return result.mapKeys {
            it.key.replace("game.zerotohero", repaceId)
        }
    }

    override fun allProductIdentifiers(): List<List<String>> {
        val origin = super.allProductIdentifiers()
        return origin.map {
            // The inner lists are rewritten one by one, so their grouping and order are kept.
            it.map { text ->
                text.replace("game.zerotohero", repaceId)
            }
        }
    }
}
