package com.js.winechainfast.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.js.library.base.viewmodel.BaseViewModel
import com.js.winechainfast.mvvm.repository.TasteWineRepository

class TasteWineModel(val repository: TasteWineRepository) : BaseViewModel() {

    /** Which taste list's countdown asked for a refresh: 1 or 2 (TasteWineCountDown1/2). */
    val countDownState: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }
}
