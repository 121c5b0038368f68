package com.js.winechainfast.entity

class TasteWineListEntity
