package com.js.winechainfast.entity

/**
 * Most nullable fields have no default, so every constructor call must pass them. Only the
 * numbers, isSetPayPwd, gamePopup and ball may be omitted.
 */
data class HomeEntity(
    var userId:Long=0,
    var userName:String?,
    var wine:Double=0.0,
    var ability:Double=0.0,
    var bulletin:String?,
    var machineStatus:Int=0,
    var wineDropList:List<WineDropListEntity>?,
    var walletState:Int=0,
    var isSetPayPwd:Boolean=false,
    var banner:List<BannerEntity>?,
    var menuList:List<BannerEntity>?,
    var userSign:BannerEntity?,
    var cash:Double=0.0,
    var wineDropPic:String?,
    var ticket:Double=0.0,
    var news:BannerEntity?,
    var mallModuleList:List<MallModuleListEntity>?,
    var joinModuleList:List<JoinModuleListEntity>?,
    var productModuleList:List<ProductModuleListEntity>?,
    var menuModuleList:List<MenuModuleListEntity>?,
    var gamePopup:GamePopupEntity?=null,
    var ball:MallContentItemEntity?=null
)
