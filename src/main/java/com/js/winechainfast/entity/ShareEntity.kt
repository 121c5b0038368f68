/*
 * No members are declared, so instances hold nothing beyond object identity.
 */
package com.js.winechainfast.entity

class ShareEntity
