package com.js.winechainfast.entity

/** A wine to taste, placed by an advert ([throwCode], [advertCode]); tasting it gives [reward]. */
class TasteWineItemEntity {
    var id: Long = 0L
    var name: String? = null
    var throwCode: Long = 0L
    var advertCode: Long = 0L
    var reward: Double = 0.0
    var isTasted: Boolean = false
}
