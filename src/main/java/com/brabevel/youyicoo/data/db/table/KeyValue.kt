/*
 * Mutable holder of one key_value row: the key is fixed at creation, while value and remark can be
 * replaced and either may be null.
 */
package com.brabevel.youyicoo.data.db.table

/**
 * A row of the key_value table.
 */
class KeyValue(private val key: String, private var value: String?, private var remark: String? = null) {
    fun fetchKey(): String = key
    fun fetchValue(): String? = value
    fun fetchRemark(): String? = remark
    fun setValue(value: String?) {
        this.value = value
    }
    fun setRemark(remark: String?) {
        this.remark = remark
    }
}
