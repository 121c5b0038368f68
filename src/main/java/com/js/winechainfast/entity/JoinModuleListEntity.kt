package com.js.winechainfast.entity

/** A title module of the home page. */
class JoinModuleListEntity {
    var moduleName: String? = null
    var moduleIcon: String? = null
}
