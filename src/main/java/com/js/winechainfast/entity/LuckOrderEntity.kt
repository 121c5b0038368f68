/*
 * Holds one lucky-exchange order as mutable properties. A no-argument instance starts with numbers
 * at zero and strings null until each is assigned.
 */
package com.js.winechainfast.entity

/** One entry of the user's lucky-exchange orders. */
class LuckOrderEntity {
    var detailId: Int = 0
    var detailNo: String? = null
    var luckyNo: String? = null
    var pictureUrl: String? = null
    var productName: String? = null
    var productCode: String? = null
    var productSpecId: Long = 0L
    var productType: Int = 0
    var userCount: Int = 0
    var endTime: String? = null
    var activityStatus: Int = 0
    var winnerStatus: Int = 0
    var orderCode: Long = 0L
}
