package com.js.winechainfast.entity

/** The outcome of taking part in a lucky exchange. */
class TakePartInEntity {
    var desc: String? = null
}
