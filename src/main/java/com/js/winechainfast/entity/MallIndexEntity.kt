package com.js.winechainfast.entity

/** The wine-mall page: its banners and product modules. */
class MallIndexEntity {
    var banner: List<BannerEntity>? = null
    var moduleList: List<MallModuleListEntity>? = null
}
