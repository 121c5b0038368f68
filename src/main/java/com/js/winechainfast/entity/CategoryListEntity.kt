package com.js.winechainfast.entity

/** A category of a manor menu. */
class CategoryListEntity
