package com.js.winechainfast.entity

/** A content page: a URL when it starts with http, HTML otherwise. */
class WebTypeEntity {
    var contentText: String = ""
}
