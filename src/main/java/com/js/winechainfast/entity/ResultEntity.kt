package com.js.winechainfast.entity

/** The server's envelope around every answer. */
class ResultEntity<T> {
    var code: Int = 0
    var desc: String = ""
    var data: T? = null
}
