package com.js.winechainfast.entity

/** The advert that placed a wine (Advert/GetWineDropAdvert): its slogan, and [adType] > 0 when a reward video comes first. */
class TasteWineAdEntity {
    var slogan: String? = null
    var adType: Int = 0
}
