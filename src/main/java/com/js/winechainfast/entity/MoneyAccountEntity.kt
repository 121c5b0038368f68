package com.js.winechainfast.entity

/** A kind of withdrawal account (the money it holds); type 3 is the special one. */
class MoneyAccountEntity {
    var type: Int = 0
    var name: String? = null
    var money: Double = 0.0
    var deductRules: String? = null
    var deductContentCode: String? = null
}
