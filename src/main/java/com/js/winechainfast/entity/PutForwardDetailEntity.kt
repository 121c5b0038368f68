package com.js.winechainfast.entity

/** One withdrawal application and how far it has got. */
class PutForwardDetailEntity {
    var transcode: Long = 0
    var money: Double = 0.0
    var accountText: String? = null
    var statusText: String? = null
    var createTime: String? = null
}
