package com.js.winechainfast.entity

class SaveOrModifyResultEntity
