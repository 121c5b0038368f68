package com.js.winechainfast.entity

/** The partner (MYF) index page. */
class MyfIndexEntity {
    var banner: List<BannerEntity>? = null
    var cityList: List<MyfCityEntity>? = null
}
