/*
 * A class with an empty definition: zero fields and zero methods.
 */
package com.js.winechainfast.entity

class VersionEntity
