package com.js.winechainfast.entity

/** The server's envelope around every answer: [code] is [SUCCESS] or a failure that [desc] tells. */
class ResultEntity<T> {
    var code: Int = SUCCESS
    var desc: String = ""
    var data: T? = null

    companion object {
        const val SUCCESS = 0
    }
}
