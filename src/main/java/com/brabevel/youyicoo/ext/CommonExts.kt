/*
 * Small helpers that filter by predicate, test an array for a match, and run a block only on a
 * non-empty list.
 */
package com.brabevel.youyicoo.ext

fun <T> Iterable<T>.distinctIf(predicate: (T) -> Boolean) = filterNot { predicate(it) }

fun <T> Array<T>?.hasItem(block: (T) -> Boolean): Boolean {
    this?.forEach { t ->
        if (block(t)) {
            // Stops at the first match, and returns false if that match is null.
            return t != null
        }
    }
    return false
}

fun <T> List<T>?.isNotEmpty(block: (list: List<T>) -> Unit) {
    if (this == null || this.isEmpty()) {
        return
    }
    block(this)
}
