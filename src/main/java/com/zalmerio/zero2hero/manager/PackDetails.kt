/*
 * Holds the list of sections that make up one pack's details.
 */
package com.zalmerio.zero2hero.manager

import java.util.ArrayList

data class PackDetails(var sections: ArrayList<PackDetailsSection>)
