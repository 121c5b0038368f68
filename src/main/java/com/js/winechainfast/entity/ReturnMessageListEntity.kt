/*
 * Mutable consultation message. type is a plain Int, and the express fields and the pictures stay
 * null until they are set.
 */
package com.js.winechainfast.entity

/** One message of a return's consultation history. */
class ReturnMessageListEntity {
    var type: Int = 0
    var avatar: String? = null
    var name: String? = null
    var time: String? = null
    var title: String? = null
    var content: String? = null
    var expressName: String? = null
    var expressNo: String? = null
    var pictures: List<String>? = null
}
