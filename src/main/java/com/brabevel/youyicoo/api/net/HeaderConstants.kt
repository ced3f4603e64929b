/*
 * Header names and flags used by the interceptors; ETAG_FLAG_PAIR and NO_CACHE_FLAG are prebuilt
 * name:value header lines.
 */
package com.brabevel.youyicoo.api.net

object HeaderConstants {
    //Header Constants
    const val RETRY_COUNT_HEADER_NAME = "RETRY_COUNT_HEADER"
    const val ETAG_HEADER_NAME = "E_TAG_FLAG_HEADER"
    private const val CACHE_TAG = "cache"
    const val HEADER_SEPARATOR = ":"
    const val ETAG_FLAG_PAIR = "$ETAG_HEADER_NAME$HEADER_SEPARATOR$ETAG_HEADER_NAME"
    const val NO_CACHE_FLAG = "$CACHE_TAG$HEADER_SEPARATOR" +
            "false"

}
