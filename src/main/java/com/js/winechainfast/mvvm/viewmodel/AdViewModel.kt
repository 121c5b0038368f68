package com.js.winechainfast.mvvm.viewmodel

import com.js.library.base.viewmodel.BaseViewModel
import com.js.winechainfast.mvvm.repository.CommonRepository

/**
 * Built by AppViewModelFactory on the common repository (business/taste/AdViewModelFactoryLambda);
 * no file in the tree reads any member of it yet.
 */
class AdViewModel(val repository: CommonRepository) : BaseViewModel()
