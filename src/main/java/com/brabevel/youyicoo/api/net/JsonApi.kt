/*
 * Marks a Retrofit method whose response JsonApiFactory should parse as JSON:API.
 */
package com.brabevel.youyicoo.api.net

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class JsonApi()
