package com.js.winechainfast.entity

/** How many of the user's orders (or lucky exchanges) are in one state; [position] is its list's tab. */
class OrderCountEntity {
    var name: String? = null
    var position: Int = 0
    var count: Int = 0
}
