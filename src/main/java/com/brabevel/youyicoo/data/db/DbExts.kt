/*
 * Wraps DbManager's reference-counted shared database in extension helpers for insert, replace,
 * update, delete, query and transactions. Each DbManager helper calls getReadableDatabase or
 * getWritableDatabase once and pairs it with close in a finally block, so every acquisition is
 * released even when the body throws. Equality conditions from an ArrayMap are joined with "and"
 * into a parameterized where clause. Exceptions are logged and swallowed, so callers see -1, null,
 * an empty or partial list, or nothing.
 */
package com.brabevel.youyicoo.data.db

import android.annotation.SuppressLint
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.support.v4.util.ArrayMap
import android.util.Log
import java.util.LinkedList

/**
 * Returns the row id from SQLiteDatabase.replace, which gives -1 when it fails; a thrown exception
 * is also mapped to -1.
 */
fun  DbManager.replace (tableName : String,contentValues: ContentValues) : Long {
    return  try {
        getWritableDatabase().replace(tableName,null,contentValues)
    }catch (e : Exception) {
        Log.e("DBManager", e.message.toString())
        -1
    }finally {
        close()
    }
}

@SuppressLint("Recycle")
fun DbManager.update (tableName : String,conditions : ArrayMap<String,String>,contentValues: ContentValues) : Int {
    var where : String? = null
    val args : LinkedList<String> = LinkedList()
    // Example: {"id":"3","type":"a"} gives "id = ? and type = ?" with args ["3","a"], in the map's
    // iteration order. An empty map leaves where null, so every row is updated.
    for (entry in conditions.entries) {
        where = if (where == null) {
            "${entry.key} = ?"
        } else {
            where + " and ${entry.key} = ?"
        }
        args.add(entry.value)
    }
    return try {
        // Returns the number of rows affected, or -1 on an exception.
        getReadableDatabase().update(tableName,contentValues,where,if (where.isNullOrEmpty()) null else args.toTypedArray())
    }catch (e : Exception) {
        Log.e("DBManager", e.message.toString())
        -1
    }finally {
        close()
    }
}

@SuppressLint("Recycle")
fun DbManager.delete (tableName : String,conditions : ArrayMap<String,String> = ArrayMap()) : Int {
    var where : String? = null
    val args : LinkedList<String> = LinkedList()
    for (entry in conditions.entries) {
        where = if (where == null) {
            "${entry.key} = ?"
        } else {
            where + " and ${entry.key} = ?"
        }
        args.add(entry.value)
    }
    return try {
        getReadableDatabase().delete(tableName,where,if (where.isNullOrEmpty()) null else args.toTypedArray())
    }catch (e : Exception) {
        Log.e("DBManager", e.message.toString())
        -1
    }finally {
        close()
    }
}

/**
 * Runs the block on a non-null cursor and always closes it. A null receiver makes !! throw, which
 * is logged at debug level, and the block is skipped. Because the function is inline, a return
 * inside the block returns from the caller after finally has closed the cursor.
 */
inline fun Cursor?.safeClose (cursor : (Cursor) -> Unit) {
    try {
        cursor(this!!)
    }catch (e : Exception) {
        Log.d("Cursor", e.message.toString())
    }finally {
        this?.close()
    }
}

inline fun DbManager.safeReadClose (function : (SQLiteDatabase) -> Unit) {
    try {
        function(getReadableDatabase())
    }catch (e : Exception) {
        Log.e("DBManager", e.message.toString())
    }finally {
        close()
    }
}

/**
 * Commits only when function finishes without throwing. Otherwise endTransaction rolls back, and
 * the exception is logged, not rethrown. close runs last, so the count is released only after the
 * transaction has ended.
 */
inline fun DbManager.transaction (function : (SQLiteDatabase) -> Unit) {
    val database = getWritableDatabase()
    try {
        database.beginTransaction()
        function(database)
        database.setTransactionSuccessful()
    }catch (e : Exception) {
        Log.e("DBManager", e.message.toString())
    }finally {
        // Skips endTransaction when beginTransaction itself threw and no transaction is open.
        if (database.inTransaction()) {
            database.endTransaction()
        }
        close()
    }
}

fun DbManager.insert (tableName : String,contentValues: ContentValues) {
    try {
        getWritableDatabase().insert(tableName,null,contentValues)
    }catch (e : Exception) {
        Log.e("DBManager", e.message.toString())
    }finally {
        close()
    }
}

inline fun DbManager.safeWriteClose (function : (SQLiteDatabase) -> Unit) {
    try {
        function(getWritableDatabase())
    }catch (e : Exception) {
        Log.e("DBManager", e.message.toString())
    }finally {
        close()
    }
}

/**
 * Follows the same commit-or-rollback rule as the DbManager version. It works on a database the
 * caller already holds, so it neither acquires nor closes it.
 */
inline fun SQLiteDatabase.transaction (function : (SQLiteDatabase) -> Unit) {
    try {
        beginTransaction()
        function(this)
        setTransactionSuccessful()
    }catch (e : Exception) {
        Log.e("DBManager", e.message.toString())
    }finally {
        if (inTransaction()) {
            endTransaction()
        }
    }
}

@SuppressLint("Recycle")
inline fun <T> DbManager.query(tableName: String, conditions: ArrayMap<String, String>, parser: (Cursor) -> T) : T? {
    var where : String? = null
    val args : LinkedList<String> = LinkedList()
    for (entry in conditions.entries) {
        where = if (where == null) {
            "${entry.key} = ?"
        } else {
            where + " and ${entry.key} = ?"
        }
        args.add(entry.value)
    }
    try {
        // Passing null for the columns selects every column.
        val cursor = getReadableDatabase().query(tableName, null, where, if (where.isNullOrEmpty()) null else args.toTypedArray(), null, null, null)
        cursor.safeClose {
            // Only the first matching row is parsed. The return inside the inline lambdas still
            // passes through safeClose and this finally, so both the cursor and the count are
            // released.
            if (cursor.moveToNext()) {
                return parser(cursor)
            }else {
                return null
            }
        }
    } catch (e: Exception) {
        Log.e("DBManager", e.message.toString())
    } finally {
        close()
    }
    // Reached only when an exception was caught.
    return null
}

@SuppressLint("Recycle")
inline fun <T> DbManager.queryList(tableName: String, parser: (Cursor) -> T) : List<T> {
    val list = mutableListOf<T>()
    try {
        // Reads every row of the table with no filter.
        val cursor = getReadableDatabase().query(tableName, null, null, null, null, null, null)
        cursor.safeClose {
            while (it.moveToNext()) {
                list.add(parser(it))
            }
        }
    } catch (e: Exception) {
        Log.e("DBManager", e.message.toString())
    } finally {
        close()
    }
    // If an exception occurs mid-read, the rows parsed so far are still returned.
    return list
}

/**
 * Returns the DbManager singleton.
 */
fun getDb(): DbManager = DbManager
