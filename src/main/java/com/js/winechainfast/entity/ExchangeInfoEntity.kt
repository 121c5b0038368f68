package com.js.winechainfast.entity

import java.io.Serializable

/** Whether the user may exchange a product, and where to go if not. */
class ExchangeInfoEntity : Serializable {
    var flag: Boolean = false
    var title: String? = null
    var message: String? = null
    var redirectInfo: RedirectInfoEntity? = null
}
