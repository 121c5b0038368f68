package com.js.winechainfast.entity

/** One case of a bonus period. */
class CaseListEntity
