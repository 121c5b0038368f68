/*
 * Serves a fixed list of fragments to a ViewPager, with titles at matching positions. Only the
 * current page is resumed.
 */
package com.js.winechainfast.adapter.page

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/** ViewPager pages: [fragments], titled by [titles] at the same positions. */
class CommonFragmentStateAdapter(
    fragmentManager: FragmentManager,
    private val fragments: List<Fragment>,
    private val titles: List<String>
) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount() = fragments.size

    override fun getItem(position: Int) = fragments[position]

    /**
     * When titles is shorter than fragments, the pages past its end get a null title.
     */
    override fun getPageTitle(position: Int): CharSequence? = titles.getOrNull(position)
}
