/*
 * Loads the MYF partner index, the city ranking, area lists and partner info, submits a partner
 * application and lists the user's partner cities. Every call goes through post, which subscribes
 * bound to this view model. post writes loading, then the response or the failure, into the
 * LiveData for that call. Only the index LiveData is private, behind indexResult; the others are
 * public fields.
 */
package com.js.winechainfast.mvvm.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.js.library.base.viewmodel.BaseViewModel
import com.js.library.common.ktx.Result
import com.js.library.common.ktx.createFailure
import com.js.library.common.ktx.createLoading
import com.js.winechainfast.entity.AreaEntity
import com.js.winechainfast.entity.MyfCityRankListEntity
import com.js.winechainfast.entity.MyfIndexEntity
import com.js.winechainfast.entity.MyfPartnerCityEntity
import com.js.winechainfast.entity.PartnerInfoEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.mvvm.repository.MyfRepository
import com.uber.autodispose.autoDispose
import io.reactivex.Observable

/**
 * MYF partner (民优坊合伙人): the index, the ranking, the area picker, exchanging parts of an
 * area and the user's partner cities.
 */
class MyfViewModel(private val repository: MyfRepository) : BaseViewModel() {

    private val indexLiveData by lazy { MutableLiveData<Result<ResultEntity<MyfIndexEntity>>>() }

    val rankListResult by lazy { MutableLiveData<Result<ResultEntity<List<MyfCityRankListEntity>>>>() }

    val areaListResult by lazy { MutableLiveData<Result<ResultEntity<List<AreaEntity>>>>() }

    fun indexResult(): LiveData<Result<ResultEntity<MyfIndexEntity>>> = indexLiveData

    val partnerInfoResult by lazy { MutableLiveData<Result<ResultEntity<PartnerInfoEntity>>>() }

    /**
     * Typed as Any, so observers can check success or failure but read no typed payload.
     */
    val applyResult by lazy { MutableLiveData<Result<ResultEntity<Any>>>() }

    val partnerCityResult by lazy { MutableLiveData<Result<ResultEntity<MyfPartnerCityEntity>>>() }

    /** GET MyfPartner/GetPartnerIndex */
    fun refresh() {
        post(repository.getPartnerIndex(), indexLiveData)
    }

    /** GET MyfPartner/GetRankList (RankType) */
    fun loadRankList(showLoading: Boolean, rankType: Int) {
        // showLoading goes into the loading state, so a quiet reload of the ranking still posts a
        // state, with the flag false.
        post(repository.getCityRankList(rankType), rankListResult, showLoading)
    }

    /** GET MyfPartner/GetMyfAreaList (parentId) */
    fun getAreaList(parentId: Int) {
        // Every parentId's list lands in the same areaListResult, replacing whatever list was
        // there.
        post(repository.getPartnerAreas(parentId), areaListResult)
    }

    /** GET MyfPartner/GetSubmitPartnerInfo (AreaCode) */
    fun loadPartnerInfo(areaCode: Int) = post(repository.getPartnerInfo(areaCode), partnerInfoResult)

    /** POST MyfPartner/SubmitPartnerInfo: [buyCount] parts of [areaCode], paid in holy wine (Type 1). */
    fun applyPartner(areaCode: Int, payPwd: String, buyCount: Int) =
        post(repository.applyPartner(areaCode, 1, payPwd, buyCount, null), applyResult)

    /** GET MyfPartner/GetPartnerCityList */
    fun loadPartnerCity() = post(repository.getPartnerCity(), partnerCityResult)

    /**
     * Takes the Observable as a plain argument rather than an extension receiver; showLoading
     * defaults to true.
     */
    private fun <T> post(source: Observable<T>, live: MutableLiveData<Result<T>>, showLoading: Boolean = true) {
        source.autoDispose(this).subscribe({
            live.value = Result(it)
        }, {
            live.value = Result(createFailure(it))
        }, {
        }, {
            // Posted on subscription, before any response, whatever the flag is.
            live.value = Result(createLoading(showLoading))
        })
    }
}
