/*
 * Builds each repository on request: it fetches an api2 source through that source's own accessor
 * and passes it to the repository's factory. Nothing is cached here, because every provide call
 * runs both the accessor and the factory again. Whether callers share one object therefore depends
 * entirely on those factories.
 */
package com.js.winechainfast.application

import com.js.winechainfast.api2.AccountStore
import com.js.winechainfast.api2.AddressRemoteSource
import com.js.winechainfast.api2.CommonApiImpl
import com.js.winechainfast.api2.DiscoverApiImpl
import com.js.winechainfast.api2.HomeApiImpl
import com.js.winechainfast.api2.ManorApiImpl
import com.js.winechainfast.api2.MineApiImpl
import com.js.winechainfast.api2.MoneyAccountApiImpl
import com.js.winechainfast.api2.MyfPartnerApiImpl
import com.js.winechainfast.api2.NodeBidApiImpl
import com.js.winechainfast.api2.OrderApiImpl
import com.js.winechainfast.api2.PayApiImpl
import com.js.winechainfast.api2.ReturnsApiImpl
import com.js.winechainfast.api2.SealApiImpl
import com.js.winechainfast.api2.TasteWineApiImpl
import com.js.winechainfast.api2.WineWorldApiImpl
import com.js.winechainfast.mvvm.repository.AreaRepositoryImpl
import com.js.winechainfast.remote.AddressRepository
import com.js.winechainfast.remote.CommonRemoteDataSource
import com.js.winechainfast.remote.HomeRemoteDataSource
import com.js.winechainfast.remote.MallRemoteDataSource
import com.js.winechainfast.remote.ManorRemoteDataSource
import com.js.winechainfast.remote.MineRemoteDataSource
import com.js.winechainfast.remote.MoneyRepository
import com.js.winechainfast.remote.NodeRepository
import com.js.winechainfast.remote.OrderAddressRepository
import com.js.winechainfast.remote.OrderPaymentRepository
import com.js.winechainfast.remote.PartnerRemoteDataSource
import com.js.winechainfast.remote.ReturnRepository
import com.js.winechainfast.remote.SealRepository
import com.js.winechainfast.remote.UserRepository
import com.js.winechainfast.remote.WineRepository
import com.js.winechainfast.remote.WineryRepository

/**
 * Each provider wraps one api2 source in its repository's single instance, named as the view
 * models name that repository (com.js.winechainfast.mvvm.repository): provideCashRepository
 * returns the CashRepository (remote.MoneyRepository), and so on.
 */
object RepositoryProvider {
    /** Callers reach the providers through `instance` too. */
    val instance get() = this

    /**
     * Return types are inferred from the factories, so changing a factory's return type also
     * changes this provider's public type without any error here.
     */
    fun provideCashRepository() = MoneyRepository.getOrCreateInstance(MoneyAccountApiImpl.get())

    fun provideAccountRepository() = UserRepository.getOrCreateInstance(AccountStore.getInstance())

    /**
     * The only provider with two inputs, the address source and the area repository, and both are
     * fetched on every call.
     */
    fun provideAddressRepository() = AddressRepository.getOrCreateInstance(AddressRemoteSource.getInstance(), AreaRepositoryImpl.getInstance())

    /**
     * Despite its name, this builds NodeRepository over NodeBidApiImpl.
     */
    fun provideAreaNodeRepository() = NodeRepository.getOrCreateInstance(NodeBidApiImpl.get())

    fun provideCommonRepository() = CommonRemoteDataSource.obtain(CommonApiImpl.getInstance())

    /**
     * Builds MallRemoteDataSource from DiscoverApiImpl.
     */
    fun provideDiscoverRepository() = MallRemoteDataSource.obtain(DiscoverApiImpl.getInstance())

    fun provideHomeRepository() = HomeRemoteDataSource.obtain(HomeApiImpl.getInstance())

    fun provideManorRepository() = ManorRemoteDataSource.obtain(ManorApiImpl.getInstance())

    fun provideMineRepository() = MineRemoteDataSource.obtain(MineApiImpl.getInstance())

    /**
     * Accessor and factory names differ from class to class (get, getInstance, getOrCreate,
     * obtain), so a new provider must use whatever its classes expose.
     */
    fun provideMyfRepository() = PartnerRemoteDataSource.obtain(MyfPartnerApiImpl.getOrCreate())

    fun provideOrderRepository() = OrderAddressRepository.getOrCreate(OrderApiImpl.getOrCreate())

    fun providePayRepository() = OrderPaymentRepository.getOrCreate(PayApiImpl.getOrCreate())

    fun provideReturnRepository() = ReturnRepository.getOrCreate(ReturnsApiImpl.obtain())

    fun provideSealAltarRepository() = SealRepository.getOrCreate(SealApiImpl.obtain())

    /**
     * Tasting maps to WineryRepository, while collecting below maps to WineRepository; the names
     * are close, so check which one a caller needs.
     */
    fun provideTasteWineRepository() = WineryRepository.getOrCreate(TasteWineApiImpl.obtain())

    fun provideCollectWineRepository() = WineRepository.getOrCreateInstance(WineWorldApiImpl.get())

}
