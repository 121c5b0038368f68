package com.js.winechainfast.business.mine

import androidx.lifecycle.ViewModelProvider

import com.js.winechainfast.application.AppViewModelFactory
import com.js.winechainfast.application.RepositoryProvider

/**
 * Supplies a view model factory built on the product repository.
 */
object PayPwdVerifyActivityViewModel2 : () -> ViewModelProvider.Factory {
    override fun invoke() = AppViewModelFactory.forRepo(RepositoryProvider.productRepository)
}
