package com.js.winechainfast.entity

/** What taking a wine drop brought: the jar picture, the wine (water), wine-master points and value. */
class WineDropEntity {
    var wineJars: String? = null
    var water: Double = 0.0
    var wineMaster: Double = 0.0
    var value: Double = 0.0
}
