/*
 * Memberless class; equality and hashing fall back to identity from Any.
 */
package com.js.winechainfast.entity

class SplashAdvertEntity
