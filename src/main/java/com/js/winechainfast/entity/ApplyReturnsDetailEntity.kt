package com.js.winechainfast.entity

class ApplyReturnsDetailEntity
