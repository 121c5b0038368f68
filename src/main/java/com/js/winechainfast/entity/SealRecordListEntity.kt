package com.js.winechainfast.entity

/** One seal-altar record (WineSeal/GetSealRecordList): a sealing or a renewing, with the entry's expiry after it. */
class SealRecordListEntity {
    var num: Int = 0
    var createTime: String? = null
    var expireTime: String? = null
}
