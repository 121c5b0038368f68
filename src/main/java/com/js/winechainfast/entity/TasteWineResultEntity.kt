package com.js.winechainfast.entity

/** What a taste gave (UserChateau/TasteWine). */
class TasteWineResultEntity {
    var reward: Double = 0.0
}
