package com.js.winechainfast.entity

import java.io.Serializable

/** A privilege feature of the happy-exchange area. */
class FeatureInfoEntity : Serializable {
    var icon: String? = null
    var name: String? = null
    var conditionDesc: String? = null
}
