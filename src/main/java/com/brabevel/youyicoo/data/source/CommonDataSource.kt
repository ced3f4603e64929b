/*
 * Declares nothing of its own beyond AppDataSource, which CommonRepository implements.
 */
package com.brabevel.youyicoo.data.source

interface CommonDataSource : AppDataSource
