/*
 * Immutable sort selection holding a position, sort type and rule.
 */
package com.js.winechainfast.business.search

data class SearchEvent(val position: Int, val sortType: Int, val sortRule: Int)
