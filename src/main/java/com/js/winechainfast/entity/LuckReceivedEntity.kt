package com.js.winechainfast.entity

import java.io.Serializable

/** A won lucky-exchange prize, handed to the screen where the user claims it. */
class LuckReceivedEntity(
    var detailId: Int = 0,
    var detailNo: String? = null,
    var luckyNo: String? = null,
    var pictureUrl: String? = null,
    var productName: String? = null,
    var productCode: String? = null,
    var productSpecId: Long = 0L,
    var userCount: Int = 0,
    var endTime: String? = null
) : Serializable
