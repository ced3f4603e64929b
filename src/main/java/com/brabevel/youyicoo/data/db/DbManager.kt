package com.brabevel.youyicoo.data.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.brabevel.youyicoo.util.logTagged
import java.util.concurrent.atomic.AtomicInteger

object  DbManager {

    private lateinit var dbHelper: AppDatabaseHelper

    private lateinit var mDatabase: SQLiteDatabase

    // Number of current users of the shared database; it is closed when this drops back to zero
    private val openCount = AtomicInteger()

    fun init(context: Context) {
        dbHelper = AppDatabaseHelper(context)
    }

    @Synchronized
    fun close() {
        // Each get call must be matched by exactly one close.
        if (openCount.decrementAndGet() == 0) {
            mDatabase.close()
        }
    }

    @Synchronized
    fun endTransaction() {
        mDatabase.endTransaction()
        close()
    }

    @Synchronized
    fun getReadableDatabase(): SQLiteDatabase {
        // The first user, or a closed cached handle, reopens from the helper. At count 1 the
        // isOpen check is short-circuited, so the lateinit field is not read before assignment.
        // init must run first.
        if (openCount.incrementAndGet() == 1 ||!mDatabase.isOpen) {
            mDatabase = dbHelper.readableDatabase
        }
        logTagged("DBManager", " -> database: $mDatabase")
        return mDatabase
    }

    @Synchronized
    fun getWritableDatabase(): SQLiteDatabase {
        if (openCount.incrementAndGet() == 1 ||!mDatabase.isOpen) {
            mDatabase = dbHelper.writableDatabase
        }
        return mDatabase
    }

    @Synchronized
    fun beginTransaction() {
        // Counts as one user, like a get call, and endTransaction releases it.
        getWritableDatabase().beginTransaction()
    }
}
