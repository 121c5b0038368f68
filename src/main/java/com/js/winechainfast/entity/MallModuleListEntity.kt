package com.js.winechainfast.entity

/**
 * Only Icon and CountDown have defaults; ModuleBanner must always be non-null.
 */
data class MallModuleListEntity(
    var ModuleType: Int,
    var Icon: String? = null,
    var ModuleName: String?,
    var ModuleDesc: String?,
    var BgImage: String?,
    var ProductList: MutableList<MallProductListEntity>?,
    var ModuleBanner: BannerEntity, //Banner广告图
    var EndSeconds: Long?,
    var CountDown: Int = 0,
    var ModuleIcon: String?
)
