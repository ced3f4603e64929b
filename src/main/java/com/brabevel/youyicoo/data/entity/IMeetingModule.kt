/*
 * ItemData for meeting modules that adds a nullable, mutable module name.
 */
package com.brabevel.youyicoo.data.entity

import androidx.annotation.Keep

@Keep
interface IMeetingModule : ItemData {
    var moduleName: String?
}
