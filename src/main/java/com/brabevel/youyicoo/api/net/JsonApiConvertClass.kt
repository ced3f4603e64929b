/*
 * Lists extra resource classes to register with the parser for a method that JsonApiFactory
 * handles.
 */
package com.brabevel.youyicoo.api.net

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.reflect.KClass

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class JsonApiConvertClass(vararg val using: KClass<*>)
