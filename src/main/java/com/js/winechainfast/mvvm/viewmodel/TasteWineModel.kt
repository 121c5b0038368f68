/*
 * Loads the user's winery index and the two taste lists from TasteWineRepository, and sends a
 * taste request, putting each outcome into LiveData that the screen observes. Each subscription
 * goes through autoDispose(this), which ties it to this view model. Only tasteWine posts a loading
 * state first; the list loads post only their result or failure.
 */
package com.js.winechainfast.mvvm.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.js.library.base.viewmodel.BaseViewModel
import com.js.library.common.ktx.Result
import com.js.library.common.ktx.createFailure
import com.js.library.common.ktx.createLoading
import com.js.winechainfast.entity.MyWineryIndexEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.TasteWineListEntity
import com.js.winechainfast.entity.TasteWineResultEntity
import com.js.winechainfast.mvvm.repository.TasteWineRepository
import com.uber.autodispose.autoDispose

/** 品酒: the user's winery, the two taste lists and tasting a wine. */
class TasteWineModel(val repository: TasteWineRepository) : BaseViewModel() {

    /** Which taste list's countdown asked for a refresh: 1 or 2. */
    val countDownState: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }

    val indexData by lazy { MutableLiveData<MyWineryIndexEntity>() }

    /**
     * Both slots exist from the start. Index 0 holds list type 1 and index 1 holds type 2, so a
     * type other than 1 or 2 throws IndexOutOfBoundsException in tasteList and loadTasteList.
     */
    private val tasteLists = listOf(MutableLiveData<Result<ResultEntity<TasteWineListEntity>>>(), MutableLiveData())

    val tasteResult by lazy { MutableLiveData<Result<ResultEntity<TasteWineResultEntity>>>() }

    /** The list of [type] (1 or 2). */
    fun tasteList(type: Int): LiveData<Result<ResultEntity<TasteWineListEntity>>> = tasteLists[type - 1]

    /** GET UserChateau/GetIndex */
    fun loadIndex() {
        // Errors are dropped and a response with null data changes nothing, so the screen keeps
        // the last index it showed.
        repository.getMyWineryIndex()
            .autoDispose(this)
            .subscribe({ it.data?.let { index -> indexData.value = index } }, {})
    }

    /** GET UserChateau/GetTasteWineList (Type) */
    fun loadTasteList(type: Int) {
        // Success and failure for a type both go into that type's slot, and the failure replaces
        // the list the slot held before.
        repository.getTasteWineList(type)
            .autoDispose(this)
            .subscribe({ tasteLists[type - 1].value = Result(it) }, { tasteLists[type - 1].value = Result(createFailure(it)) })
    }

    /** POST UserChateau/TasteWine (Id, ThrowCode, AdvertCode, Slogan, TasteType) */
    fun tasteWine(id: Long, throwCode: Long, advertCode: Long, slogan: String, tasteType: Int) {
        repository.getTasteWineResult(id, throwCode, advertCode, slogan, tasteType)
            .autoDispose(this)
            .subscribe({
                tasteResult.value = Result(it)
            }, {
                tasteResult.value = Result(createFailure(it))
            }, {
            }, {
                // This fourth callback is onSubscribe, which runs before any result, so observers
                // see loading before success or failure; the empty third one is onComplete.
                tasteResult.value = Result(createLoading(true))
            })
    }
}
