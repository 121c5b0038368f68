package com.js.winechainfast.entity

import java.io.Serializable

/** Where an exchange refusal leads: type 2 a web content key, type 4 an inner route. */
class RedirectInfoEntity : Serializable {
    var name: String? = null
    var type: Int = 0
    var data: String? = null
}
