/*
 * Bare class without members; only the implicit constructor exists.
 */
package com.js.winechainfast.entity

class WineSealEntity
