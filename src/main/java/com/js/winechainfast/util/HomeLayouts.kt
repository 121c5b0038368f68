package com.js.winechainfast.util

import android.view.View
import com.alibaba.android.vlayout.k.b
import com.alibaba.android.vlayout.k.i
import com.alibaba.android.vlayout.k.k
import com.alibaba.android.vlayout.k.m
import com.alibaba.android.vlayout.k.r
import com.js.library.common.util.DensityUtils
import com.js.winechainfast.R

/**
 * 主页布局
 */
object HomeLayouts {

    /**
     * Converted to pixels once, when HomeLayouts is first accessed, using the density DensityUtils
     * reports then. Every factory below shares these values, but each call builds a new helper.
     */
    private val mediumGap = DensityUtils.dpToPx(10f)
    private val smallGap = DensityUtils.dpToPx(5f)
    private val largeGap = DensityUtils.dpToPx(25f)

    fun createSixColumnGrid(): i {
        return i(6).apply {
            S(mediumGap, 0, mediumGap, 0)
            X(smallGap, smallGap, smallGap, smallGap)

            E0(true)
            // Each grid gets its own lookup instance.
            J0(HomeSpanSizeLookup())

            // The hook objects are stateless singletons, so every grid built here shares the same
            // setting and clearing pair.
            u0(b.a_2(BottomHeaderBgHookOne, ClearBgHookOne))
        }
    }

    // 前两项占 3 列，其余占 2 列
    class HomeSpanSizeLookup : i.b() {
        /**
         * Positions are measured from f(). Any position below f() + 2, including ones below f(),
         * returns 3, and every later one returns 2. With the 6 passed to i, 3 + 3 = 6 for the
         * first two and 2 + 2 + 2 = 6 for later ones, so changing 3, 2 or 6 breaks those sums.
         */
        override fun e(position: Int): Int {
            return if (position - f() < 2) 3 else 2
        }
    }

    /**
     * Same settings as createHalfRatioGridWithHeader. Only the hook objects differ, and both hook
     * pairs set the same drawable.
     */
    fun createHalfRatioGrid(): m {
        return m(3).apply {
            P0(floatArrayOf(50f))
            Q0(50f)

            S(mediumGap, 0, mediumGap, 0)
            X(smallGap, smallGap, smallGap, smallGap)

            u0(b.a_2(BottomHeaderBgHookTwo, ClearBgHookTwo))
        }
    }

    fun createHalfRatioGridWithHeader(): m {
        return m(3).apply {
            P0(floatArrayOf(50f))
            Q0(50f)
            S(mediumGap, 0, mediumGap, 0)
            X(smallGap, smallGap, smallGap, smallGap)

            u0(b.a_2(BottomHeaderBgHookThree, ClearBgHookThree))
        }
    }

    fun createEdgeInsetLayout(): r {
        return r().apply {
            S(mediumGap, mediumGap, mediumGap, 0)
        }
    }

    fun createLeftGapLayout(): r {
        return r().apply {
            S(0, mediumGap, 0, 0)
        }
    }

    fun createHomeBannerLayout(): r {
        return r().apply {
            S(mediumGap, mediumGap, mediumGap, 0)
            X(0, 0, 0, 0)

            u0(b.a_2(HomeBannerBgHookOne, ClearBgHookFour))
        }
    }

    fun createHomeBannerGridLayout(): i {
        return i(2).apply {
            S(mediumGap, mediumGap, mediumGap, 0)

            G0(0)
            K0(0)
            E0(false)
            u0(b.a_2(HomeBannerBgHookTwo, ClearBgHookFive))
        }
    }

    fun createRatioPairLayout(): i {
        return i(2).apply {
            // Two entries to match the 2 passed to i; 50f + 50f = 100.
            L0(floatArrayOf(50f, 50f))

            S(mediumGap, 0, mediumGap, largeGap)

            // 6 dp lies between smallGap (5) and mediumGap (10). It is converted on every call
            // rather than cached with the other gaps.
            G0(DensityUtils.dpToPx(6f))
            K0(mediumGap)
        }
    }

    fun createInsetLayout(): r {
        return r().apply {
            S(mediumGap, mediumGap, mediumGap, mediumGap)
            X(mediumGap, mediumGap, mediumGap, 0)
        }
    }

    fun createBottomHeaderLayout(): k {
        return k().apply {
            S(mediumGap, 0, mediumGap, 0)
            X(mediumGap, mediumGap, mediumGap, mediumGap)

            u0(b.a_2(BottomHeaderBgHookFour, ClearBgHookSix))
        }
    }

    fun createHomeBannerStackLayout(): k {
        return k().apply {
            S(mediumGap, 0, mediumGap, 0)
            X(mediumGap, mediumGap, mediumGap, mediumGap)

            u0(b.a_2(HomeBannerBgHookThree, ClearBgHookSeven))
        }
    }

    fun createBottomHeaderGridLayout(): i {
        return i(3).apply {
            S(mediumGap, 0, mediumGap, 0)
            X(mediumGap, mediumGap, mediumGap, mediumGap)

            G0(mediumGap)

            u0(b.a_2(BottomHeaderBgHookFive, ClearBgHookEight))
        }
    }

    fun createRatioHomeGridLayout(): i {
        return i(2).apply {
            L0(floatArrayOf(50f, 50f))

            S(mediumGap, 0, mediumGap, 0)
            X(mediumGap, mediumGap, mediumGap, mediumGap)

            G0(mediumGap)
            K0(0)

            u0(b.a_2(BottomHeaderBgHookSix, ClearBgHookNine))
        }
    }

