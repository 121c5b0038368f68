package com.js.winechainfast.entity

/** One participation record of a lucky-exchange activity. */
class UserListEntity
