package com.js.winechainfast.entity

/** The collect-wine page: the user's holy wine, wine-master points and the drops waiting. */
class HomeIndexEntity {
    var wine: Double = 0.0
    var ability: Double = 0.0
    var wineDropList: List<WineDropListEntity>? = null
}
