/*
 * Binds a product detail entity into the layout_product_info views. This happens either as one
 * page of a pager, through newInstance and initView, or straight into another screen's view
 * through bindProduct. newInstance stores the entity as a Serializable along with a page number.
 * initView reads both back and calls bindProduct, where the page decides which parts stay visible.
 */
package com.js.winechainfast.business.discover.yyd

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.js.library.common.util.PriceFormatter
import com.js.winechainfast.R
import com.js.winechainfast.application.ImageLoader
import com.js.winechainfast.base.fragment.BaseFragment
import com.js.winechainfast.entity.HpMallProductDetailEntity

/** One page of a product's detail ([PAGE_INFO] or [PAGE_DETAIL]), in layout_product_info. */
class ProductPageFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.layout_product_info

    override fun initView(view: View) {
        val args = requireArguments()
        // This relies on arguments put by newInstance: requireArguments throws when there are
        // none, and the cast expects the entity under KEY_PRODUCT.
        bindProduct(view, args.getSerializable(KEY_PRODUCT) as HpMallProductDetailEntity, args.getInt(KEY_PAGE))
    }

    override fun initData(savedInstanceState: Bundle?) {}

    companion object {
        const val PAGE_INFO = 0
        const val PAGE_DETAIL = 1
        private const val KEY_PRODUCT = "product"
        private const val KEY_PAGE = "page"

        @JvmStatic
        fun newInstance(entity: HpMallProductDetailEntity, page: Int) = ProductPageFragment().apply {
            arguments = Bundle().apply {
                putSerializable(KEY_PRODUCT, entity)
                putInt(KEY_PAGE, page)
            }
        }

        /**
         * Shows [entity] in [root] (layout_product_info): its picture, name, price (the SG price
         * text where it has one, else holy wine + cash), spec and stock, then its description.
         * A [page] keeps only that page's part; null shows both.
         */
        @JvmStatic
        fun bindProduct(root: View, entity: HpMallProductDetailEntity, page: Int? = null) {
            val context = root.context
            // PAGE_DETAIL hides the info block and PAGE_INFO hides the description. Any other
            // value, including null, leaves both visible. Visibility is set both ways, so a root
            // bound before returns to the right state.
            root.findViewById<View>(R.id.ll_product_info).visibility = if (page == PAGE_DETAIL) View.GONE else View.VISIBLE
            root.findViewById<View>(R.id.tv_product_desc).visibility = if (page == PAGE_INFO) View.GONE else View.VISIBLE
            ImageLoader.with(context).load(entity.specPicUrl).into(root.findViewById<ImageView>(R.id.iv_product_pic))
            root.findViewById<TextView>(R.id.tv_product_name).text = entity.productName
            // A non-empty sgPriceText is used as the price. Otherwise the wine price and the cash
            // price are each formatted to 2 places into module_product_price.
            root.findViewById<TextView>(R.id.tv_product_price).text = if (!TextUtils.isEmpty(entity.sgPriceText)) entity.sgPriceText
                else context.getString(R.string.module_product_price, PriceFormatter.formatPrice(entity.winePrice, 2, false),
                    PriceFormatter.formatPrice(entity.cashPrice, 2, false))
            root.findViewById<TextView>(R.id.tv_product_spec).text = context.getString(R.string.product_spacel_text, entity.productSpec)
            root.findViewById<TextView>(R.id.tv_product_stock).text =
                context.getString(R.string.happy_product_exchange_num, entity.storeQty, entity.specUnit)
            root.findViewById<TextView>(R.id.tv_product_desc).text = entity.productDesc
        }
    }
}
