package com.js.winechainfast.entity

/** The signed-in address of the game platform (Shandw) for the user. */
class AuthUrlEntity {
    var url: String? = null
}
