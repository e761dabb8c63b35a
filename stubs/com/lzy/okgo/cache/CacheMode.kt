// Part of the OkGo replacement (see com.lzy.okgo.OkGo).
package com.lzy.okgo.cache

enum class CacheMode {
    /**
     * Only NO_CACHE; OkGo defines more modes.
     */
    NO_CACHE
}
