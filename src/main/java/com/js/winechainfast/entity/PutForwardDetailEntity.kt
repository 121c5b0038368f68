package com.js.winechainfast.entity

class PutForwardDetailEntity
