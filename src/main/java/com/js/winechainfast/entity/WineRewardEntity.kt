/*
 * Holds nothing: the class declares no properties or functions.
 */
package com.js.winechainfast.entity

class WineRewardEntity
