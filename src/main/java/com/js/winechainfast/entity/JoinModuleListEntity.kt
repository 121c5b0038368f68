package com.js.winechainfast.entity

/**
 * A picture module of the home page under its title: [moduleType] 1 shows its [bannerList] as
 * three pictures (one large, two small), any other type as full-width banners.
 */
class JoinModuleListEntity {
    var moduleType: Int = 0
    var moduleName: String? = null
    var moduleIcon: String? = null
    var bannerList: MutableList<BannerEntity>? = null
}
