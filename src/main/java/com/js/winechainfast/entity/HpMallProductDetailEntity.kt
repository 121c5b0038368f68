package com.js.winechainfast.entity

import java.io.Serializable

/** The detail of a product, carried to the order confirmation screen. */
class HpMallProductDetailEntity : Serializable {
    var productId: Long = 0L
    var productSpecId: Long = 0L
    var productType: Int = 0
    var productName: String? = null
    var productSpec: String? = null
    var specPicUrl: String? = null
    var specUnit: String? = null
    var specStatus: Int = 0
    var exchangeTime: String? = null
    var storeQty: Int = 0
    var maxTransQty: Int = 0
    var minTransQty: Int = 0
    var buyNum: Int = 0
    var orgCode: Long = 0L
    var orgName: String? = null
    var winePrice: Double = 0.0
    var cashPrice: Double = 0.0
    var vipStatus: Int = 0
    var vipWinePrice: Double = 0.0
    var vipCashPrice: Double = 0.0
    var sgPrice: Double = 0.0
    var sgPriceText: String? = null
    var wineAbility: Int = 0
    var postage: Double = 0.0
    var postageFlag: Int = 0
    var postageTypeList: List<PostTypeListEntity>? = null
    var userAddress: UserAddressEntity? = null
    var exchangeInfo: ExchangeInfoEntity? = null
    /** The product's description, the detail screens' last part. */
    var productDesc: String? = null
    /** The privileges of a happy-exchange product. */
    var featureList: List<FeatureInfoEntity>? = null
}
