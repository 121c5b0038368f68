/*
 * Holds the base URL RxHttp prefixes to requests by default.
 */
package com.js.winechainfast.http

import rxhttp.wrapper.annotation.DefaultDomain

object ApiConfig {
    @DefaultDomain
    const val baseUrl = "https://api.shop.example/api/"
}
