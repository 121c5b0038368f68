/*
 * A bare class declaration without fields, methods or a body.
 */
package com.js.winechainfast.entity

class SlideVerifyPicturesEntity
