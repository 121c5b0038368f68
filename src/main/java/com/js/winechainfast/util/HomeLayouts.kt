/*
 * Builds the vlayout LayoutHelper for each home-screen section by setting margins, padding, spans,
 * weights and gaps in pixels converted from dp. Many helpers attach a DefaultLayoutViewHelper that
 * pairs one of three bind hooks with ClearBgHook on unbind. Each bind hook paints a drawable on
 * the section's background view. The hooks are stateless singletons, so every helper that
 * references one shares the same instance. Each factory call returns a new helper, so sections
 * never share layout state.
 */
package com.js.winechainfast.util

import android.view.View
import com.alibaba.android.vlayout.layout.BaseLayoutHelper
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.alibaba.android.vlayout.layout.OnePlusNLayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.js.library.common.util.DensityUtils
import com.js.winechainfast.R

/**
 * 主页布局
 */
object HomeLayouts {

    /**
     * These values are computed once when the object is first accessed and are kept separately
     * from the gaps in CompactLayouts.
     */
    private val mediumGap = DensityUtils.dpToPx(10f)
    private val smallGap = DensityUtils.dpToPx(5f)
    private val largeGap = DensityUtils.dpToPx(25f)

    fun createSixColumnGrid(): GridLayoutHelper {
        return GridLayoutHelper(6).apply {
            setMargin(mediumGap, 0, mediumGap, 0)
            // The margin lies outside the background view that BottomHeaderBgHook paints and the
            // padding lies inside it, so the drawable shows a smallGap border around the cells.
            setPadding(smallGap, smallGap, smallGap, smallGap)

            // Auto-expand only matters for a short last row. With four items, the two later items
            // take 2 + 2 = 4 of 6 spans, and auto-expand stretches them across the full row.
            setAutoExpand(true)
            // Each helper gets its own lookup instance, because the lookup holds the startPosition
            // it measures from.
            setSpanSizeLookup(HomeSpanSizeLookup())

            setLayoutViewHelper(BaseLayoutHelper.DefaultLayoutViewHelper(BottomHeaderBgHook, ClearBgHook))
        }
    }

    // 前两项占 3 列，其余占 2 列
    class HomeSpanSizeLookup : GridLayoutHelper.SpanSizeLookup() {
        /**
         * Positions are measured from startPosition. Any position below startPosition + 2, including ones below it,
         * returns 3, and every later one returns 2. With the 6 passed to GridLayoutHelper, 3 + 3 = 6 for the
         * first two and 2 + 2 + 2 = 6 for later ones, so changing 3, 2 or 6 breaks those sums.
         */
        override fun getSpanSize(position: Int): Int {
            // For a section starting at adapter position 8, positions 8 and 9 return 3, and
            // positions 10 onward return 2.
            return if (position - startPosition < 2) 3 else 2
        }
    }

    /** Same settings as createHalfRatioGridWithHeader. */
    fun createHalfRatioGrid(): OnePlusNLayoutHelper {
        // The 3 fixes this section at three children, and the single column weight of 50, a
        // percentage in vlayout, gives the first column half the width.
        return OnePlusNLayoutHelper(3).apply {
            setColWeights(floatArrayOf(50f))
            setRowWeight(50f)

            setMargin(mediumGap, 0, mediumGap, 0)
            setPadding(smallGap, smallGap, smallGap, smallGap)

            setLayoutViewHelper(BaseLayoutHelper.DefaultLayoutViewHelper(BottomHeaderBgHook, ClearBgHook))
        }
    }

    fun createHalfRatioGridWithHeader(): OnePlusNLayoutHelper {
        return OnePlusNLayoutHelper(3).apply {
            setColWeights(floatArrayOf(50f))
            setRowWeight(50f)
            setMargin(mediumGap, 0, mediumGap, 0)
            setPadding(smallGap, smallGap, smallGap, smallGap)

            setLayoutViewHelper(BaseLayoutHelper.DefaultLayoutViewHelper(BottomHeaderBgHook, ClearBgHook))
        }
    }

