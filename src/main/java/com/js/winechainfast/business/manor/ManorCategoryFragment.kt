package com.js.winechainfast.business.manor

import com.js.winechainfast.entity.CategoryListEntity

/** 分类: a category menu's products (WineManor/GetProductList), shown as the privilege tab shows its own. */
class ManorCategoryFragment : ManorPrivilegeFragment() {

    override fun initObservable() = viewModel.categoryProducts(menuId, categoryId, pageIndex, pageSizeLimit)

    companion object {
        @JvmStatic
        fun newInstance(menuId: Int, categoryList: List<CategoryListEntity>?, exchStatistic: ArrayList<String>?) =
            ManorCategoryFragment().apply { arguments = args(menuId, categoryList, exchStatistic) }
    }
}
