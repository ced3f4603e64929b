/*
 * Opens the local SQLite file uek.db at schema version 1 and, when the file has no schema yet,
 * builds four tables: a key/value store with a remark column, and read-history tables for
 * meetings, videos and articles, each keyed by read_obj_id. SQLiteOpenHelper calls onCreate only
 * for a database with no stored version, and calls onUpgrade instead once the version passed to
 * the constructor is raised above the stored one.
 */
package com.brabevel.youyicoo.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AppDatabaseHelper extends SQLiteOpenHelper {
    public AppDatabaseHelper(Context context) {
        // The null factory selects the default cursor; the file is not opened here but by the
        // first getReadableDatabase or getWritableDatabase call.
        super(context, "uek.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Under SQLite's affinity rules the declared type String gets numeric affinity, so text
        // that looks like a number may be stored as a number.
        db.execSQL("create table if not exists key_value (\n" +
                "        `key` String primary key,\n" +
                "         value String,\n" +
                "         remark String ); ");
        // read_obj_id is the primary key, so each object has at most one history row here, and a
        // plain insert of an existing id fails unless the caller chooses a replace conflict
        // strategy.
        db.execSQL("create table if not exists read_meeting_record (\n" +
                "        read_obj_id String primary key,\n" +
                "        name String,\n" +
                "        status int,\n" +
                "        start_date long,\n" +
                "        read_time long,\n" +
                "        cover_url String ); ");
        db.execSQL("create table if not exists read_video_record (\n" +
                "        read_obj_id String  primary key,\n" +
                "        name String,\n" +
                "        is_free int,\n" +
                "        is_vip int,\n" +
                "        read_time long,\n" +
                "        cover_url String,\n" +
                "        view_count int ); ");
        db.execSQL("create table if not exists read_article_record (\n" +
                "        read_obj_id String primary key,\n" +
                "        name String,\n" +
                "        is_free int,\n" +
                "        is_vip int,\n" +
                "        article_category String,\n" +
                "        description String,\n" +
                "        read_time long,\n" +
                "        create_time long); ");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
