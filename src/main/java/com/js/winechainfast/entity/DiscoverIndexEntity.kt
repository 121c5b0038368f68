package com.js.winechainfast.entity

class DiscoverIndexEntity
