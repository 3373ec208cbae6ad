package com.zalmerio.zero2hero.manager

import java.util.ArrayList

data class PackDetailsSection(var sectionIcon: String? = null, var labels: ArrayList<String>, var salaryReference: String? = null) {
    /**
     * Wraps a single label in a one-element list and leaves salaryReference null.
     */
    constructor(sectionIcon: String, label: String) : this(sectionIcon, arrayListOf(label), null)
    constructor(sectionIcon: String, labels: ArrayList<String>) : this(sectionIcon, labels, null)
}
