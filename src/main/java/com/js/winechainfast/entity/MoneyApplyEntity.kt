package com.js.winechainfast.entity

class MoneyApplyEntity
