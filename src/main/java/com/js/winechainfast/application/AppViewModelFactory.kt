/*
 * Builds the app's view models for ViewModelProvider from one shared factory that holds one
 * repository at a time. A caller first sets the repository through the companion functions, which
 * return the shared instance. The provider then calls create, which picks the view model by class
 * and casts the stored repository to the type that view model takes. Because the repository field
 * is shared and replaced on each set, a set and the create it serves must run in that order with
 * no other set between them.
 */
package com.js.winechainfast.application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.js.library.base.repository.IRepository
import com.js.winechainfast.mvvm.repository.AccountRepository
import com.js.winechainfast.mvvm.repository.AddressRepository
import com.js.winechainfast.mvvm.repository.AreaNodeRepository
import com.js.winechainfast.mvvm.repository.CashRepository
import com.js.winechainfast.mvvm.repository.CollectWineRepository
import com.js.winechainfast.mvvm.repository.CommonRepository
import com.js.winechainfast.mvvm.repository.DiscoverRepository
import com.js.winechainfast.mvvm.repository.HomeRepository
import com.js.winechainfast.mvvm.repository.ManorRepository
import com.js.winechainfast.mvvm.repository.MineRepository
import com.js.winechainfast.mvvm.repository.MyfRepository
import com.js.winechainfast.mvvm.repository.OrderRepository
import com.js.winechainfast.mvvm.repository.PayRepository
import com.js.winechainfast.mvvm.repository.ReturnRepository
import com.js.winechainfast.mvvm.repository.SealAltarRepository
import com.js.winechainfast.mvvm.repository.TasteWineRepository
import com.js.winechainfast.mvvm.viewmodel.AccountViewModel
import com.js.winechainfast.mvvm.viewmodel.AdViewModel
import com.js.winechainfast.mvvm.viewmodel.AddressViewModel
import com.js.winechainfast.mvvm.viewmodel.AreaNodeViewModel
import com.js.winechainfast.mvvm.viewmodel.CashViewModel
import com.js.winechainfast.mvvm.viewmodel.CollectWineViewModel
import com.js.winechainfast.mvvm.viewmodel.CommonViewModel
import com.js.winechainfast.mvvm.viewmodel.DiscoverViewModel
import com.js.winechainfast.mvvm.viewmodel.HomeViewModel
import com.js.winechainfast.mvvm.viewmodel.LuckExchangeViewModel
import com.js.winechainfast.mvvm.viewmodel.ManorViewModel
import com.js.winechainfast.mvvm.viewmodel.MineViewModel
import com.js.winechainfast.mvvm.viewmodel.MyfViewModel
import com.js.winechainfast.mvvm.viewmodel.OrderViewModel
import com.js.winechainfast.mvvm.viewmodel.PayViewModel
import com.js.winechainfast.mvvm.viewmodel.ReturnViewModel
import com.js.winechainfast.mvvm.viewmodel.SealAltarViewModel
import com.js.winechainfast.mvvm.viewmodel.TasteWineModel
import kotlin.jvm.JvmStatic

/**
 * The repo field is var so the one shared instance can take a new repository per request; the
 * private constructor leaves SingletonHolder as the only place an instance is made.
 */
class AppViewModelFactory private constructor(private var repo: IRepository? = null) : ViewModelProvider.Factory {

    /**
     * Returns a new view model on each call. A stored repository of the wrong type, or a null one,
     * fails its cast here rather than when the factory was set up, and a class not listed ends in
     * IllegalArgumentException.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Branches are tried top to bottom and the first match wins. isAssignableFrom is true when
        // the requested class is the listed class or one of its supertypes, so asking for
        // ViewModel itself would match the first branch and return a CommonViewModel.
        return when {
            modelClass.isAssignableFrom(CommonViewModel::class.java) -> CommonViewModel(
                    repo as CommonRepository
            )
            modelClass.isAssignableFrom(AccountViewModel::class.java) -> AccountViewModel(
                repo as AccountRepository
            )
            modelClass.isAssignableFrom(AddressViewModel::class.java) -> AddressViewModel(
                repo as AddressRepository
            )
            modelClass.isAssignableFrom(ManorViewModel::class.java)-> ManorViewModel(
                repo as ManorRepository
            )
            modelClass.isAssignableFrom(MineViewModel::class.java)-> MineViewModel(
                repo as MineRepository
            )
            modelClass.isAssignableFrom(PayViewModel::class.java) -> PayViewModel(
                repo as PayRepository
            )
            modelClass.isAssignableFrom(OrderViewModel::class.java) -> OrderViewModel(
                repo as OrderRepository
            )
            modelClass.isAssignableFrom(DiscoverViewModel::class.java) -> DiscoverViewModel(
                repo as DiscoverRepository
            )
            modelClass.isAssignableFrom(ReturnViewModel::class.java) -> ReturnViewModel(
                repo as ReturnRepository
            )
            modelClass.isAssignableFrom(CollectWineViewModel::class.java) -> CollectWineViewModel(
                repo as CollectWineRepository
            )
            // AdViewModel takes the same repository type as CommonViewModel, so one
            // CommonRepository set on the factory serves both.
            modelClass.isAssignableFrom(AdViewModel::class.java) -> AdViewModel(
                repo as CommonRepository
            )
            modelClass.isAssignableFrom(TasteWineModel::class.java)-> TasteWineModel(
                repo as TasteWineRepository
            )
            modelClass.isAssignableFrom(SealAltarViewModel::class.java)-> SealAltarViewModel(
                repo as SealAltarRepository
            )
            modelClass.isAssignableFrom(AreaNodeViewModel::class.java) -> AreaNodeViewModel(
                repo as AreaNodeRepository
            )
            modelClass.isAssignableFrom(MyfViewModel::class.java) -> MyfViewModel(
                repo as MyfRepository
            )
            modelClass.isAssignableFrom(HomeViewModel::class.java) -> HomeViewModel(
                repo as HomeRepository
            )
            modelClass.isAssignableFrom(CashViewModel::class.java) -> CashViewModel(
                repo as CashRepository
            )
            // This view model needs two repositories. The stored one must be a ManorRepository,
            // and the pay repository comes from RepositoryProvider on every call.
            modelClass.isAssignableFrom(LuckExchangeViewModel::class.java) -> LuckExchangeViewModel(
                repo as ManorRepository, RepositoryProvider.instance.providePayRepository()
            )
            else -> throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name},please register in AppViewModelFactory")
        } as T
    }

    /**
     * Holds the single factory; a Kotlin object is initialised on first access, so the factory is
     * built the first time createWithRepo runs.
     */
    private object SingletonHolder {
        private val instance = AppViewModelFactory()

        fun getInstance() = instance
    }

    private fun readResolve(): Any = SingletonHolder.getInstance()

    companion object {

        // Returns the shared factory with the given repository set on it
        @JvmStatic
        fun createWithRepo(repo: IRepository): AppViewModelFactory = SingletonHolder.getInstance().apply { this.repo = repo }

        /** The name the screens call [createWithRepo] by. */
        @JvmStatic
        fun forRepo(repo: IRepository) = createWithRepo(repo)

    }

}
