package com.js.winechainfast.entity

/** What the user can seal at the seal altar and how it is confirmed (1 pay password, 2 SMS). */
class SealInfoEntity {
    var available: Double = 0.0
    var rate: String? = null
    var confirmType: Int = 0
    var minNum: Int = 0
    var timesNum: Int = 0
}
