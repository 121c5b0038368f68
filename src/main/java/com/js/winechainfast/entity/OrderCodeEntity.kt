package com.js.winechainfast.entity

/** The code of a created order. */
class OrderCodeEntity {
    var orderCode: Long = 0L
}
