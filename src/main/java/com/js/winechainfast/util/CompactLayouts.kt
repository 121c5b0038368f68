package com.js.winechainfast.util

import com.alibaba.android.vlayout.k.i
import com.alibaba.android.vlayout.k.k
import com.alibaba.android.vlayout.k.r
import com.js.library.common.util.DensityUtils

// 布局构建工具类，统一管理 VLayout 的各种 LayoutHelper 创建
object CompactLayouts {


    /**
     * Converted once, on first access to CompactLayouts. These are separate from the same-named
     * gaps in HomeLayouts, so editing one file does not change the other.
     */
    private val smallGap = DensityUtils.dpToPx(5f)
    private val mediumGap = DensityUtils.dpToPx(10f)
    private val wideGap = DensityUtils.dpToPx(19f)
    private val largeGap = DensityUtils.dpToPx(25f)

    /**
     * Same configuration as createPaddedList. mediumGap goes both to the constructor and to w0.
     */
    fun createPaddedStack(): k {
        return k(mediumGap).apply {
            S(mediumGap, 0, mediumGap, 0)
            w0(mediumGap)
        }
    }

    fun createPaddedList(): k {
        return k(mediumGap).apply {
            S(mediumGap, 0, mediumGap, 0)
            w0(mediumGap)
        }
    }

    fun createRatioPairList(): i {
        return i(2).apply {
            // Two entries to match the 2 passed to i; 50f + 50f = 100.
            L0(floatArrayOf(50f, 50f))

            S(mediumGap, 0, mediumGap, largeGap)

            G0(mediumGap)
            K0(wideGap)
        }
    }

    fun createPlainStack(): k {
        return k().apply {
            S(mediumGap, 0, mediumGap, 0)
        }
    }

    fun createSpacedGrid(): i {
        return i(3).apply {
            S(mediumGap, 0, mediumGap, 0)
            E0(false)

            G0(smallGap)
            K0(mediumGap)
        }
    }

    fun createSpacedRow(): i {
        return i(2).apply {
            S(mediumGap, 0, mediumGap, 0)

            G0(smallGap)
            K0(mediumGap)
        }
    }

    fun createLeftInsetStack(): k {
        return k().apply {
            S(smallGap, 0, mediumGap, 0)
        }
    }

    fun createVerticalPaddedLayout(): r {
        return r().apply {
            S(0, smallGap, 0, smallGap)
        }
    }

    fun createRatioRowLayout(): i {
        return i(2).apply {
            S(mediumGap, 0, mediumGap, 0)
            L0(floatArrayOf(50f, 50f))
            G0(smallGap)
            K0(smallGap)
        }
    }
}
