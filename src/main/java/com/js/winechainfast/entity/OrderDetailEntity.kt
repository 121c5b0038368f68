package com.js.winechainfast.entity

class OrderDetailEntity
