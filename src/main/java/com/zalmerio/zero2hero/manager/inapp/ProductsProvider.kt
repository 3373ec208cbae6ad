package com.zalmerio.zero2hero.manager.inapp

import android.content.Context
import com.zalmerio.zero2hero.engine.LifeEngine
import com.zalmerio.zero2hero.engine.model.boosters.Booster
import com.zalmerio.zero2hero.manager.PackDetails
import com.zalmerio.zero2hero.manager.PackDetailsSection
import com.zalmerio.zero2hero.util.ResourceHelper

/**
 * The in-app product catalogue. Ids ending in ".c" are consumable; the others are bought once.
 * The list order matches the images and texts PurchaseManager gives each group.
 * ExpandedProductsProvider, the instance in use, rewrites the "game.zerotohero" prefix per app type.
 */
open class ProductsProvider {

    companion object {
        private const val PREFIX = "game.zerotohero.product"

        val instance: ProductsProvider by lazy { ExpandedProductsProvider() }
    }

    open fun moneyProductIdentifiers(): List<String> = (1..6).map { "$PREFIX.money.$it.c" }

    open fun chipsProductIdentifiers(): List<String> = (1..3).map { "$PREFIX.chips_pack_$it.c" }

    open fun elixirProductIdentifiers(): List<String> =
        listOf("$PREFIX.elixir.30min.c", "$PREFIX.elixir.5hours.c", "$PREFIX.elixir.48hours.c")

    open fun salaryProductIdentifiers(): List<String> =
        listOf("$PREFIX.salary.30min.c", "$PREFIX.salary.5hours.c", "$PREFIX.salary.48hours.c", "$PREFIX.salary.infinite")

    /**
     * Product id to the identifier of the donate modifier it unlocks (also its timing identifier).
     */
    open fun productIdsRelationships(): Map<String, String> = mapOf("$PREFIX.casino_pro" to "education_stat_modifier_15")

    open fun modifiersProductIdentifiers(): List<String> = productIdsRelationships().keys.toList()

    open fun addonsProductIdentifiers(): List<String> = listOf("$PREFIX.addon.commi.1")

    open fun packsInfo(): List<PacksInfo> = listOf(
        PacksInfo("$PREFIX.pack.starter.1.c", false, "starter_pack"),
        PacksInfo("$PREFIX.pack.career.4.c", true, "career_pack_4"),
        PacksInfo("$PREFIX.pack.career.9.c", true, "career_pack_9"),
        PacksInfo("$PREFIX.pack.career.3.c", true, "career_pack_3"),
        PacksInfo("$PREFIX.pack.career.5.c", true, "career_pack_5"),
        PacksInfo("$PREFIX.pack.career.6.c", true, "career_pack_6"),
        PacksInfo("$PREFIX.pack.career.7.c", true, "career_pack_7")
    )

    /**
     * One id per PackType, in PackType order.
     */
    open fun packsProductIdentifiers(): List<String> = packsInfo().map { it.productId }

    open fun allProductIdentifiers(): List<List<String>> = listOf(
        moneyProductIdentifiers(), chipsProductIdentifiers(), elixirProductIdentifiers(),
        salaryProductIdentifiers(), modifiersProductIdentifiers(), packsProductIdentifiers(),
        addonsProductIdentifiers()
    )

    fun getPack(productId: String): PacksInfo? = packsInfo().firstOrNull { it.productId == productId }

    /**
     * What a bought career pack grants: each applicable stat gets the booster's modifier applied.
     * Null for a pack that applies no modifier (the starter pack gives its related products).
     */
    open fun careerBooster(booster: Booster): ((Context) -> Runnable)? {
        if (booster.applicableStats.isEmpty()) return null
        return { context ->
            Runnable {
                val engine = LifeEngine.getSharedEngine(context)
                for ((statId, modifierId) in booster.applicableStats) {
                    engine.getModifierWithIdentifier(modifierId, statId)?.let {
                        engine.applyStatModifier(context, it, false)
                    }
                }
            }
        }
    }

    /**
     * One section per info_details entry: the icon of its first modifier and the modifier titles.
     * A job section also names its first modifier so the dialog can show that job's salary.
     */
    open fun packDetails(context: Context, booster: Booster): PackDetails? {
        if (booster.infoDetails.isEmpty()) return null
        val sections = ArrayList<PackDetailsSection>()
        for (item in booster.infoDetails) {
            val first = item.modifiers.firstOrNull() ?: continue
            val labels = ArrayList(item.modifiers.map { ResourceHelper.getStringId(context, it) })
            sections.add(PackDetailsSection(ResourceHelper.getDrawableResource(context, first), labels,
                    if (item.stat == "job_stat") first else null))
        }
        return PackDetails(sections)
    }
}
