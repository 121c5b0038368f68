package com.js.winechainfast.api

/**
 * 酒封相关API路径
 */
object WineSealPaths {
    /**
     * 获取酒封首页
     */
    const val GET_INDEX = "WineSeal/GetIndex"
    
    /**
     * 获取收益记录
     */
    const val GET_INCOME_RECORD_LIST = "WineSeal/GetIncomeRecordList"
    
    /**
     * 获取封码信息
     */
    const val GET_SEAL_INFO = "WineSeal/GetSealInfo"
    
    /**
     * 封码
     */
    const val SEAL = "WineSeal/Seal"
    
    /**
     * 获取封码记录
     */
    const val GET_SEAL_RECORD_LIST = "WineSeal/GetSealRecordList"
    
    /**
     * 获取封码记录详情列表
     */
    const val GET_SEAL_RECORD_DETAIL_LIST = "WineSeal/GetSealRecordDetailList"
    
    /**
     * 获取二次封码列表
     */
    const val GET_SEAL_AGAIN_LIST = "WineSeal/GetSealAgainList"
    
    /**
     * 获取奖励明细
     */
    const val GET_BONUS_HISTORY = "WineSeal/GetBonusHistory"
    
    /**
     * 二次封码提交
     */
    const val SEAL_AGAIN = "WineSeal/SealAgain"
}
