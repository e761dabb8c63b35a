// Replacement for OkGo, which is not served: holds the app-wide OkHttp client and request defaults
// that App sets up (only the members App calls).
package com.lzy.okgo

import android.app.Application
import com.lzy.okgo.cache.CacheMode
import okhttp3.OkHttpClient

class OkGo private constructor() {

    /**
     * These settings are only stored and nothing here reads them, unlike OkGo, which applies them
     * to its requests.
     */
    private var context: Application? = null
    private var client = OkHttpClient()
    private var mode = CacheMode.NO_CACHE
    private var cacheTime = -1L
    private var retryCount = 3

    fun init(app: Application): OkGo {
        context = app
        return this
    }

    fun setOkHttpClient(okHttpClient: OkHttpClient): OkGo {
        client = okHttpClient
        return this
    }

    fun setCacheMode(cacheMode: CacheMode): OkGo {
        mode = cacheMode
        return this
    }

    // In milliseconds; -1 never expires.
    fun setCacheTime(time: Long): OkGo {
        cacheTime = time
        return this
    }

    fun setRetryCount(count: Int): OkGo {
        retryCount = count
        return this
    }

    companion object {
        private val instance = OkGo()

        fun getInstance() = instance
    }
}
