package com.js.winechainfast.entity

class PartnerInfoEntity
