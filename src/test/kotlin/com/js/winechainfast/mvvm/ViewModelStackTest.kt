package com.js.winechainfast.mvvm

import androidx.lifecycle.LiveData
import com.js.library.common.ktx.Result
import com.js.winechainfast.ApiServerRule
import com.js.winechainfast.application.AppViewModelFactory
import com.js.winechainfast.application.RepositoryProvider
import com.js.winechainfast.entity.ActivityListEntity
import com.js.winechainfast.entity.AreaEntity
import com.js.winechainfast.entity.ManorIndexEntity
import com.js.winechainfast.entity.PageDataEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.mvvm.viewmodel.LuckExchangeViewModel
import com.js.winechainfast.mvvm.viewmodel.ManorViewModel
import com.js.winechainfast.mvvm.viewmodel.MyfViewModel
import com.js.winechainfast.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** View models as the screens make them, through their repositories to the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ViewModelStackTest {
    @get:Rule
    val api = ApiServerRule()

    /** Waits until [live] holds a success, and gives its data. */
    private fun <T> awaitSuccess(live: LiveData<Result<ResultEntity<T>>>): T {
        waitUntil { live.value?.isSuccess == true }
        @Suppress("UNCHECKED_CAST")
        return (live.value!!.value as ResultEntity<T>).data!!
    }

    @Test
    fun plainResult() {
        val vm = AppViewModelFactory.forRepo(RepositoryProvider.provideUserRepository()).create(ManorViewModel::class.java)
        val states = mutableListOf<Result<*>>()
        vm.manorIndexResult().observeForever { states += it }
        vm.loadManorIndex()

        val index: ManorIndexEntity = awaitSuccess(vm.manorIndexResult())
        assertTrue(states.first().isLoading)
        assertEquals(listOf(1, 2, 3, 4, 5, 6), index.menuList!!.map { it.menuType })
        assertEquals("幸运兑", index.menuList!![1].menuName)
    }

    @Test
    fun listResult() {
        val vm = AppViewModelFactory.forRepo(RepositoryProvider.provideProfileRepository()).create(MyfViewModel::class.java)
        vm.getAreaList(330000)

        val cities: List<AreaEntity> = awaitSuccess(vm.areaListResult)
        assertEquals(listOf("杭州市", "宁波市"), cities.map { it.name })
        assertEquals(listOf(330100, 330200), cities.map { it.regionId })
        assertTrue(cities.all { it.parentId == 330000 && it.level == 2 })
    }

    @Test
    fun pagedResultWithPascalCaseKeysOnAPresentEntity() {
        val vm = AppViewModelFactory.forRepo(RepositoryProvider.provideUserRepository()).create(LuckExchangeViewModel::class.java)
        vm.refreshLuckActivity(true, 1, 20)
        val first: PageDataEntity<ActivityListEntity> = awaitSuccess(vm.luckActivity)
        assertEquals(20, first.pageData!!.size)
        val item = first.pageData!![0]
        assertEquals("LX20260001", item.detailNo)
        assertEquals(2, item.activityStatus)
        assertEquals("五粮液 52° 第1期", item.productInfo!!.productName)

        vm.refreshLuckActivity(false, 1, 20)
        val next: PageDataEntity<ActivityListEntity> = awaitSuccess(vm.luckActivityMore)
        assertEquals(listOf(21, 22), next.pageData!!.map { it.detailId })
    }
}
