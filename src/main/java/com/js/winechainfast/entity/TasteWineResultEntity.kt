package com.js.winechainfast.entity

class TasteWineResultEntity
