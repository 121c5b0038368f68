package com.js.winechainfast.entity

/** The provider that handles a return. */
class OrgInfo {
    var orgName: String? = null
    var orgPhone: String? = null
}
