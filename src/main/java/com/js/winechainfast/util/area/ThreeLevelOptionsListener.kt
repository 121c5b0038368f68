/*
 * Resolves the picker's three selected indexes to the province, city and district entities and
 * passes them to AreaSelectListener. The indexes are applied to the nested lists built by
 * AreaPicker, so they resolve correctly only while those lists stay aligned.
 */
package com.js.winechainfast.util.area

import android.view.View
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.js.winechainfast.entity.AreaEntity

/**
 * 三级选项监听器
 */
internal class ThreeLevelOptionsListener(
    private val provinces: List<AreaEntity>,
    private val cities: List<List<AreaEntity>>,
    private val districts: List<List<List<AreaEntity>>>,
    private val listener: AreaSelectListener
) : OnOptionsSelectListener {

    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        val province = provinces[options1]
        val city = cities[options1][options2]
        val district = districts[options1][options2][options3]
        listener.onAreaSelected(province, city, district)
    }
}