    fun createEdgeInsetLayout(): SingleLayoutHelper {
        return SingleLayoutHelper().apply {
            // The top margin separates this item from the section above, and with no bottom margin
            // the next section follows directly.
            setMargin(mediumGap, mediumGap, mediumGap, 0)
        }
    }

    fun createLeftGapLayout(): SingleLayoutHelper {
        return SingleLayoutHelper().apply {
            // Only a top margin is set, so the item spans the full width with mediumGap above it.
            setMargin(0, mediumGap, 0, 0)
        }
    }

    fun createHomeBannerLayout(): SingleLayoutHelper {
        return SingleLayoutHelper().apply {
            setMargin(mediumGap, mediumGap, mediumGap, 0)
            // Zero padding lets the content cover the whole area that HomeBannerBgHook paints.
            setPadding(0, 0, 0, 0)

            setLayoutViewHelper(BaseLayoutHelper.DefaultLayoutViewHelper(HomeBannerBgHook, ClearBgHook))
        }
    }

    fun createHomeBannerGridLayout(): GridLayoutHelper {
        return GridLayoutHelper(2).apply {
            setMargin(mediumGap, mediumGap, mediumGap, 0)

            // Zero gaps and no auto-expand keep the two cells edge to edge in equal columns, and a
            // single item in the last row stays half width.
            setHGap(0)
            setVGap(0)
            setAutoExpand(false)
            setLayoutViewHelper(BaseLayoutHelper.DefaultLayoutViewHelper(HomeBannerBgHook, ClearBgHook))
        }
    }

    fun createRatioPairLayout(): GridLayoutHelper {
        return GridLayoutHelper(2).apply {
            // Two entries to match the 2 passed to GridLayoutHelper; 50f + 50f = 100.
            setWeights(floatArrayOf(50f, 50f))

            setMargin(mediumGap, 0, mediumGap, largeGap)

            // This 6 dp column gap is converted on every call instead of being stored with the
            // other gaps.
            setHGap(DensityUtils.dpToPx(6f))
            setVGap(mediumGap)
        }
    }

    fun createInsetLayout(): SingleLayoutHelper {
        return SingleLayoutHelper().apply {
            setMargin(mediumGap, mediumGap, mediumGap, mediumGap)
            // The bottom padding is zero while the other sides get mediumGap, so content reaches
            // the bottom edge of the inset area and the bottom margin alone spaces the next
            // section.
            setPadding(mediumGap, mediumGap, mediumGap, 0)
        }
    }

    fun createBottomHeaderLayout(): LinearLayoutHelper {
        return LinearLayoutHelper().apply {
            setMargin(mediumGap, 0, mediumGap, 0)
            // Padding on all four sides keeps the stacked items inside the edges of the
            // bottom_header_bg drawable.
            setPadding(mediumGap, mediumGap, mediumGap, mediumGap)

            setLayoutViewHelper(BaseLayoutHelper.DefaultLayoutViewHelper(BottomHeaderBgHook, ClearBgHook))
        }
    }

    fun createHomeBannerStackLayout(): LinearLayoutHelper {
        return LinearLayoutHelper().apply {
            setMargin(mediumGap, 0, mediumGap, 0)
            setPadding(mediumGap, mediumGap, mediumGap, mediumGap)

            setLayoutViewHelper(BaseLayoutHelper.DefaultLayoutViewHelper(HomeBannerBgHook, ClearBgHook))
        }
    }

    fun createBottomHeaderGridLayout(): GridLayoutHelper {
        return GridLayoutHelper(3).apply {
            setMargin(mediumGap, 0, mediumGap, 0)
            setPadding(mediumGap, mediumGap, mediumGap, mediumGap)

            // Only the horizontal gap is set, so rows of this three-column grid use the helper's
            // default vertical gap.
            setHGap(mediumGap)

            setLayoutViewHelper(BaseLayoutHelper.DefaultLayoutViewHelper(BottomHeaderBgHook, ClearBgHook))
        }
    }

