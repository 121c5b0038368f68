package com.js.winechainfast.entity

/**
 * The server's envelope around every answer: [code] is [SUCCESS] or a failure that [desc] tells.
 * Covariant, so that an answer without payload (ResultEntity<Void>) is a ResultEntity<Any?>.
 */
class ResultEntity<out T> {
    var code: Int = SUCCESS
    var desc: String = ""
    var data: @UnsafeVariance T? = null

    companion object {
        const val SUCCESS = 0
    }
}
