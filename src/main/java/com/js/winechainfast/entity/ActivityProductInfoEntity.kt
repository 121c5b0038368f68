package com.js.winechainfast.entity

/** The product offered by a lucky-exchange activity. */
class ActivityProductInfoEntity {
    var productName: String? = null
    var pictureList: List<PictureListEntity>? = null
    var originalPrice: Double = 0.0
    var winePrice: Double = 0.0
    var winePriceDesc: String? = null
}
