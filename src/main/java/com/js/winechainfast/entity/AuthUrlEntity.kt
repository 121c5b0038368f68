package com.js.winechainfast.entity

class AuthUrlEntity
