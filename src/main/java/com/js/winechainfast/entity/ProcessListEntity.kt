package com.js.winechainfast.entity

/** One step of a return's progress. */
class ProcessListEntity {
    var name: String? = null
    var isPass: Boolean = false
}
