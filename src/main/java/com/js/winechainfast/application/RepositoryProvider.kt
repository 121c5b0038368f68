package com.js.winechainfast.application

import com.js.winechainfast.api2.AccountStore
import com.js.winechainfast.api2.AddressRemoteSource
import com.js.winechainfast.api2.AddressStore
import com.js.winechainfast.api2.CommonApiImpl
import com.js.winechainfast.api2.CouponStore
import com.js.winechainfast.api2.DiscoverApiImpl
import com.js.winechainfast.api2.FavoriteStore
import com.js.winechainfast.api2.HomeApiImpl
import com.js.winechainfast.api2.ManorApiImpl
import com.js.winechainfast.api2.MineApiImpl
import com.js.winechainfast.api2.MoneyAccountApiImpl
import com.js.winechainfast.api2.MyfPartnerApiImpl
import com.js.winechainfast.api2.NodeBidApiImpl
import com.js.winechainfast.api2.OrderApiImpl
import com.js.winechainfast.api2.PayApiImpl
import com.js.winechainfast.api2.WineWorldApiImpl
import com.js.winechainfast.e.a.AreaRepositoryImpl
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
 * Each provider wraps one getInstance() source in a repository built by create(). Method names do
 * not follow the returned types: provideHomeRepository returns a MoneyRepository and
 * provideAddressRepository returns a ReturnRepository. Callers should rely on the returned type,
 * not the name.
 */
object RepositoryProvider {

    fun provideHomeRepository() = MoneyRepository.create(MoneyAccountApiImpl.getInstance())

    fun provideAccountRepository() = UserRepository.create(AccountStore.getInstance())

    /**
     * This is the only provider given two sources: the address remote source and the area
     * repository.
     */
    fun provideConfigRepository() = AddressRepository.create(AddressRemoteSource.getInstance(), AreaRepositoryImpl.getInstance())

    fun provideMessageRepository() = NodeRepository.create(NodeBidApiImpl.getInstance())

    fun provideCategoryRepository() = CommonRemoteDataSource.create(CommonApiImpl.getInstance())

    fun provideNoticeRepository() = MallRemoteDataSource.create(DiscoverApiImpl.getInstance())

    fun provideBannerRepository() = HomeRemoteDataSource.create(HomeApiImpl.getInstance())

    fun provideUserRepository() = ManorRemoteDataSource.create(ManorApiImpl.getInstance())

    fun provideProductRepository() = MineRemoteDataSource.create(MineApiImpl.getInstance())

    fun provideProfileRepository() = PartnerRemoteDataSource.create(MyfPartnerApiImpl.getInstance())

    fun provideOrderRepository() = OrderAddressRepository.create(OrderApiImpl.getInstance())

    fun provideCartRepository() = OrderPaymentRepository.create(PayApiImpl.getInstance())

    fun provideAddressRepository() = ReturnRepository.create(AddressStore.getInstance())

    fun provideCouponRepository() = SealRepository.create(CouponStore.getInstance())

    fun provideFavoriteRepository() = WineryRepository.create(FavoriteStore.getInstance())

    fun provideSearchRepository() = WineRepository.create(WineWorldApiImpl.getInstance())

}
