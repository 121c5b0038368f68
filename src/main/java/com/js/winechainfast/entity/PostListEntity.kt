package com.js.winechainfast.entity

/** One step of a parcel's journey. */
class PostListEntity {
    var time: String? = null
    var content: String? = null
}
