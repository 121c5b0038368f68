/*
 * Empty declaration: it defines no properties, so nothing can be set on it.
 */
package com.js.winechainfast.entity

class UserTaxInfoEntity
