package com.js.winechainfast.entity

class ManorRecommendIndexEntity
