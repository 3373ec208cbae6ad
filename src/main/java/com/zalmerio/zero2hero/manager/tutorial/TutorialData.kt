package com.zalmerio.zero2hero.manager.tutorial

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import java.util.ArrayList

/**
 * The tutorial as read from tutorial_rev_2.json: its sequences in order.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class TutorialData {
    @JsonProperty("sequences")
    var sequences: ArrayList<TutorialDataSequence> = ArrayList()
}
