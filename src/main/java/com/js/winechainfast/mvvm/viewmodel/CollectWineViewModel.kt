/*
 * Fetches the collect-wine page, takes a wine drop and loads the heads of two histories, turning
 * each repository Observable into LiveData states. Every public call goes through postTo. postTo
 * subscribes, bound to this view model, and writes loading on subscription, then each response or
 * the failure, into that call's own LiveData. Screens only observe these fields and never touch
 * the Observable.
 */
package com.js.winechainfast.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.js.library.base.viewmodel.BaseViewModel
import com.js.library.common.ktx.Result
import com.js.library.common.ktx.createFailure
import com.js.library.common.ktx.createLoading
import com.js.winechainfast.entity.AbilityRecordIndexEntity
import com.js.winechainfast.entity.HomeIndexEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.WineDropEntity
import com.js.winechainfast.entity.WineDropListEntity
import com.js.winechainfast.entity.WineRecordIndexEntity
import com.js.winechainfast.mvvm.repository.CollectWineRepository
import com.uber.autodispose.autoDispose
import io.reactivex.Observable

/**
 * The collect-wine screens: the page with its drops, taking a drop, and the two histories' heads.
 * Each call posts loading, then the answer or a failure, to its own LiveData.
 */
class CollectWineViewModel(val repository: CollectWineRepository) : BaseViewModel() {

    /**
     * The four results are created on first read, so a screen can observe one before its load
     * starts. Each holds only its latest state, which the next call overwrites.
     */
    val homeIndexResult by lazy { MutableLiveData<Result<ResultEntity<HomeIndexEntity>>>() }
    val wineDropResult by lazy { MutableLiveData<Result<ResultEntity<WineDropEntity>>>() }
    val wineRecordIndexResult by lazy { MutableLiveData<Result<ResultEntity<WineRecordIndexEntity>>>() }
    val abilityRecordIndexResult by lazy { MutableLiveData<Result<ResultEntity<AbilityRecordIndexEntity>>>() }

    /** GET UserTake/GetIndex */
    fun loadHomeIndex(showLoading: Boolean) = repository.getHomeIndex().postTo(homeIndexResult, showLoading)

    /** POST WineWorld/TakeWineDrop */
    fun takeWineDrop(drop: WineDropListEntity) =
        repository.getWineDrop(drop.id, drop.throwCode, drop.advertCode, drop.slogan ?: "").postTo(wineDropResult, true)

    /** GET WineWorld/GetWineRecordIndex */
    fun loadWineRecordIndex() = repository.getWineRecordIndex().postTo(wineRecordIndexResult, true)

    /** GET WineWorld/GetAbilityRecordIndex */
    fun loadAbilityRecordIndex() = repository.getAbilityRecord().postTo(abilityRecordIndexResult, true)

    private fun <T> Observable<ResultEntity<T>>.postTo(live: MutableLiveData<Result<ResultEntity<T>>>, showLoading: Boolean) {
        // The handlers use setValue, so the repository's Observable must deliver on the main
        // thread.
        autoDispose(this@CollectWineViewModel).subscribe({
            live.value = Result(it)
        }, {
            live.value = Result(createFailure(it))
        }, {
        }, {
            // Runs on subscription, before any response. The flag goes into the loading state
            // instead of skipping it, so showLoading false still posts a state.
            live.value = Result(createLoading(showLoading))
        })
    }
}
