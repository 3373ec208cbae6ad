/*
 * Holds one tutorial sequence read from JSON by Jackson: an id, an expression string and its
 * ordered list of steps, with unknown keys ignored.
 */
package com.zalmerio.zero2hero.manager.tutorial

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import java.util.ArrayList

@JsonIgnoreProperties(ignoreUnknown = true)
class TutorialDataSequence {
    @JsonProperty("id")
    var id: String = ""

    @JsonProperty("expression")
    var expression: String = ""

    @JsonProperty("steps")
    var steps: ArrayList<TutorialDataStep> = ArrayList()
}
