/*
 * Names three read-history tables, for meetings, videos and articles, and gives SQL that creates
 * each one only if it is missing. Each table keys its rows by read_obj_id, so one object keeps one
 * row. Columns are snake_case forms of the matching record class fields.
 */
package com.brabevel.youyicoo.data.db.table

object RecordTables {

    const val MEETING_TABLE_NAME = "read_meeting_record"
    const val MEETING_CREATE_SQL = """create table if not exists $MEETING_TABLE_NAME (
        read_obj_id String primary key,
        name String,
        status int,
        start_date long,
        read_time long,
        cover_url String ); """

    const val VIDEO_TABLE_NAME = "read_video_record"
    /**
     * The Boolean fields isFree and isVip are stored in int columns.
     */
    const val VIDEO_CREATE_SQL = """create table if not exists $VIDEO_TABLE_NAME (
        read_obj_id String  primary key,
        name String,
        is_free int,
        is_vip int,
        read_time long,
        cover_url String,
        view_count int ); """

    const val ARTICLE_TABLE_NAME = "read_article_record"
    const val ARTICLE_CREATE_SQL = """create table if not exists $ARTICLE_TABLE_NAME (
        read_obj_id String primary key,
        name String,
        is_free int,
        is_vip int,
        article_category String,
        description String,
        read_time long,
        create_time long); """

}
