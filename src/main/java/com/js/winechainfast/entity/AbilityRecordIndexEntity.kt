package com.js.winechainfast.entity

/** The wine-master history's head: the points held and the record types. */
class AbilityRecordIndexEntity {
    var ability: Double = 0.0
    var searchTypeList: ArrayList<SearchTypeListEntity>? = null
}
