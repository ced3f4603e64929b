/*
 * Stores ignored version names as a string set in a private preferences file, read afresh on each
 * access.
 */
package com.brabevel.youyicoo.module.updateplugin

import android.content.Context
import com.brabevel.youyicoo.app.common.AppGlobals

/**
 * Versions the user chose to ignore in the update dialog.
 */
object UpdatePreference {
    private const val KEY_IGNORE_VERSIONS = "ignore_versions"

    private val preferences by lazy { AppGlobals.app.getSharedPreferences("update_preference", Context.MODE_PRIVATE) }

    val ignoreVersions: Set<String>
        get() = preferences.getStringSet(KEY_IGNORE_VERSIONS, null) ?: emptySet()

    fun saveIgnoreVersion(versionName: String) {
        // Writes a new set instead of changing the one getStringSet returned, which must not be
        // modified; adding a name already present changes nothing.
        preferences.edit().putStringSet(KEY_IGNORE_VERSIONS, ignoreVersions + versionName).apply()
    }
}
