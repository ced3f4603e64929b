/*
 * Reports whether this value equals any of the given arguments, compared with ==.
 */
package com.github.seldedor.data

fun Any.equalsAny(vararg any: Any) = any.any { this == it }
