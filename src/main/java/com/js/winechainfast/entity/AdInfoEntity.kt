package com.js.winechainfast.entity

class AdInfoEntity
