package com.js.winechainfast.mvvm.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.js.library.base.viewmodel.BaseViewModel
import com.js.library.common.ktx.Result
import com.js.library.common.ktx.createFailure
import com.js.library.common.ktx.createLoading
import com.js.library.common.util.PriceFormatter
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.SealInfoEntity
import com.js.winechainfast.mvvm.repository.SealAltarRepository
import com.uber.autodispose.autoDispose

/**
 * Seal altar (封坛): the seal info, sealing an amount and renewing a sealed entry.
 */
class SealAltarViewModel(private val repository: SealAltarRepository) : BaseViewModel() {

    /**
     * The plain entity, as SealAltarMainActivity reads it; only a present entity is posted, after
     * its rate is kept as [PriceFormatter.getWineRate].
     */
    val sealInfoData by lazy { MutableLiveData<SealInfoEntity>() }

    val sealResultData by lazy { MutableLiveData<Result<ResultEntity<*>>>() }

    private val renewLiveData by lazy { MutableLiveData<Result<ResultEntity<*>>>() }

    fun renewResult(): LiveData<Result<ResultEntity<*>>> = renewLiveData

    /**
     * GET WineSeal/GetSealInfo. sealInfoData carries no loading or failure state, so
     * [showLoading] has nothing to post to.
     */
    fun loadSealInfo(showLoading: Boolean) {
        repository.getSealInfo()
            .autoDispose(this)
            .subscribe({
                it.data?.let { info ->
                    PriceFormatter.setWineRate(info.rate)
                    sealInfoData.value = info
                }
            }, {
            })
    }

    /**
     * POST WineSeal/Seal (Amount, PayPwd, SmsCode, ConfirmType, OnekeyCode). The last argument is
     * sent as OnekeyCode.
     */
    fun sealAltar(
        showLoading: Boolean,
        amount: Double,
        payPwd: String,
        smsCode: String,
        confirmType: Int,
        phone: String
    ) {
        repository.seal(amount, payPwd, smsCode, confirmType, phone)
            .autoDispose(this)
            .subscribe({
                sealResultData.value = Result(it)
            }, {
                sealResultData.value = Result(createFailure(it))
            }, {
            }, {
                sealResultData.value = Result(createLoading(showLoading))
            })
    }

    /** POST WineSeal/SealAgain (Id, PayPwd, Years 1) */
    fun renew(showLoading: Boolean, id: Long, payPwd: String) {
        repository.sealAgain(id, payPwd)
            .autoDispose(this)
            .subscribe({
                renewLiveData.value = Result(it)
            }, {
                renewLiveData.value = Result(createFailure(it))
            }, {
            }, {
                renewLiveData.value = Result(createLoading(showLoading))
            })
    }
}
