package com.js.winechainfast.entity

class MyfCityRankListEntity
