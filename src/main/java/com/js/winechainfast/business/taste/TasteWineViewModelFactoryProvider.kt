package com.js.winechainfast.business.taste

import androidx.lifecycle.ViewModelProvider
import com.js.winechainfast.application.AppViewModelFactory
import com.js.winechainfast.application.RepositoryProvider
import kotlin.jvm.functions.Function0

internal class TasteWineViewModelFactoryProvider : Function0<ViewModelProvider.Factory> {

    /**
     * Builds a new factory on every call, backed by the favorite repository.
     */
    override fun invoke(): ViewModelProvider.Factory {
        return AppViewModelFactory.forRepo(RepositoryProvider.instance.provideFavoriteRepository())
    }

    companion object {
        /**
         * One shared instance; the class holds no state.
         */
        val factory = TasteWineViewModelFactoryProvider()
    }
}
