package com.js.winechainfast.entity

/** One participation record of a lucky-exchange activity. */
class UserListEntity {
    var userName: String? = null
    var exchNo: String? = null
    var time: String? = null
}
