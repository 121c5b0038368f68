/*
 * Memberless class with only the default constructor and the methods inherited from Any.
 */
package com.js.winechainfast.entity

class NodeProfitListEntity
