package com.js.winechainfast.entity

/** The postage for a product sent to an address; postageFlag 1 means deliverable. */
class CalculatePostageEntity {
    var postage: Double = 0.0
    var postageFlag: Int = 0
}
