/*
 * Declares a class whose body is empty; it stores no values.
 */
package com.js.winechainfast.entity

class SgIndexEntity
