package com.js.winechainfast.entity

class UserMoneyApplyEntity
