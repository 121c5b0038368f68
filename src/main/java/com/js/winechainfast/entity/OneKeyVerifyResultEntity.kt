package com.js.winechainfast.entity

/** The result of a one-key phone verification. */
class OneKeyVerifyResultEntity {
    var onekeyCode: String? = null
    var phone: String? = null
}
