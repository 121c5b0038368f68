/*
 * Mutable return record; returnType is kept as text, not as a code.
 */
package com.js.winechainfast.entity

/** The return request itself. */
class ReturnInfo {
    var returnCode: Long = 0L
    var returnTime: String? = null
    var returnReason: String? = null
    var returnType: String? = null
}
