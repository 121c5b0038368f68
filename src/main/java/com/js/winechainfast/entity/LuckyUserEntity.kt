package com.js.winechainfast.entity

/** The winner of a lucky-exchange activity. */
class LuckyUserEntity {
    var exchNo: String? = null
    var userName: String? = null
    var time: String? = null
    var index: String? = null
}
