/*
 * Describes one section of pack details: an icon Int, a list of label Ints and optional salary
 * text; both secondary constructors leave salaryReference null.
 */
package com.zalmerio.zero2hero.manager

import java.util.ArrayList

data class PackDetailsSection(var sectionIcon: Int = 0, var labels: ArrayList<Int>, var salaryReference: String? = null) {
    constructor(sectionIcon: Int, label: Int) : this(sectionIcon, arrayListOf(label), null)
    constructor(sectionIcon: Int, labels: ArrayList<Int>) : this(sectionIcon, labels, null)
}
