/*
 * A plain mutable holder for one lucky-exchange activity's detail. Every field starts at zero or
 * null until it is set.
 */
package com.js.winechainfast.entity

/** The detail of one lucky-exchange activity. */
class ActivityDetailEntity {
    var detailId: Int = 0
    var detailNo: String? = null
    var beginTime: String? = null
    var remainSeconds: Int = 0
    var activityStatus: Int = 0
    var userCount: Int = 0
    var productInfo: ActivityProductInfoEntity? = null
    var luckyUser: LuckyUserEntity? = null
    var userList: MutableList<UserListEntity>? = null
    var currentUserList: MutableList<UserListEntity>? = null
}
