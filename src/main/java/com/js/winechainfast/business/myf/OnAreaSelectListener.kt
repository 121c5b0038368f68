/*
 * Callback for passing a chosen AreaEntity back to a listener.
 */
package com.js.winechainfast.business.myf

import com.js.winechainfast.entity.AreaEntity

interface OnAreaSelectListener {
    fun onAreaSelected(areaEntity: AreaEntity)
}
