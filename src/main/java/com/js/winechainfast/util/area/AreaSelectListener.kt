package com.js.winechainfast.util.area

import com.js.winechainfast.entity.AreaEntity

/**
 * District is null for two-level pickers. The three-level picker passes all three.
 */
interface AreaSelectListener {
    /**
     * 区域选择回调
     * @param province  省
     * @param city      市
     * @param district  区（若选择二级，则为 null）
     */
    fun onAreaSelected(
        province: AreaEntity?,
        city: AreaEntity?,
        district: AreaEntity?
    )
}
