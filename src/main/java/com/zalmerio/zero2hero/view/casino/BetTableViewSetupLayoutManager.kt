package com.zalmerio.zero2hero.view.casino

/**
 * Cells of the betting table (6 columns x 14 rows), by adapter position (see BetTableAdapter):
 * row 0 holds zero over the number columns; rows 1-12 hold the even-money fields (column 0, two
 * rows each), the dozens (column 1, four rows each) and the numbers 1-36 (columns 2-4, three per
 * row); row 13 holds the three column bets. Empty positions fill the corners.
 */
object BetTableViewSetupLayoutManager : SpannedGridLayoutManager.GridSpanLookup {
    private val evenMoneyPositions = listOf(4, 9, 16, 27, 31, 39)
    private val dozenPositions = listOf(5, 20, 35)
    private val otherPositions = setOf(0, 1, 2, 3, 49, 50, 51, 52, 53)

    /**
     * Adapter positions of the numbers 1..36, in order.
     */
    private val numberPositions = (0 until 54).filter {
        it !in evenMoneyPositions && it !in dozenPositions && it !in otherPositions
    }

    override fun getSpanInfo(position: Int): SpannedGridLayoutManager.SpanInfo {
        val evenMoney = evenMoneyPositions.indexOf(position)
        if (evenMoney >= 0) {
            return SpannedGridLayoutManager.SpanInfo(0, 1 + evenMoney * 2, 1, 2)
        }
        val dozen = dozenPositions.indexOf(position)
        if (dozen >= 0) {
            return SpannedGridLayoutManager.SpanInfo(1, 1 + dozen * 4, 1, 4)
        }
        val number = numberPositions.indexOf(position)
        if (number >= 0) {
            return SpannedGridLayoutManager.SpanInfo(2 + number % 3, 1 + number / 3)
        }
        return when (position) {
            0 -> SpannedGridLayoutManager.SpanInfo(0, 0)
            1 -> SpannedGridLayoutManager.SpanInfo(1, 0)
            2 -> SpannedGridLayoutManager.SpanInfo(2, 0, 3, 1)
            49 -> SpannedGridLayoutManager.SpanInfo(0, 13)
            50 -> SpannedGridLayoutManager.SpanInfo(1, 13)
            51, 52, 53 -> SpannedGridLayoutManager.SpanInfo(2 + position - 51, 13)
            else -> SpannedGridLayoutManager.SpanInfo(5, 0)
        }
    }
}
