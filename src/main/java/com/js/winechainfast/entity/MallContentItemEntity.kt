/*
 * A class with no properties, constructor parameters or methods at all.
 */
package com.js.winechainfast.entity

class MallContentItemEntity
