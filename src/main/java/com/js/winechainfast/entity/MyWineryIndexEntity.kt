package com.js.winechainfast.entity

/** The user's own winery (UserChateau/GetIndex): the wine held and the tastes left today. */
class MyWineryIndexEntity {
    var wine: Double = 0.0
    var tasteTimes: Int = 0
}
