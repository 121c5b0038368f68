package com.js.winechainfast.entity

import java.io.Serializable

/** A postage option of a product. */
class PostTypeListEntity : Serializable {
    var postage: Double = 0.0
}
