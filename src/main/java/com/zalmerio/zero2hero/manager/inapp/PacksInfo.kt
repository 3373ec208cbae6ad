package com.zalmerio.zero2hero.manager.inapp

/**
 * A pack product of the catalogue: its product id, whether it is a career booster (false for the
 * starter pack) and its analytics name.
 */
data class PacksInfo(val productId: String, val isBooster: Boolean, val name: String)
