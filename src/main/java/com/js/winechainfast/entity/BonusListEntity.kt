/*
 * A mutable holder for one bonus period's totals, the user's share and its cases. All fields start
 * at zero or null.
 */
package com.js.winechainfast.entity

/** One bonus period in the previous-review list. */
class BonusListEntity {
    var status: Int = 0
    var title: String? = null
    var totalCash: Double = 0.0
    var totalWine: Double = 0.0
    var userWine: Double = 0.0
    var userCash: Double = 0.0
    var receivedTime: String? = null
    var caseCount: Int = 0
    var caseList: List<CaseListEntity>? = null
}
