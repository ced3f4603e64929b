/*
 * Holds one process-wide data source per area, each typed as its interface and backed by its
 * repository. Each is built by lazy on its first read, so no repository exists until something
 * uses it. Lazy's default synchronized mode makes the first read from any thread create exactly
 * one instance, which every later read shares.
 */
package com.brabevel.youyicoo.data

import com.brabevel.youyicoo.data.source.ArticleDataSource
import com.brabevel.youyicoo.data.source.ArticleRepository
import com.brabevel.youyicoo.data.source.CommentDataSource
import com.brabevel.youyicoo.data.source.CommentRepository
import com.brabevel.youyicoo.data.source.CommonDataSource
import com.brabevel.youyicoo.data.source.CommonRepository
import com.brabevel.youyicoo.data.source.DoctorDataSource
import com.brabevel.youyicoo.data.source.DoctorsRepository
import com.brabevel.youyicoo.data.source.MeetingDataSource
import com.brabevel.youyicoo.data.source.MeetingsRepository
import com.brabevel.youyicoo.data.source.UserDataSource
import com.brabevel.youyicoo.data.source.UserRepository
import com.brabevel.youyicoo.data.source.VideoDataSource
import com.brabevel.youyicoo.data.source.VideoRepository

/**
 * Callers see only the ArticleDataSource interface, so the repository behind it can change without
 * touching them.
 */
val articleDataSource: ArticleDataSource by lazy { ArticleRepository() }
val commentDataSource: CommentDataSource by lazy { CommentRepository() }
val commonDataSource: CommonDataSource by lazy { CommonRepository() }
val doctorsDataSource: DoctorDataSource by lazy { DoctorsRepository() }
val meetingsDataSource: MeetingDataSource by lazy { MeetingsRepository() }
val userDataSource: UserDataSource by lazy { UserRepository() }
val videoDataSource: VideoDataSource by lazy { VideoRepository() }
