package com.js.winechainfast.business.manor.sgmall

import android.content.Context
import com.js.winechainfast.business.manor.happyexchange.HpMallProductDetailActivity

/** An SG mall product: the manor product screen on SgMall/GetProductDetail. */
object SgMallProductActivity {
    @JvmStatic
    fun start(context: Context?, productId: Long, productSpecId: Long) =
        HpMallProductDetailActivity.start(context, productId, productSpecId, true)
}
