// Part of the OkGo replacement (see com.lzy.okgo.OkGo): common request headers, of which App sets none.
package com.lzy.okgo.model

/**
 * Empty here; OkGo's class holds headers.
 */
class HttpHeaders
