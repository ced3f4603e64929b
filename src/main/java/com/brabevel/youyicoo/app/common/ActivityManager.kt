/*
 * Process-wide registry of live activities: BaseActivity adds itself on create and removes itself
 * on destroy, and clear finishes every listed activity not already finishing, then empties the
 * list.
 */
package com.brabevel.youyicoo.app.common

import android.app.Activity

object ActivityManager {

    private val activityList = ArrayList<Activity>()

    fun add(activity: Activity) {
        synchronized(activityList) {
            // A repeated add is ignored, so each activity appears at most once.
            if (!activityList.contains(activity)) {
                activityList.add(activity)
            }
        }
    }

    fun remove(activity: Activity) {
        synchronized(activityList) {
            if (activityList.contains(activity)) {
                activityList.remove(activity)
            }
        }
    }

    fun clear() {
        for (activity in activityList) {
            if (!activity.isFinishing) {
                activity.finish()
            }
        }
        activityList.clear()
    }
}
