package com.js.winechainfast.entity

class WineDropEntity
