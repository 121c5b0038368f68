package com.js.winechainfast.entity

/** The kinds of withdrawal account one can add (Alipay, banks). */
class AccountTypeListEntity {
    var typeList: List<AccountType>? = null

    class AccountType {
        var bankCode: Int = 0
        var bankName: String? = null
    }
}
