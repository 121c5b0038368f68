/*
 * Declares no members; an instance carries no fields to read or set.
 */
package com.js.winechainfast.entity

class ModifyAddressDetailEntity
