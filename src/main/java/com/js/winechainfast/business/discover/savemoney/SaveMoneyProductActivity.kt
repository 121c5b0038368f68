package com.js.winechainfast.business.discover.savemoney

import android.content.Context
import com.js.winechainfast.business.discover.winechainmall.MallProductDetailActivity

/** A save-money (FindMall) product: the mall product screen on FindMall/GetProductDetail. */
object SaveMoneyProductActivity {
    @JvmStatic
    fun start(context: Context?, productId: Long, productSpecId: Long) =
        MallProductDetailActivity.start(context, productId, productSpecId, true)
}
