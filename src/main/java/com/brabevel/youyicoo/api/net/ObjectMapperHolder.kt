/*
 * Holds one Jackson ObjectMapper, created once and shared by every caller.
 */
package com.brabevel.youyicoo.api.net

import com.fasterxml.jackson.databind.ObjectMapper

object ObjectMapperHolder {
    private val MAPPER = ObjectMapper()

    val mapper: ObjectMapper get() = MAPPER

}
