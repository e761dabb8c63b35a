// Part of the OkGo replacement (see com.lzy.okgo.OkGo): an OkHttp interceptor that logs each call
// under its tag at the colour level.
package com.lzy.okgo.interceptor

import java.util.logging.Logger
import okhttp3.Interceptor
import okhttp3.Response

class HttpLoggingInterceptor(tag: String) : Interceptor {

    /**
     * Only two levels; OkGo also has BASIC and HEADERS.
     */
    enum class Level { NONE, BODY }

    private val logger = Logger.getLogger(tag)
    private var printLevel = Level.NONE
    private var colorLevel = java.util.logging.Level.INFO

    fun setPrintLevel(level: Level) {
        printLevel = level
    }

    fun setColorLevel(level: java.util.logging.Level) {
        colorLevel = level
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (printLevel == Level.NONE) return chain.proceed(request)
        logger.log(colorLevel, "--> " + request.method() + " " + request.url())
        val response = chain.proceed(request)
        logger.log(colorLevel, "<-- " + response.code() + " " + request.url() + "\n" + response.peekBody(Long.MAX_VALUE).string())
        return response
    }
}
