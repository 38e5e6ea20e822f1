// Stand-in for OkGo 3.x's CacheMode (com.lzy.okgo.cache.CacheMode).
package com.lzy.okgo.cache;

public enum CacheMode {
    /** Ask the network; when that fails, hand back the body kept for the request's cache key. */
    REQUEST_FAILED_READ_CACHE
}
