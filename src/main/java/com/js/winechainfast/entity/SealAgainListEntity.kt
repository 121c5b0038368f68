package com.js.winechainfast.entity

/** A sealed wine that can be sealed again. */
class SealAgainListEntity {
    var id: Long = 0L
    var num: Int = 0
}
