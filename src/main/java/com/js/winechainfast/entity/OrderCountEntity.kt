package com.js.winechainfast.entity

class OrderCountEntity
