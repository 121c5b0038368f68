package com.js.winechainfast.widget

import com.js.winechainfast.widget.gridpagersnaphelper.arrangement.TwoRowArrangement
import org.junit.Assert.assertEquals
import org.junit.Test

/** A grid page's slots as paginate lays a list out, row by row across interleaved slots. */
class GridArrangementTest {

    @Test
    fun threeItemsInTwoRowsOfFourAllFindASlot() {
        assertEquals(listOf("a", null, "b", null, "c", null, null, null), TwoRowArrangement<String>(4).paginate(listOf("a", "b", "c")))
    }
}
