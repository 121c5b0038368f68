/*
 * Declares HttpErrors, an empty class with no members.
 */
package com.js.library.http.error

class HttpErrors
