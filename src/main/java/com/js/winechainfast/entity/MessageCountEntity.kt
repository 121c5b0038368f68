package com.js.winechainfast.entity

/** How many system, order and activity notices the user has. */
class MessageCountEntity {
    var systemCount: Int = 0
    var orderCount: Int = 0
    var activityCount: Int = 0
}
