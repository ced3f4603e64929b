/*
 * Stores and reads string key/value pairs, each with an optional remark, in the key_value table.
 * Writers build column maps and pass them to the shared insert, replace, update and delete
 * helpers. The two query methods open the database themselves, turn each cursor row into a
 * KeyValue through getKV, and close the manager in a finally block. updateOrAdd ties the two sides
 * together: it looks the key up with query, then calls add or update.
 */
package com.brabevel.youyicoo.data.db.dao

import android.database.Cursor
import android.support.v4.util.ArrayMap
import android.text.TextUtils
import android.util.Log
import com.brabevel.youyicoo.data.db.arrayMapOf
import com.brabevel.youyicoo.data.db.contentValuesOf
import com.brabevel.youyicoo.data.db.delete
import com.brabevel.youyicoo.data.db.getDb
import com.brabevel.youyicoo.data.db.readableDatabase
import com.brabevel.youyicoo.data.db.insert
import com.brabevel.youyicoo.data.db.replace
import com.brabevel.youyicoo.data.db.update
import com.brabevel.youyicoo.data.db.table.KeyValue
import java.util.LinkedList

object KVDao {
    fun add(kv: KeyValue) {
        // All three columns are written and kv.fetchKey() is used as given; the empty-key check
        // exists only in updateOrAdd.
        getDb().insert("key_value", contentValuesOf("key" to kv.fetchKey(), "value" to kv.fetchValue(), "remark" to kv.fetchRemark()))
    }

    fun delete(key: String): Int {
        // The condition map matches on the key column alone, and the returned Int is whatever the
        // delete helper reports.
        return getDb().delete("key_value", arrayMapOf("key" to key))
    }

    fun queryValue(key: String): String? {
        // Returns null both when no row has this key and when query caught an exception, so
        // callers cannot tell the two apart.
        return query(key)?.fetchValue()
    }

    fun replace(kv: KeyValue) {
        getDb().replace("key_value", contentValuesOf("key" to kv.fetchKey(), "value" to kv.fetchValue(), "remark" to kv.fetchRemark()))
    }

    fun replaceValue(key: String, value: String): Long {
        // Only key and value go into the values, so this call writes no remark column.
        return getDb().replace("key_value", contentValuesOf("key" to key, "value" to value))
    }

    fun update(kv: KeyValue): Int {
        // The row is matched by its key, and the same key is written back alongside the value and
        // the remark from kv.
        return getDb().update("key_value", arrayMapOf("key" to kv.fetchKey()),
                contentValuesOf("key" to kv.fetchKey(), "value" to kv.fetchValue(), "remark" to kv.fetchRemark()))
    }


    fun updateOrAdd(kv: KeyValue) {
        // An empty key ends the call before any lookup or write.
        if (TextUtils.isEmpty(kv.fetchKey())) {
            return
        }
        // The lookup closes its manager in its finally block before add or update fetches the
        // database again through getDb().
        val old = query(kv.fetchKey())
        if (old == null) {
            add(kv)
        } else {
            // The stored row object is reused, so its key stays as stored while value and remark
            // come from kv.
            old.setValue(kv.fetchValue())
            old.setRemark(kv.fetchRemark())
            update(old)
        }
    }

    fun updateValue(key: String, value: String): Int {
        // As in replaceValue, only key and value go into the values; the key is rewritten with the
        // same value it was matched on.
        return getDb().update("key_value", arrayMapOf("key" to key),
                contentValuesOf("key" to key, "value" to value))
    }


    fun add(key: String, value: String) {
        // Overload of add(KeyValue) that puts no remark column in the values.
        getDb().insert("key_value", contentValuesOf("key" to key, "value" to value))
    }

    fun query(key: String): KeyValue? {
        // A one-entry map, so the loop below yields exactly "key = ?"; for key "lang" the
        // parameters are ["lang"].
        val conditions = ArrayMap<String, String>().apply {
            put("key", key)
        }
        val dbManager = getDb()
        var sql: String? = null
        val parameters = LinkedList<String>()
        // Join the conditions into a WHERE clause with placeholders
        for ((column, value) in conditions) {
            sql = if (sql == null) "$column = ?" else "$sql and $column = ?"
            parameters.add(value)
        }
        try {
            val db = dbManager.readableDatabase
            // With one condition, sql is never null here, so the parameter array is always passed;
            // use closes the cursor when the block ends.
            db.query("key_value", null, sql, if (sql == null || sql.isEmpty()) null else parameters.toTypedArray(), null, null, null).use<Cursor?, Unit> {
                try {
                    if (it!!.moveToNext()) {
                        // Only the first matching row is returned. Because use is inline, this
                        // return still closes the cursor and still runs the finally that closes
                        // the manager.
                        return getKV(it)
                    }
                } catch (e: Exception) {
                    Log.d("Cursor", e.message.toString())
                }
            }
        } catch (e: Exception) {
            Log.e("DBManager", e.message.toString())
        } finally {
            dbManager.close()
        }
        // Reached when no row matched or when either catch block logged an exception.
        return null

    }

    fun query(): List<KeyValue> {
        val dbManager = getDb()
        val kvList = mutableListOf<KeyValue>()
        try {
            val db = dbManager.readableDatabase
            // No selection, grouping or ordering is given, so every row comes back in whatever
            // order the query yields.
            db.query("key_value", null, null, null, null, null, null).use {
                try {
                    // If reading fails partway, the catch below keeps the rows already added, and
                    // that partial list is returned.
                    while (it!!.moveToNext()) {
                        kvList.add(getKV(it))
                    }
                } catch (e: Exception) {
                    Log.d("Cursor", e.message.toString())
                }
            }
        } catch (e: Exception) {
            Log.e("DBManager", e.message.toString())
        } finally {
            dbManager.close()
        }
        return kvList
    }

    private fun getKV(cursor: Cursor): KeyValue {
        // getColumnIndex returns -1 for an absent column, and reading index -1 throws; the
        // callers' catch blocks log that.
        return KeyValue(cursor.getString(cursor.getColumnIndex("key")), cursor.getString(cursor.getColumnIndex("value")), cursor.getString(cursor.getColumnIndex("remark")))
    }
}
