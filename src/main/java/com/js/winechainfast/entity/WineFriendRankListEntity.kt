package com.js.winechainfast.entity

/** One wine friend of the friends' ranking. */
class WineFriendRankListEntity {
    var rankNo: Int = 0
    var avatar: String? = null
    var name: String? = null
    var level: String? = null
    var value: Double = 0.0
}
