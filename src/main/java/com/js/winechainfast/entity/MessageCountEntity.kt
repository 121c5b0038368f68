package com.js.winechainfast.entity

class MessageCountEntity
