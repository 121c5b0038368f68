/*
 * Empty class: nothing is declared inside it, so it holds no state.
 */
package com.js.winechainfast.entity

class MenuModuleListEntity
