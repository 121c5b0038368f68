package com.js.winechainfast.entity

import java.io.Serializable

/** A delivery address of the user, passed between screens in an Intent. */
class UserAddressEntity : Serializable {
    var addressCode: Long = 0L
    var contactName: String? = null
    var contactTel: String? = null
    var provinceCode: Int = 0
    var cityCode: Int = 0
    var districtCode: Int = 0
    var province: String? = null
    var city: String? = null
    var district: String? = null
    var address: String? = null

    /** Kotlin reads it as isDefault, Java as getIsDefault(). */
    @get:JvmName("getIsDefault")
    var isDefault: Boolean = false
}
