/*
 * An empty class with no fields or methods of its own.
 */
package com.js.winechainfast.entity

class LuckExchangeIndexEntity
