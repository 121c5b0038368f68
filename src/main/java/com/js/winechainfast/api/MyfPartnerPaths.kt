package com.js.winechainfast.api

/**
 * MyF合伙人
 */
object MyfPartnerPaths {
    /***
     * 合伙人首页
     */
    const val GET_PARTNER_INDEX = "MyfPartner/GetPartnerIndex"

    /***
     * 个人排名
     */
    const val GET_RANK_LIST = "MyfPartner/GetRankList"

    /***
     * 合伙城市
     */
    const val GET_PARTNER_CITY_LIST = "MyfPartner/GetPartnerCityList"

    /***
     * 城市收益
     */
    const val GET_CITY_PROFIT_LIST = "MyfPartner/GetCityProfitList"

    /***
     * 获取申请信息
     */
    const val GET_SUBMIT_PARTNER_INFO = "MyfPartner/GetSubmitPartnerInfo"

    /***
     * 提交合伙人信息
     */
    const val SUBMIT_PARTNER_INFO = "MyfPartner/SubmitPartnerInfo"

    /***
     * 获取地区信息
     */
    const val GET_MYF_AREA_LIST = "MyfPartner/GetMyfAreaList"
}
