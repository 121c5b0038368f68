/*
 * Declares a memberless class; instances carry no data or behavior.
 */
package com.js.winechainfast.entity

class MainBannerEntity
