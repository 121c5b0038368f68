/*
 * Event carrying one mutable shown/hidden flag, compared by value.
 */
package com.base.library.common.event.model

data class VisibilityEvent(var visibility: Boolean)
