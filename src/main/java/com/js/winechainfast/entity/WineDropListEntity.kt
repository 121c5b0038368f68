package com.js.winechainfast.entity

/** A wine drop floating on the home page. */
class WineDropListEntity {
    var value: Double = 0.0
}
