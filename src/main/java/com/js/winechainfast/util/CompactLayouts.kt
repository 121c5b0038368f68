/*
 * Builds vlayout LayoutHelper objects for list and grid sections, and every call returns a newly
 * configured helper. The helpers share nothing except four pixel gaps. Margins are passed in left,
 * top, right, bottom order, and a section picks a tighter or looser spacing by choosing among the
 * gaps.
 */
package com.js.winechainfast.util

import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.js.library.common.util.DensityUtils

// 布局构建工具类，统一管理 VLayout 的各种 LayoutHelper 创建
object CompactLayouts {


    /**
     * Kotlin evaluates these once, on first access of the object, so every helper built afterwards
     * reuses the same pixel Ints that setMargin and the gap setters take.
     */
    private val smallGap = DensityUtils.dpToPx(5f)
    private val mediumGap = DensityUtils.dpToPx(10f)
    private val wideGap = DensityUtils.dpToPx(19f)
    private val largeGap = DensityUtils.dpToPx(25f)

    /**
     * Same configuration as createPaddedList. mediumGap goes both to the constructor and to setDividerHeight.
     */
    fun createPaddedStack(): LinearLayoutHelper {
        return LinearLayoutHelper(mediumGap).apply {
            setMargin(mediumGap, 0, mediumGap, 0)
            setDividerHeight(mediumGap)
        }
    }

    fun createPaddedList(): LinearLayoutHelper {
        return LinearLayoutHelper(mediumGap).apply {
            setMargin(mediumGap, 0, mediumGap, 0)
            setDividerHeight(mediumGap)
        }
    }

    fun createRatioPairList(): GridLayoutHelper {
        return GridLayoutHelper(2).apply {
            // Two entries to match the 2 passed to GridLayoutHelper; 50f + 50f = 100.
            setWeights(floatArrayOf(50f, 50f))

            // The largeGap bottom margin leaves space under the last row before the next section
            // starts, and rows are spaced wider (wideGap) than columns (mediumGap).
            setMargin(mediumGap, 0, mediumGap, largeGap)

            setHGap(mediumGap)
            setVGap(wideGap)
        }
    }

    fun createPlainStack(): LinearLayoutHelper {
        // No divider height is passed here, so stacked items get no spacing between them.
        return LinearLayoutHelper().apply {
            setMargin(mediumGap, 0, mediumGap, 0)
        }
    }

    fun createSpacedGrid(): GridLayoutHelper {
        return GridLayoutHelper(3).apply {
            setMargin(mediumGap, 0, mediumGap, 0)
            // With auto-expand off, a last row of one or two items keeps the one-third column
            // width instead of stretching across the row.
            setAutoExpand(false)

            setHGap(smallGap)
            setVGap(mediumGap)
        }
    }

    fun createSpacedRow(): GridLayoutHelper {
        return GridLayoutHelper(2).apply {
            setMargin(mediumGap, 0, mediumGap, 0)

            setHGap(smallGap)
            setVGap(mediumGap)
        }
    }

    fun createLeftInsetStack(): LinearLayoutHelper {
        return LinearLayoutHelper().apply {
            // Asymmetric insets: items sit smallGap from the left edge and mediumGap from the
            // right.
            setMargin(smallGap, 0, mediumGap, 0)
        }
    }

    fun createVerticalPaddedLayout(): SingleLayoutHelper {
        return SingleLayoutHelper().apply {
            // Only top and bottom are set, so the single item keeps the full width.
            setMargin(0, smallGap, 0, smallGap)
        }
    }

    fun createRatioRowLayout(): GridLayoutHelper {
        return GridLayoutHelper(2).apply {
            setMargin(mediumGap, 0, mediumGap, 0)
            setWeights(floatArrayOf(50f, 50f))
            setHGap(smallGap)
            setVGap(smallGap)
        }
    }
}
