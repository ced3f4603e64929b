/*
 * Anything that carries a mutable Long readTime; it is separate from ItemData.
 */
package com.brabevel.youyicoo.data.entity

import androidx.annotation.Keep

@Keep
interface IReadRecord {
    var readTime: Long
}
