package com.zalmerio.zero2hero.manager

/**
 * Kind of a booster pack. The ordinal is the booster JSON "type", the index into the booster
 * pack products and the key of a pack's trigger state in SessionSettings, so the order stays.
 */
enum class PackType {
    STARTER_PACK,
    BOOSTER_PACK_1,
    BOOSTER_PACK_2,
    BOOSTER_PACK_3,
    BOOSTER_PACK_4,
    BOOSTER_PACK_5,
    BOOSTER_PACK_6
}
