/*
 * Event carrying one mutable on/off flag, compared by value.
 */
package com.base.library.common.event.model

data class ToggleEvent(var toggle: Boolean)
