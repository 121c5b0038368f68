package com.js.winechainfast.entity

class WineRecordIndexEntity
