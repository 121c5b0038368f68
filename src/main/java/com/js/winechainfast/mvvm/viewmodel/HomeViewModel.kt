package com.js.winechainfast.mvvm.viewmodel

import com.js.library.base.viewmodel.BaseViewModel
import com.js.winechainfast.mvvm.repository.HomeRepository

/**
 * Built by AppViewModelFactory; no screen in the tree reads any member of it yet.
 */
class HomeViewModel(val repository: HomeRepository) : BaseViewModel()
