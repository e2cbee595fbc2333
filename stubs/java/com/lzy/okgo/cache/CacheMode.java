// Stand-in for OkGo 3 (com.lzy.okgo, not served by Maven Central): the cache modes this app uses.
package com.lzy.okgo.cache;

public enum CacheMode {
    /** Network only; nothing is stored. */
    NO_CACHE,
    /** Network first; the result is stored, and a failed request is answered from the store. */
    REQUEST_FAILED_READ_CACHE,
    /** A stored result answers without the network; otherwise the network, and the result is stored. */
    IF_NONE_CACHE_REQUEST
}
