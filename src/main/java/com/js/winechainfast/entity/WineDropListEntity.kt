package com.js.winechainfast.entity

/** A wine drop floating on the collect-wine page, thrown there by an advert ([throwCode], [advertCode], [slogan]). */
class WineDropListEntity {
    var id: Long = 0
    var value: Double = 0.0
    var throwCode: Long = 0
    var advertCode: Long = 0
    var slogan: String? = null
}
