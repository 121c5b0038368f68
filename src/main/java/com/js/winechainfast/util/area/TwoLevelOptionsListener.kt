/*
 * Resolves the picker's first two selected indexes to a province and a city and reports them with
 * a null district. options3 is ignored, since the picker is given only two lists.
 */
package com.js.winechainfast.util.area

import android.view.View
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.js.winechainfast.entity.AreaEntity

/**
 * 二级选项监听器
 */
internal class TwoLevelOptionsListener(
    private val provinces: List<AreaEntity>,
    private val cities: List<List<AreaEntity>>,
    private val listener: AreaSelectListener
) : OnOptionsSelectListener {

    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        val province = provinces[options1]
        val city = cities[options1][options2]
        listener.onAreaSelected(province, city, null)
    }
}
