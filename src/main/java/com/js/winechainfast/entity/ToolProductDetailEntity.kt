/*
 * Class with no declared members; creating one yields an empty object.
 */
package com.js.winechainfast.entity

class ToolProductDetailEntity
