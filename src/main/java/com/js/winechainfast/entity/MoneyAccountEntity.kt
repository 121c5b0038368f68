package com.js.winechainfast.entity

/** A kind of withdrawal account; type 3 is the special one. */
class MoneyAccountEntity {
    var type: Int = 0
    var deductRules: String? = null
    var deductContentCode: String? = null
}
