/*
 * Describes a booster pack as read from JSON by Jackson. Each annotated private field receives one
 * JSON key, unknown keys are ignored, and a read-only property exposes each field. Fields missing
 * from the JSON keep their initial values, such as two cycles for both trigger delays and an empty
 * trigger modifier.
 */
package com.zalmerio.zero2hero.engine.model.boosters

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.zalmerio.zero2hero.manager.PackType

@JsonIgnoreProperties(ignoreUnknown = true)
class Booster {
    @JsonProperty("related_products")
    private var _relatedProducts: Array<String>? = null
    get() = field
    val relatedProducts: Array<String>? get() = _relatedProducts

    @JsonProperty("info_details")
    private var _infoDetails: Array<BoosterDetailItem> = arrayOf()
    get() = field
    val infoDetails: Array<BoosterDetailItem> get() = _infoDetails

    @JsonProperty("trigger_modifier")
    private var _triggerModifier: String = ""
        get() = field
    val triggerModifier: String get() = _triggerModifier

    @JsonProperty("boundary_modifier")
    private var _boundaryModifier: String? = null
        get() = field
    val boundaryModifier: String? get() = _boundaryModifier

    @JsonProperty("trigger_modifier_cycles")
    private var _triggerModifierCycles: Int = 2
        get() = field
    val triggerModifierCycles: Int get() = _triggerModifierCycles

    @JsonProperty("trigger_popup_modifier")
    private var _triggerPopupModifier: String = ""
        get() = field
    val triggerPopupModifier: String get() = _triggerPopupModifier

    @JsonProperty("trigger_popup_modifier_cycles")
    private var _triggerPopupModifierCycles: Int = 2
        get() = field
    val triggerPopupModifierCycles: Int get() = _triggerPopupModifierCycles

    @JsonProperty("applicable_stats")
    private var _applicableStats: HashMap<String, String> = HashMap()
        get() = field
    /**
     * Returns the stored map itself, so callers can change this booster's stats.
     */
    val applicableStats: HashMap<String, String> get() = _applicableStats

    @JsonProperty("duration")
    private var _duration: Long = 0
        get() = field
    val duration: Long get() = _duration

    @JsonProperty("type")
    private var _rawType: Int = 0
        get() = field
    /**
     * Treats the raw number as an index into PackType.values(), so 0 gives the first constant. A
     * value outside the enum's range throws when this property is read, not when the JSON is
     * parsed.
     */
    val type: PackType get() = PackType.values()[_rawType]

    @JsonIgnoreProperties(ignoreUnknown = true)
    class BoosterDetailItem {
        @JsonProperty("stat")
        private var _stat: String = ""
            get() = field
        val stat: String get() = _stat

        @JsonProperty("modifiers")
        private var _modifiers: Array<String> = arrayOf()
            get() = field
        val modifiers: Array<String> get() = _modifiers
    }
}
