package com.js.winechainfast.entity

/** The holy-wine history's head: the balance and the record types. */
class WineRecordIndexEntity {
    var wine: Double = 0.0
    var searchTypeList: ArrayList<SearchTypeListEntity>? = null
}
