package com.js.winechainfast.entity

class PostListEntity