    fun createRatioHomeGridLayout(): GridLayoutHelper {
        return GridLayoutHelper(2).apply {
            setWeights(floatArrayOf(50f, 50f))

            setMargin(mediumGap, 0, mediumGap, 0)
            setPadding(mediumGap, mediumGap, mediumGap, mediumGap)

            setHGap(mediumGap)
            // A vGap of 0 keeps rows touching, so hGap alone separates the two equal columns.
            setVGap(0)

            setLayoutViewHelper(BaseLayoutHelper.DefaultLayoutViewHelper(BottomHeaderBgHook, ClearBgHook))
        }
    }

    fun createFloatingLayout(): SingleLayoutHelper {
        return SingleLayoutHelper().apply {
            setMargin(mediumGap, 0, mediumGap, 0)
            setPadding(mediumGap, mediumGap, mediumGap, 0)
            // The background here is a plain color set on the helper itself, so no bind or unbind
            // hook is involved.
            setBgColor(-1)
        }
    }

    fun createHomeBannerFlowLayout(): SingleLayoutHelper {
        return SingleLayoutHelper().apply {
            setMargin(mediumGap, mediumGap, mediumGap, 0)
            setPadding(mediumGap, mediumGap, mediumGap, mediumGap)

            setLayoutViewHelper(BaseLayoutHelper.DefaultLayoutViewHelper(HomeBannerBgHook, ClearBgHook))
        }
    }

    fun createTopHeaderStackLayout(): SingleLayoutHelper {
        return SingleLayoutHelper().apply {
            setMargin(mediumGap, mediumGap, mediumGap, 0)
            // The zero bottom padding lets content run to the lower edge of the area painted by
            // TopHeaderBgHook.
            setPadding(mediumGap, mediumGap, mediumGap, 0)

            setLayoutViewHelper(BaseLayoutHelper.DefaultLayoutViewHelper(TopHeaderBgHook, ClearBgHook))
        }
    }

    fun createGapGridLayout(): GridLayoutHelper {
        return GridLayoutHelper(2).apply {
            setMargin(mediumGap, 0, mediumGap, 0)
            setWeights(floatArrayOf(50f, 50f))

            setHGap(smallGap)
            setVGap(smallGap)
        }
    }

    /** Sets bottom_header_bg. */
    private object BottomHeaderBgHook : BaseLayoutHelper.LayoutViewBindListener {
        override fun onBind(
            view: View,
            helper: BaseLayoutHelper
        ) {
            // This runs each time the section's background view is bound and ignores the helper
            // argument, which is why one instance can serve every helper that uses it.
            view.setBackgroundResource(R.drawable.bottom_header_bg)
        }
    }

    /**
     * Setting null drops the drawable the paired hook set, leaving the view with no background.
     */
    private object ClearBgHook : BaseLayoutHelper.LayoutViewUnBindListener {
        override fun onUnbind(
            view: View,
            helper: BaseLayoutHelper
        ) {
            // This runs on unbind for every hook pairing in this object, whichever drawable was
            // set.
            view.background = null
        }
    }

    /** Sets home_banner_bg. */
    private object HomeBannerBgHook : BaseLayoutHelper.LayoutViewBindListener {
        override fun onBind(
            view: View,
            helper: BaseLayoutHelper
        ) {
            // This is the bind hook for the banner-style helpers, and its unbind counterpart is
            // ClearBgHook.
            view.setBackgroundResource(R.drawable.home_banner_bg)
        }
    }

    /**
     * The only hook that uses top_header_bg, in createTopHeaderStackLayout.
     */
    private object TopHeaderBgHook : BaseLayoutHelper.LayoutViewBindListener {
        override fun onBind(
            view: View,
            helper: BaseLayoutHelper
        ) {
            // Like the other bind hooks, it reads only the view, so the same object can back any
            // number of helpers.
            view.setBackgroundResource(R.drawable.top_header_bg)
        }
    }
}
