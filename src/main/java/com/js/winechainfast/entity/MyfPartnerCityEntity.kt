package com.js.winechainfast.entity

/** The user's partner cities: the parts held in each (buyCount) and their income, with the total. */
class MyfPartnerCityEntity {
    var totalIncome: Double = 0.0
    var cityList: List<MyfCityEntity>? = null
}