    fun createFloatingLayout(): r {
        return r().apply {
            S(mediumGap, 0, mediumGap, 0)
            X(mediumGap, mediumGap, mediumGap, 0)
            s0(-1)
        }
    }

    fun createHomeBannerFlowLayout(): r {
        return r().apply {
            S(mediumGap, mediumGap, mediumGap, 0)
            X(mediumGap, mediumGap, mediumGap, mediumGap)

            u0(b.a_2(HomeBannerBgHookFour, ClearBgHookTen))
        }
    }

    fun createTopHeaderStackLayout(): r {
        return r().apply {
            S(mediumGap, mediumGap, mediumGap, 0)
            X(mediumGap, mediumGap, mediumGap, 0)

            u0(b.a_2(TopHeaderBgHook, ClearBgHookEleven))
        }
    }

    fun createGapGridLayout(): i {
        return i(2).apply {
            S(mediumGap, 0, mediumGap, 0)
            L0(floatArrayOf(50f, 50f))

            G0(smallGap)
            K0(smallGap)
        }
    }


    /**
     * Sets bottom_header_bg. BottomHeaderBgHookTwo through Six repeat this body, so a drawable
     * change must be made in each of them.
     */
    private object BottomHeaderBgHookOne : b.b_2 {
        override fun c(
            view: View,
            helper: b
        ) {
            view.setBackgroundResource(R.drawable.bottom_header_bg)
        }
    }

    /**
     * Setting null drops the drawable the paired hook set, leaving the view with no background.
     * ClearBgHookTwo through Eleven repeat this body.
     */
    private object ClearBgHookOne : b.d_2 {
        override fun b(
            view: View,
            helper: b
        ) {
            view.background = null
        }
    }

    private object BottomHeaderBgHookTwo : b.b_2 {
        override fun c(
            view: View,
            helper: b
        ) {
            view.setBackgroundResource(R.drawable.bottom_header_bg)
        }
    }

    private object ClearBgHookTwo : b.d_2 {
        override fun b(
            view: View,
            helper: b
        ) {
            view.background = null
        }
    }

    private object BottomHeaderBgHookThree : b.b_2 {
        override fun c(
            view: View,
            helper: b
        ) {
            view.setBackgroundResource(R.drawable.bottom_header_bg)
        }
    }

    private object ClearBgHookThree : b.d_2 {
        override fun b(
            view: View,
            helper: b
        ) {
            view.background = null
        }
    }

    /**
     * Sets home_banner_bg. HomeBannerBgHookTwo, Three and Four repeat this body.
     */
    private object HomeBannerBgHookOne : b.b_2 {
        override fun c(
            view: View,
            helper: b
        ) {
            view.setBackgroundResource(R.drawable.home_banner_bg)
        }
    }

    private object ClearBgHookFour : b.d_2 {
        override fun b(
            view: View,
            helper: b
        ) {
            view.background = null
        }
    }

    private object HomeBannerBgHookTwo : b.b_2 {
        override fun c(
            view: View,
            helper: b
        ) {
            view.setBackgroundResource(R.drawable.home_banner_bg)
        }
    }

    private object ClearBgHookFive : b.d_2 {
        override fun b(
            view: View,
            helper: b
        ) {
            view.background = null
        }
    }

    private object BottomHeaderBgHookFour : b.b_2 {
        override fun c(
            view: View,
            helper: b
        ) {
            view.setBackgroundResource(R.drawable.bottom_header_bg)
        }
    }

    private object ClearBgHookSix : b.d_2 {
        override fun b(
            view: View,
            helper: b
        ) {
            view.background = null
        }
    }

    private object HomeBannerBgHookThree : b.b_2 {
        override fun c(
            view: View,
            helper: b
        ) {
            view.setBackgroundResource(R.drawable.home_banner_bg)
        }
    }

    private object ClearBgHookSeven : b.d_2 {
        override fun b(
            view: View,
            helper: b
        ) {
            view.background = null
        }
    }

    private object BottomHeaderBgHookFive : b.b_2 {
        override fun c(
            view: View,
            helper: b
        ) {
            view.setBackgroundResource(R.drawable.bottom_header_bg)
        }
    }

    private object ClearBgHookEight : b.d_2 {
        override fun b(
            view: View,
            helper: b
        ) {
            view.background = null
        }
    }

    private object BottomHeaderBgHookSix : b.b_2 {
        override fun c(
            view: View,
            helper: b
        ) {
            view.setBackgroundResource(R.drawable.bottom_header_bg)
        }
    }

    private object ClearBgHookNine : b.d_2 {
        override fun b(
            view: View,
            helper: b
        ) {
            view.background = null
        }
    }

    private object HomeBannerBgHookFour : b.b_2 {
        override fun c(
            view: View,
            helper: b
        ) {
            view.setBackgroundResource(R.drawable.home_banner_bg)
        }
    }

    private object ClearBgHookTen : b.d_2 {
        override fun b(
            view: View,
            helper: b
        ) {
            view.background = null
        }
    }

    /**
     * The only hook that uses top_header_bg. It is passed with ClearBgHookEleven in
     * createTopHeaderStackLayout.
     */
    private object TopHeaderBgHook : b.b_2 {
        override fun c(
            view: View,
            helper: b
        ) {
            view.setBackgroundResource(R.drawable.top_header_bg)
        }
    }

    private object ClearBgHookEleven : b.d_2 {
        override fun b(
            view: View,
            helper: b
        ) {
            view.background = null
        }
    }
}
