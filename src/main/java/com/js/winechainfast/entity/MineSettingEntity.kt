package com.js.winechainfast.entity

/** The account settings of the user. */
class MineSettingEntity {
    var isBindWx: Boolean = false
    var wxUnbindCount: Int = 0
    var serviePhone: String? = null
    var userAccount: String? = null
}
