package com.js.winechainfast.entity

/**
 * Title:退货信息实体类
 **/
data class ReturnInfoEntity (

    var OrderCode:Long,

    var Status:Int,

    var JudgeFlag:Int,

    var StatusDesc:String?,

    var JudgeStatus:Int,
    var RemainTime:String?,
    var ExpressNo:String?,//物流单号
    var OrgUdeskId:String?,

    var ProductInfo: ReturnProductInfo?,

    var OrgInfo: OrgInfo?,

    var ProcessList: List<ProcessListEntity>?,//流程显示

    var LogList: List<ReturnMessageListEntity>?,//店铺回复

    var ReturnInfo: ReturnInfo?,

    var UserAddress: UserAddressEntity?

    )
