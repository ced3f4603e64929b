/*
 * Key-value row with a required key and an optional value and remark.
 */
package com.brabevel.youyicoo.data.db.table

data class KV(
    val key: String,
    var value: String? = null,
    var remark: String? = null
)
