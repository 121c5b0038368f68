package com.js.winechainfast.entity

/**
 * Only icon and countDown have defaults; moduleBanner must always be non-null.
 */
data class MallModuleListEntity(
    var moduleType: Int,
    var icon: String? = null,
    var moduleName: String?,
    var moduleDesc: String?,
    var bgImage: String?,
    var productList: MutableList<MallProductListEntity>?,
    var moduleBanner: BannerEntity, //Banner广告图
    var endSeconds: Long?,
    var countDown: Int = 0,
    var moduleIcon: String?
)
