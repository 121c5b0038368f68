package com.js.winechainfast.entity

class HomeIndexEntity
