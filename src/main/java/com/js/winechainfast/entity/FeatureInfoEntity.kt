package com.js.winechainfast.entity

/** A privilege feature of the happy-exchange area. */
class FeatureInfoEntity {
    var icon: String? = null
    var name: String? = null
    var conditionDesc: String? = null
}
