package com.js.winechainfast.mvvm.viewmodel

import com.js.library.base.viewmodel.BaseViewModel
import com.js.winechainfast.mvvm.repository.OrderRepository

/**
 * Built by AppViewModelFactory; no screen in the tree reads any member of it yet.
 */
class OrderViewModel(val repository: OrderRepository) : BaseViewModel()
