package com.js.winechainfast.entity

class AbilityRecordIndexEntity
