package com.js.winechainfast.entity

/** The manor's recommend tab: its product modules, each shown by its moduleType. */
class ManorRecommendIndexEntity {
    var moduleList: List<ModuleListEntity>? = null
}
