package com.js.library.widget.tablayout

import android.content.Context
import android.database.DataSetObserver
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.js.library.R

/**
 * A horizontal strip of tabs for a [ViewPager]: one tab per page titled with the adapter's page
 * title, a line under the current tab that follows the pager while it scrolls, and a tap on a tab
 * selects its page. Tabs share the width when they fit and scroll when they do not.
 */
class SlidingTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    private val tabsContainer = LinearLayout(context)
    private val indicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val indicatorHeight: Float
    /** 0 underlines the whole tab; otherwise the line is this wide and centred under it. */
    private val indicatorWidth: Float
    private val textSelectColor: Int
    private val textUnselectColor: Int
    private val textSize: Float
    private val tabPadding: Int

    private var viewPager: ViewPager? = null
    private var pagerAdapter: PagerAdapter? = null
    private var currentTab = 0
    private var currentPositionOffset = 0f

    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // While dragging, the line slides from the tab of `position` toward the next one.
            currentTab = position
            currentPositionOffset = positionOffset
            scrollToCurrentTab()
            invalidate()
        }

        override fun onPageSelected(position: Int) {
            updateTabSelection(position)
        }

        override fun onPageScrollStateChanged(state: Int) {}
    }

    private val adapterChangeListener = ViewPager.OnAdapterChangeListener { _, _, newAdapter ->
        observeAdapter(newAdapter)
        notifyDataSetChanged()
    }

    private val adapterObserver = object : DataSetObserver() {
        override fun onChanged() {
            notifyDataSetChanged()
        }
    }

    init {
        isFillViewport = true
        isHorizontalScrollBarEnabled = false
        setWillNotDraw(false)
        tabsContainer.orientation = LinearLayout.HORIZONTAL
        addView(tabsContainer, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))

        val dm = resources.displayMetrics
        val accent = ContextCompat.getColor(context, R.color.widget_accent)
        indicatorPaint.color = accent
        indicatorHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, dm)
        indicatorWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, dm)
        textSelectColor = accent
        textUnselectColor = ContextCompat.getColor(context, R.color.widget_text_primary)
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15f, dm)
        tabPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, dm).toInt()
    }

    /**
     * Binds the strip to [viewPager]: its adapter's page titles become the tabs, and the current
     * tab follows the pager. Binding again (or to another pager) drops the earlier binding.
     */
    fun setViewPager(viewPager: ViewPager) {
        this.viewPager?.let {
            it.removeOnPageChangeListener(pageChangeListener)
            it.removeOnAdapterChangeListener(adapterChangeListener)
        }
        this.viewPager = viewPager
        viewPager.addOnPageChangeListener(pageChangeListener)
        viewPager.addOnAdapterChangeListener(adapterChangeListener)
        observeAdapter(viewPager.adapter)
        notifyDataSetChanged()
    }

    /** Selects the page of tab [index] in the bound pager. */
    fun setCurrentTab(index: Int) {
        val pager = viewPager ?: return
        val count = pager.adapter?.count ?: 0
        if (index in 0 until count) {
            pager.currentItem = index
        }
    }

    private fun observeAdapter(adapter: PagerAdapter?) {
        if (pagerAdapter === adapter) return
        pagerAdapter?.unregisterDataSetObserver(adapterObserver)
        pagerAdapter = adapter
        adapter?.registerDataSetObserver(adapterObserver)
    }

    /** Rebuilds the tabs from the pager's adapter. */
    private fun notifyDataSetChanged() {
        tabsContainer.removeAllViews()
        val pager = viewPager ?: return
        val adapter = pager.adapter ?: return
        for (i in 0 until adapter.count) {
            val tab = TextView(context).apply {
                text = adapter.getPageTitle(i) ?: ""
                gravity = Gravity.CENTER
                isSingleLine = true
                setTextSize(TypedValue.COMPLEX_UNIT_PX, this@SlidingTabLayout.textSize)
                setPadding(tabPadding, 0, tabPadding, 0)
                setOnClickListener { setCurrentTab(i) }
            }
            // Weight 1 with fillViewport spreads the tabs over the width when they are narrower.
            tabsContainer.addView(tab, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f))
        }
        currentPositionOffset = 0f
        updateTabSelection(pager.currentItem)
    }

    private fun updateTabSelection(position: Int) {
        currentTab = position
        for (i in 0 until tabsContainer.childCount) {
            (tabsContainer.getChildAt(i) as TextView).apply {
                val selected = i == position
                isSelected = selected
                setTextColor(if (selected) textSelectColor else textUnselectColor)
                typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            }
        }
        scrollToCurrentTab()
        invalidate()
    }

    /** Keeps the current tab in the middle of the strip when the tabs scroll. */
    private fun scrollToCurrentTab() {
        val tab = tabsContainer.getChildAt(currentTab) ?: return
        val offset = (currentPositionOffset * tab.width).toInt()
        val target = tab.left + offset - (width - tab.width) / 2
        scrollTo(target.coerceAtLeast(0), 0)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        scrollToCurrentTab()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val tab = tabsContainer.getChildAt(currentTab) ?: return
        var left = tab.left.toFloat()
        var right = tab.right.toFloat()
        // Between two pages the line lies between their tabs, in proportion to the scroll.
        val next = tabsContainer.getChildAt(currentTab + 1)
        if (currentPositionOffset > 0f && next != null) {
            left += (next.left - tab.left) * currentPositionOffset
            right += (next.right - tab.right) * currentPositionOffset
        }
        if (indicatorWidth > 0f && indicatorWidth < right - left) {
            val center = (left + right) / 2
            left = center - indicatorWidth / 2
            right = center + indicatorWidth / 2
        }
        val bottom = height.toFloat() - paddingBottom
        canvas.drawRect(left, bottom - indicatorHeight, right, bottom, indicatorPaint)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        pagerAdapter?.unregisterDataSetObserver(adapterObserver)
        pagerAdapter = null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (viewPager != null) {
            observeAdapter(viewPager?.adapter)
            notifyDataSetChanged()
        }
    }
}
