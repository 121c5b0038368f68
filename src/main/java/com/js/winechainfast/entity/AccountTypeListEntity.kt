package com.js.winechainfast.entity

class AccountTypeListEntity
