package com.js.winechainfast.entity

/**
 * Title:退货信息实体类
 **/
data class ReturnInfoEntity (

    var orderCode:Long,

    var status:Int,

    var judgeFlag:Int,

    var statusDesc:String?,

    var judgeStatus:Int,
    var remainTime:String?,
    var expressNo:String?,//物流单号
    var orgUdeskId:String?,

    var productInfo: ReturnProductInfo?,

    var orgInfo: OrgInfo?,

    var processList: MutableList<ProcessListEntity>?,//流程显示

    var logList: MutableList<ReturnMessageListEntity>?,//店铺回复

    var returnInfo: ReturnInfo?,

    var userAddress: UserAddressEntity?

    )
