/*
 * Holds a mutable coordinate pair that is 0.0 until set; the two-argument constructor and toString
 * both put longitude first.
 */
package com.js.winechainfast.util

class LatLng {

    var longitude: Double = 0.toDouble()
    var latitude: Double = 0.toDouble()

    constructor() {}

    constructor(longitude: Double, latitude: Double) {
        this.latitude = latitude
        this.longitude = longitude
    }

    override fun toString(): String {
        return "$longitude,$latitude"
    }


}
