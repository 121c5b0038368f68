package com.js.winechainfast.entity

class MyfPartnerCityEntity
