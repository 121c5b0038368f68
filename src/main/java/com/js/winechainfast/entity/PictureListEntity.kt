package com.js.winechainfast.entity

/** One picture of an activity's product. */
class PictureListEntity {
    var pictureUrl: String? = null
}
