/*
 * Event class with no fields; @Keep stops shrinking from stripping it.
 */
package com.brabevel.youyicoo.data.entity

import androidx.annotation.Keep

@Keep
class ClearCommentStatus()
