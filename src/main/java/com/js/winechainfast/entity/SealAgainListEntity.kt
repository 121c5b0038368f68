package com.js.winechainfast.entity

/** A sealed wine that can be sealed again, sealed until [expireTime]. */
class SealAgainListEntity {
    var id: Long = 0L
    var num: Int = 0
    var expireTime: String? = null
}
