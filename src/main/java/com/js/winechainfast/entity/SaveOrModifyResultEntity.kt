package com.js.winechainfast.entity

/** The answer to saving an address: the code it is kept under. */
class SaveOrModifyResultEntity {
    var addressCode: Long = 0L
}
