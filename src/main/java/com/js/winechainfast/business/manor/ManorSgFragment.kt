/*
 * Reuses ManorPrivilegeFragment's grid, strip header and paging for an SG menu. It swaps in
 * ManorSgAdapter and sends product taps to SgMallProductActivity. newInstance passes no category
 * list, so the category row stays hidden.
 */
package com.js.winechainfast.business.manor

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.js.winechainfast.R
import com.js.winechainfast.adapter.list.ManorSgAdapter
import com.js.winechainfast.business.manor.sgmall.SgMallProductActivity
import com.js.winechainfast.entity.ManorMenuProductEntity

/** The SG mall tab: the SG menu's products (WineManor/GetMenuProductList); one opens as an SG mall product. */
class ManorSgFragment : ManorPrivilegeFragment() {

    /**
     * Same row layout as the parent; only the adapter class differs.
     */
    override val quickAdapter: BaseQuickAdapter<ManorMenuProductEntity, BaseViewHolder> = ManorSgAdapter(R.layout.item_manor_menu_product)

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = quickAdapter.getItem(position)
        // Opens the detail screen in SG mode instead of the manor product detail.
        SgMallProductActivity.start(context, item.productId, item.productSpecId)
    }

    companion object {
        @JvmStatic
        fun newInstance(menuId: Int, exchStatistic: ArrayList<String>?) =
            ManorSgFragment().apply { arguments = args(menuId, null, exchStatistic) }
    }
}
