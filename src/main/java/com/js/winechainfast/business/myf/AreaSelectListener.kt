package com.js.winechainfast.business.myf

import com.js.winechainfast.entity.AreaEntity

/**
 * Callback that receives the area the user picked.
 */
interface AreaSelectListener {
    fun onAreaSelected(areaEntity: AreaEntity)
}

/** The name AddressDialogFragment gives [AreaSelectListener]. */
typealias OnAreaSelectListener = AreaSelectListener
