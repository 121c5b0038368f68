package com.js.winechainfast.entity

/** A friend the user invited, and the wine the friend has brought the user. */
class InviteRecordListEntity {
    var userName: String? = null
    var phone: String? = null
    var wine: Double = 0.0
    var createTime: String? = null
}
