package com.js.winechainfast.entity

/** A product of the wine mall's more-products list. */
class WineMallMoreProductEntity {
    var productId: Long = 0L
    var productSpecId: Long = 0L
    var productTitle: String? = null
    var productSpec: String? = null
    var pictureUrl: String? = null
    var watermark: String? = null
    var wineAbility: Int = 0
    var cashPrice: Double = 0.0
}
