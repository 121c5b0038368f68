package com.js.winechainfast.entity

class MyWineryIndexEntity
