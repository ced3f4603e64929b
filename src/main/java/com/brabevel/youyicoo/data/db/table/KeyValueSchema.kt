/*
 * Names the key-value table and gives SQL that creates it only when absent, with one row per key.
 */
package com.brabevel.youyicoo.data.db.table

object KeyValueSchema {
    const val TABLE_NAME = "key_value"
    const val CREATE_TABLE_SQL = """create table if not exists $TABLE_NAME (
        `key` String primary key,
         value String,
         remark String ); """
}
