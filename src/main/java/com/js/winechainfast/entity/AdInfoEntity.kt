package com.js.winechainfast.entity

/** A reward video's slot (Advert/GetAdInfo) and the code that Advert/ClientNotify sends back. */
class AdInfoEntity {
    var adCate: Int = 0
    var adType: Int = 0
    var slotId: String? = null
    var slotType: Int = 0
    var securityCode: String? = null
}
