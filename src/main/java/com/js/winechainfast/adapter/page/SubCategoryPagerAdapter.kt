/*
 * Serves RecyclerViews built in advance as pager pages, adding and removing them as the pager
 * asks.
 */
package com.js.winechainfast.adapter.page

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter

/** The pages of a category pager, one list of category icons each. */
class SubCategoryPagerAdapter(private val pages: List<RecyclerView>) : PagerAdapter() {

    override fun getCount() = pages.size

    /**
     * Each page's key object is its view, so an identity check is enough.
     */
    override fun isViewFromObject(view: View, `object`: Any) = view === `object`

    /**
     * The same instance is added again each time, since pages keeps it after it is removed.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any = pages[position].also { container.addView(it) }

    /**
     * The view is only detached from the container and stays in pages.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) = container.removeView(`object` as View)
}
