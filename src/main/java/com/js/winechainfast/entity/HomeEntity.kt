/*
 * Holds one record of user, balance, status, banner and module-list fields as a Kotlin data class,
 * so equals, hashCode, copy and toString cover every constructor property.
 */
package com.js.winechainfast.entity

/**
 * Numbers and flags default to zero or false, and only GamePopup and Ball default to null; every
 * other nullable property has no default, so a direct constructor call must pass it, even as null.
 */
data class HomeEntity(
    var UserId:Long=0,
    var UserName:String?,
    var Wine:Double=0.0,
    var Ability:Double=0.0,
    var Bulletin:String?,
    var MachineStatus:Int=0,
    var WineDropList:List<WineDropListEntity>?,
    var WalletState:Int=0,
    var IsSetPayPwd:Boolean=false,
    var Banner:List<BannerEntity>?,
    var MenuList:List<BannerEntity>?,
    var UserSign:BannerEntity?,
    var Cash:Double=0.0,
    var WineDropPic:String?,
    var Ticket:Double=0.0,
    var News:BannerEntity?,
    var MallModuleList:List<MallModuleListEntity>?,
    var JoinModuleList:List<JoinModuleListEntity>?,
    var ProductModuleList:List<ProductModuleListEntity>?,
    var MenuModuleList:List<MenuModuleListEntity>?,
    var GamePopup:GamePopupEntity?=null,
    var Ball:MallContentItemEntity?=null
)
