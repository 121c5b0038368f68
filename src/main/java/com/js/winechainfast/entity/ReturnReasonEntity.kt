package com.js.winechainfast.entity

/** One reason a return may give. */
class ReturnReasonEntity {
    var reasonId: Int = 0
    var reasonDesc: String? = null
}
