/*
 * An empty type: no fields and no methods, only its default constructor.
 */
package com.js.winechainfast.entity

class SealRecordDetailListEntity
