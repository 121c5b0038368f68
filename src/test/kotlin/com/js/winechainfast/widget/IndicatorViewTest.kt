/*
 * Builds an IndicatorView from an attribute set and draws three dots, the second one selected,
 * onto a Canvas. It then reads back the ovals that Robolectric's shadow canvas recorded.
 */
package com.js.winechainfast.widget

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.RectF
import com.js.winechainfast.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** IndicatorView reads its four attributes: each one styles the dots it names. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class IndicatorViewTest {

    @Test
    fun attributesReadByIndexDrawTheDots() {
        // The values come as strings, as XML would give them: an alignment name, two hex colours
        // and a bare size of 10.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.indicator_alignment, "right")
            .addAttribute(R.attr.indicator_normal_color, "#999999")
            .addAttribute(R.attr.indicator_selected_color, "#C8102E")
            .addAttribute(R.attr.indicator_size, "10")
            .build()
        val view = IndicatorView(RuntimeEnvironment.getApplication(), attrs)
        view.setIndicatorCount(3)
        view.setCurrentIndicator(1)
        // In a 200 by 40 box, 10 px dots centred vertically run from y 15 to y 25.
        view.layout(0, 0, 200, 40)
        val canvas = Canvas()
        view.draw(canvas)

        // Ovals are read in draw order, so index 1 is the selected dot.
        val ovals = (0 until 3).map { shadowOf(canvas).getDrawnOval(it) }
        // right-aligned 10 px dots, one dot apart: 150, 170, 190
        assertEquals(listOf(RectF(150f, 15f, 160f, 25f), RectF(170f, 15f, 180f, 25f), RectF(190f, 15f, 200f, 25f)), ovals.map { it.oval })
        // Only the dot set by setCurrentIndicator(1) takes the selected colour.
        assertEquals(listOf(Color.parseColor("#999999"), Color.parseColor("#C8102E"), Color.parseColor("#999999")), ovals.map { it.paint.color })
    }
}
