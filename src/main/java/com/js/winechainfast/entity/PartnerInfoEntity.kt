package com.js.winechainfast.entity

/** What exchanging parts of a partner area asks: holy wine per part, parts left, the user's holy wine. */
class PartnerInfoEntity {
    var areaCode: Int = 0
    var areaName: String? = null
    var price: Double = 0.0
    var remainCount: Int = 0
    var wine: Double = 0.0
}
