/*
 * These are type aliases only, so each name is the same type as its target. Pointing an alias at
 * another class retypes every view model that uses it, with no wrapper or conversion in between.
 */
package com.js.winechainfast.mvvm.repository

// The view models' names for the repositories in com.js.winechainfast.remote
typealias AccountRepository = com.js.winechainfast.remote.UserRepository
typealias AddressRepository = com.js.winechainfast.remote.AddressRepository
/**
 * Here the alias name and the target name differ, so a search for NodeRepository will not find
 * uses written as AreaNodeRepository.
 */
typealias AreaNodeRepository = com.js.winechainfast.remote.NodeRepository
typealias CashRepository = com.js.winechainfast.remote.MoneyRepository
typealias CollectWineRepository = com.js.winechainfast.remote.WineRepository
/**
 * From this alias down to MyfRepository the targets are RemoteDataSource classes, and the aliases
 * hide that from the view models.
 */
typealias CommonRepository = com.js.winechainfast.remote.CommonRemoteDataSource
typealias DiscoverRepository = com.js.winechainfast.remote.MallRemoteDataSource
typealias HomeRepository = com.js.winechainfast.remote.HomeRemoteDataSource
typealias ManorRepository = com.js.winechainfast.remote.ManorRemoteDataSource
typealias MineRepository = com.js.winechainfast.remote.MineRemoteDataSource
typealias MyfRepository = com.js.winechainfast.remote.PartnerRemoteDataSource
typealias OrderRepository = com.js.winechainfast.remote.OrderAddressRepository
typealias PayRepository = com.js.winechainfast.remote.OrderPaymentRepository
typealias ReturnRepository = com.js.winechainfast.remote.ReturnRepository
typealias SealAltarRepository = com.js.winechainfast.remote.SealRepository
typealias TasteWineRepository = com.js.winechainfast.remote.WineryRepository
