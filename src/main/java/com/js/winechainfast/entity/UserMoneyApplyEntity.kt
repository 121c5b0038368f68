package com.js.winechainfast.entity

/** The answer to a withdrawal: the number of the new application. */
class UserMoneyApplyEntity {
    var transcode: Long = 0
}
