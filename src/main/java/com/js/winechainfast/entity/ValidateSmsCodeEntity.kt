/*
 * Declares a type with no state and no operations of its own.
 */
package com.js.winechainfast.entity

class ValidateSmsCodeEntity
