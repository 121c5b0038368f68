package com.js.winechainfast.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.js.library.base.viewmodel.BaseViewModel
import com.js.library.common.ktx.Result
import com.js.library.common.ktx.createFailure
import com.js.winechainfast.entity.AdInfoEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.TasteWineAdEntity
import com.js.winechainfast.mvvm.repository.CommonRepository
import com.uber.autodispose.autoDispose

/** The adverts of a taste: the wine's advert, the reward video's slot and the notice that it was watched. */
class AdViewModel(val repository: CommonRepository) : BaseViewModel() {

    val wineAdResult by lazy { MutableLiveData<Result<ResultEntity<TasteWineAdEntity>>>() }

    val adInfoResult by lazy { MutableLiveData<Result<ResultEntity<AdInfoEntity>>>() }

    val notifyResult by lazy { MutableLiveData<Result<ResultEntity<Unit>>>() }

    /** GET Advert/GetWineDropAdvert (ThrowCode, AdvertCode, WineId) */
    fun loadWineAd(throwCode: Long, advertCode: Long, wineId: Long) {
        repository.getTasteWineAd(throwCode, advertCode, wineId)
            .autoDispose(this)
            .subscribe({ wineAdResult.value = Result(it) }, { wineAdResult.value = Result(createFailure(it)) })
    }

    /** GET Advert/GetAdInfo (AdType) */
    fun loadAdInfo(adType: Int) {
        repository.getAdInfo(adType)
            .autoDispose(this)
            .subscribe({ adInfoResult.value = Result(it) }, { adInfoResult.value = Result(createFailure(it)) })
    }

    /** POST Advert/ClientNotify (AdCate, AdType, SecurityCode, SlotId, WineId, SlotType): [info]'s video was watched for [wineId]. */
    fun clientNotify(wineId: Long, info: AdInfoEntity) {
        repository.advertClientNotify(wineId, info.adCate, info.adType, info.securityCode.orEmpty(), info.slotId.orEmpty(), info.slotType)
            .autoDispose(this)
            .subscribe({ notifyResult.value = Result(it) }, { notifyResult.value = Result(createFailure(it)) })
    }
}
