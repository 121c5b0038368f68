package com.js.winechainfast.entity

/** A city of the partner ranking: its name and its figure for the ranking's type. */
class MyfCityRankListEntity {
    var name: String? = null
    var amount: Double = 0.0
}
