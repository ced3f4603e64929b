/*
 * Function-style accessors for the lazy data sources in DataSources.kt; each call returns the same
 * shared instance.
 */
package com.brabevel.youyicoo.data

fun getArticleDataSource() = articleDataSource
fun getCommentDataSource() = commentDataSource
fun getCommonDataSource() = commonDataSource
fun getDoctorsDataSource() = doctorsDataSource
fun getMeetingsDataSource() = meetingsDataSource
fun getUserDataSource() = userDataSource
fun getVideoDataSource() = videoDataSource
