package com.js.winechainfast.business.taste

import androidx.lifecycle.ViewModelProvider
import com.js.winechainfast.application.AppViewModelFactory
import com.js.winechainfast.application.RepositoryProvider

internal class AdViewModelFactoryLambda : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        // Each call builds a new factory around the category repository.
        return AppViewModelFactory.forRepo(RepositoryProvider.instance.provideCategoryRepository())
    }

    companion object {
        /**
         * Shared stateless instance; no need to create more.
         */
        val instance = AdViewModelFactoryLambda()
    }
}
