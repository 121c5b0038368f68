package com.js.winechainfast.business.discover.yyd

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.js.winechainfast.entity.HpMallProductDetailEntity

/** The two pages of a product's detail: 0 the product info, 1 the product detail. */
class YydProductDetailFragmentStateAdapter(
    private val entity: HpMallProductDetailEntity,
    fragmentManager: FragmentManager
) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount() = 2

    override fun getItem(position: Int) = ProductPageFragment.newInstance(entity, position)
}
