package com.js.winechainfast

import apiserver.ApiServer
import com.js.winechainfast.application.App
import com.js.winechainfast.application.JSDataBase
import com.js.winechainfast.http.HttpConfigurator
import org.junit.rules.ExternalResource

/**
 * The stand-in API server for one test, with the app's base URL pointed at it and the HTTP stack
 * set up as the app does once the user has agreed.
 */
class ApiServerRule : ExternalResource() {
    lateinit var server: ApiServer
        private set

    override fun before() {
        server = ApiServer.start()
        System.setProperty("rxhttp.default.domain", server.baseUrl)
        JSDataBase.setDatabase(null)
        HttpConfigurator.init(App.app)
    }

    override fun after() {
        server.stop()
        System.clearProperty("rxhttp.default.domain")
    }
}
