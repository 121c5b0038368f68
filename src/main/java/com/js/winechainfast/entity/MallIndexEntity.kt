package com.js.winechainfast.entity

class MallIndexEntity
