package com.js.winechainfast.entity

/** A picture the user can share. */
class ShareImageEntity {
    var pictureUrl: String? = null
}
