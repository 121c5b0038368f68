/*
 * Opens the screen that a banner or home product points to. openBanner returns early on empty data
 * and then switches on type. Type 1 passes data to WebViewActivity as webTypeKey, and type 3
 * passes it as urlKey. Type 2 compares data against fixed names in an else-if chain, and several
 * of those names also need a login check. openProduct maps productType codes to product detail
 * screens, and any type, name or code without a match opens nothing.
 */
package com.js.winechainfast.util

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.js.winechainfast.base.activity.WebViewActivity
import com.js.winechainfast.business.collectwine.BrewForceHistoryActivity
import com.js.winechainfast.business.collectwine.CollectWineActivity
import com.js.winechainfast.business.collectwine.HolyWineHistoryActivity
import com.js.winechainfast.business.discover.savemoney.SaveMoneyProductActivity
import com.js.winechainfast.business.discover.winechainmall.MallProductDetailActivity
import com.js.winechainfast.business.discover.yyd.YydProductDetailActivity
import com.js.winechainfast.business.main.MainActivity
import com.js.winechainfast.business.manor.happyexchange.HpMallProductDetailActivity
import com.js.winechainfast.business.manor.luckexchange.LuckExchangeDetailActivity
import com.js.winechainfast.business.manor.sgmall.SgMallProductActivity
import com.js.winechainfast.business.myf.MyfIndexActivity
import com.js.winechainfast.business.order.MyOrderActivity
import com.js.winechainfast.business.sealaltar.SealAltarActivity
import com.js.winechainfast.business.share.ShareMainActivity
import com.js.winechainfast.business.taste.TasteWineActivity
import com.js.winechainfast.entity.BannerEntity
import com.js.winechainfast.entity.HomeProductListEntity

/**
 * Holds no state; both methods start activities from the given context and return nothing.
 */
object BannerRouter {

