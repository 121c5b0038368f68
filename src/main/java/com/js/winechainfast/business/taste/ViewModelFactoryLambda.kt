package com.js.winechainfast.business.taste

import androidx.lifecycle.ViewModelProvider
import com.js.winechainfast.application.AppViewModelFactory
import com.js.winechainfast.application.RepositoryProvider

internal class ViewModelFactoryLambda : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        // Each call builds a new factory around the favorite repository.
        return AppViewModelFactory.forRepo(RepositoryProvider.instance.provideFavoriteRepository())
    }

    companion object {
        /**
         * Shared stateless instance; no need to create more.
         */
        val instance = ViewModelFactoryLambda()
    }
}
