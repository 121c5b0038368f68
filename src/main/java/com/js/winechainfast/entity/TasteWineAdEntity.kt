package com.js.winechainfast.entity

class TasteWineAdEntity