    fun openBanner(context: Context, bannerEntity: BannerEntity) {
        // Null or empty data stops here for all three types, so even a web banner needs data.
        if (TextUtils.isEmpty(bannerEntity.data))
            return
        // Types other than 1, 2 and 3 fall through without opening anything.
        when (bannerEntity.type) {
            1 -> {//内部路由
                val intent = Intent(context, WebViewActivity::class.java)
                // Here data is a key for WebViewActivity; type 3 sends the same field as urlKey
                // instead.
                intent.putExtra("webTypeKey", bannerEntity.data)
                context.startActivity(intent)
            }
            2 -> {//原生路由
                // Names are matched in order with TextUtils.equals and the first match wins; an
                // unknown name opens nothing.
                if (TextUtils.equals(bannerEntity.data, "YydProduct")) {
                    // A missing params object or id becomes 0L, so the detail screen still opens.
                    YydProductDetailActivity.start(
                        context, bannerEntity.params?.productId
                            ?: 0L, bannerEntity.params?.productSpecId ?: 0L
                    )
                } else if (TextUtils.equals(bannerEntity.data, "YydMall")) {
                    // Fixed arguments are used, and params is not read.
                    MainActivity.start(context, 2, 9)
                } else if (TextUtils.equals(
                        bannerEntity.data,
                        "FindMallProduct"
                    )
                ) {
                    // FindMallProduct uses the same 0L fallback for the save-money product screen.
                    SaveMoneyProductActivity.start(
                        context, bannerEntity.params?.productId
                            ?: 0L, bannerEntity.params?.productSpecId ?: 0L
                    )
                } else if (TextUtils.equals(bannerEntity.data, "FindMall")) {
                    // This is skipped when params is null, unlike the product routes, which fall
                    // back to 0.
                    bannerEntity.params?.let { MainActivity.start(context, 2, it.menuId) }
                } else if (TextUtils.equals(bannerEntity.data, "WineManor")) {
                    // Same as FindMall but with 1 as the first argument; nothing opens when params
                    // is null.
                    bannerEntity.params?.let { MainActivity.start(context, 1, it.menuId) }
                } else if (TextUtils.equals(
                        bannerEntity.data,
                        "HappyProductInfo"
                    )
                ) {
                    HpMallProductDetailActivity.start(
                        context,
                        bannerEntity.params?.productId ?: 0L, bannerEntity.params?.productSpecId ?: 0L
                    )
                } else if (TextUtils.equals(
                        bannerEntity.data,
                        "InviteFriends"
                    )&& AccountHelper.checkLogin(context)
                ) {
                    // In this branch and the later ones joined with &&, checkLogin runs only after
                    // data matches. When it returns false the chain goes on, but no later name
                    // matches the same data, so nothing opens.
                    context.startActivity(Intent(context, ShareMainActivity::class.java))
                } else if (TextUtils.equals(bannerEntity.data, "SgProduct")) {
                    // Both ids default to 0L, as in the other product routes.
                    SgMallProductActivity.start(
                        context, bannerEntity.params?.productId ?: 0L,
                        bannerEntity.params?.productSpecId ?: 0L
                    )
                } else if (TextUtils.equals(
                        bannerEntity.data,
                        "ProductInfo"
                    )
                ) {
                    MallProductDetailActivity.start(
                        context, bannerEntity.params?.productId
                            ?: 0L, bannerEntity.params?.productSpecId ?: 0L
                    )
                } else if (TextUtils.equals(
                        bannerEntity.data,
                        "MyfPartner"
                    )&& AccountHelper.checkLogin(context)
                ) {
                    // Needs checkLogin to return true, like the UserTake through UserOrder
                    // branches below it.
                    MyfIndexActivity.launch(context)
                } else if (TextUtils.equals(bannerEntity.data, "UserTake")&&AccountHelper.checkLogin(context)) {
                    // Opens CollectWineActivity directly, and params is not read.
                    context.startActivity(Intent(context, CollectWineActivity::class.java))
                } else if (TextUtils.equals(bannerEntity.data, "WineSeal")&&AccountHelper.checkLogin(context)) {
                    SealAltarActivity.start(context)
                } else if (TextUtils.equals(bannerEntity.data, "WineRecord")&&AccountHelper.checkLogin(context)) {
                    context.startActivity(Intent(context, HolyWineHistoryActivity::class.java))
                } else if (TextUtils.equals(
                        bannerEntity.data,
                        "AbilityRecord"
                    ) &&AccountHelper.checkLogin(context)
                ) {
                    context.startActivity(Intent(context, BrewForceHistoryActivity::class.java))
                } else if (TextUtils.equals(bannerEntity.data, "WineTaste")&&AccountHelper.checkLogin(context)) {
                    TasteWineActivity.start(context)
                } else if (TextUtils.equals(bannerEntity.data, "UserOrder")&&AccountHelper.checkLogin(context)) {
                    MyOrderActivity.start(context)
                } else if (TextUtils.equals(bannerEntity.data, "WineMall")) {
                    // Fixed arguments with no params read, like YydMall.
                    MainActivity.start(context, 2, 7)
                } else if (TextUtils.equals(bannerEntity.data, "SgMall")) {
                    // SgMall, ManorTool and SgLuck differ only in the third argument, and none of
                    // them reads params.
                    MainActivity.startWithChildTab(context, 1, 6, 0)
                } else if (TextUtils.equals(bannerEntity.data, "ManorTool")) {
                    MainActivity.startWithChildTab(context, 1, 5, 0)
                } else if (TextUtils.equals(bannerEntity.data, "SgLuck")) {
                    MainActivity.startWithChildTab(context, 1, 7, 0)
                } else if (TextUtils.equals(
                        bannerEntity.data,
                        "ManorPrivilege"
                    )
                ) {
                    bannerEntity.params?.apply {
                        // ManorPrivilege and ManorHappy pass identical arguments, with menuId
                        // taken from params.
                        MainActivity.startWithChildTab(context, 1, 4, menuId)
                    }
                } else if (TextUtils.equals(bannerEntity.data, "ManorHappy")) {
                    bannerEntity.params?.apply {
                        MainActivity.startWithChildTab(context, 1, 4, menuId)
                    }
                } else if (TextUtils.equals(
                        bannerEntity.data,
                        "ManorRecommend"
                    )
                ) {
                    bannerEntity.params?.apply {
                        // The fixed arguments do not use params, but a null params still skips the
                        // call.
                        MainActivity.startWithChildTab(context, 1, 1, 0)
                    }
                } else if (TextUtils.equals(
                        bannerEntity.data,
                        "SgProduct"
                    )
                ) {
                    bannerEntity.params?.apply {
                        SgMallProductActivity.start(context, productId, productSpecId)
                    }
                } else if (TextUtils.equals(
                        bannerEntity.data,
                        "ShandwGame"
                    )&&AccountHelper.isLogin()
                ) {
                    // Guarded by AccountHelper.isLogin(), which takes no context, rather than
                    // checkLogin(context); ActivityInfo and ManorLucky below do the same.
                    val intent = Intent(context, WebViewActivity::class.java)
                    // The load_game flag is sent instead of data, so this web view gets neither
                    // webTypeKey nor urlKey.
                    intent.putExtra("load_game", true)
                    context.startActivity(intent)

                } else if (TextUtils.equals(
                        bannerEntity.data,
                        "ActivityInfo"
                    )&&AccountHelper.isLogin()
                ) {
                    bannerEntity.params?.apply {
                        // detailId comes from params, so a null params opens nothing.
                        LuckExchangeDetailActivity.start(context, detailId)
                    }
                } else if (TextUtils.equals(
                        bannerEntity.data,
                        "ManorLucky"
                    )&&AccountHelper.isLogin()
                ) {
                    // Fixed arguments are used, and params is not read.
                    MainActivity.startWithChildTab(
                        context, 1, 2,
                        16
                    )
                }

            }
            3 -> {//外部打开网页
                // Data is sent as urlKey rather than webTypeKey.
                val intent = Intent(context, WebViewActivity::class.java)
                intent.putExtra("urlKey", bannerEntity.data)
                context.startActivity(intent)
            }
        }


    }


    /**
     * Unlike openBanner, this takes a nullable entity and passes its ids straight through, with no
     * 0L fallback.
     */
    fun openProduct(context: Context, entity: HomeProductListEntity?) {
        // A null entity gives a null productType, which matches no case, so nothing opens; inside
        // each case, entity is smart-cast to non-null.
        when (entity?.productType) {
            2 ->//商城商品
                MallProductDetailActivity.start(context, entity.productId, entity.productSpecId)

            // Codes 4 and 15 both open HpMallProductDetailActivity.
            4 ->//欢乐购商品
                HpMallProductDetailActivity.start(context, entity.productId, entity.productSpecId)

            15 ->//欢乐购商品
                HpMallProductDetailActivity.start(context, entity.productId, entity.productSpecId)

            20 ->//省钱商品
                SaveMoneyProductActivity.start(context, entity.productId, entity.productSpecId)

            35 ->//一元抢商品
                YydProductDetailActivity.start(context, entity.productId, entity.productSpecId)
        }

    }


}
