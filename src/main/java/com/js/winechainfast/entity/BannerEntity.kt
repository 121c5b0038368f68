package com.js.winechainfast.entity

/**
 * A banner or menu item: [type] 1 opens the web content [data] names, 2 the native route [data]
 * names (with [params]), 3 the URL in [data].
 */
class BannerEntity(var image: String? = null) {
    var name: String? = null
    var type: Int = 0
    var data: String? = null
    var params: ParamsEntity? = null
}
