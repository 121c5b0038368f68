package com.js.winechainfast.entity

class ProductModuleListEntity
