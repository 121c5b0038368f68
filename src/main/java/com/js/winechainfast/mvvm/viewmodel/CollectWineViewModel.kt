package com.js.winechainfast.mvvm.viewmodel

import com.js.library.base.viewmodel.BaseViewModel
import com.js.winechainfast.mvvm.repository.CollectWineRepository

/**
 * Built by AppViewModelFactory for the collect-wine screens. No screen in the tree reads a member
 * of it yet.
 */
class CollectWineViewModel(val repository: CollectWineRepository) : BaseViewModel()
