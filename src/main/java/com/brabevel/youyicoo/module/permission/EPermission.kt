/*
 * Checks each requested permission first. When all are granted, or the activity is not a
 * FragmentActivity, the callback runs at once with the granted and denied split. Otherwise the
 * callback waits in the static sPermissionResult, and a PermissionFragment added to the activity
 * asks the system and hands the answer back. The static field holds one pending callback at a
 * time.
 */
package com.brabevel.youyicoo.module.permission

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat

/**
 * Runtime permission request: create(activity).permission(...).request { granted, denied -> }.
 * Already granted permissions answer at once; the others are asked through a headless fragment.
 */
class EPermission private constructor(private val activity: Activity) {
    private var permissions: Array<out String> = emptyArray()

    fun permission(vararg permissions: String) = apply { this.permissions = permissions }

    fun request(result: (granted: List<String>, denied: List<String>) -> Unit) {
        // Checked one at a time against the current grant state.
        val denied = permissions.filterNot { hasPermission(activity, it) }
        val manager = (activity as? FragmentActivity)?.supportFragmentManager
        // Without a support fragment manager there is no way to ask, so the missing permissions
        // are reported as denied at once.
        if (denied.isEmpty() || manager == null) {
            // An empty permission list yields two empty lists here.
            result(permissions.filter { hasPermission(activity, it) }, denied)
            return
        }
        sPermissionResult = result
        // commitAllowingStateLoss lets the fragment be added even after the activity has saved its
        // state, where commit would throw.
        manager.beginTransaction()
                .add(PermissionFragment.newInstance(permissions), PermissionFragment.TAG)
                .commitAllowingStateLoss()
    }

    class PermissionFragment : Fragment() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Asks only on first creation, not when the fragment is restored from saved state.
            if (savedInstanceState == null) {
                requestPermissions(arguments?.getStringArray(KEY_PERMISSIONS) ?: emptyArray(), REQUEST_CODE)
            }
        }

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>,
                                                grantResults: IntArray) {
            if (requestCode != REQUEST_CODE) return
            // Matched by index: permissions[i] is granted only when grantResults[i] is
            // PERMISSION_GRANTED, and a result array shorter than permissions counts the missing
            // entries as denied.
            val granted = permissions.filterIndexed { i, _ -> grantResults.getOrNull(i) == PackageManager.PERMISSION_GRANTED }
            val denied = permissions.filterNot { granted.contains(it) }
            val result = sPermissionResult
            // Cleared before the callback runs, so the callback can start a new request without
            // that request's callback being wiped.
            sPermissionResult = null
            // The fragment removes itself after each answer, so the next request adds a fresh one.
            fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
            result?.invoke(granted, denied)
        }

        companion object {
            const val TAG = "EPermission"
            private const val KEY_PERMISSIONS = "permissions"
            private const val REQUEST_CODE = 0x2E

            /**
             * The names travel in the arguments bundle, so they survive the fragment being
             * recreated.
             */
            fun newInstance(permissions: Array<out String>) = PermissionFragment().apply {
                arguments = Bundle().apply { putStringArray(KEY_PERMISSIONS, arrayOf(*permissions)) }
            }
        }
    }

    companion object {
        /** The pending callback of the running request; cleared when it answers. */
        @JvmStatic
        var sPermissionResult: ((granted: List<String>, denied: List<String>) -> Unit)? = null

        @JvmStatic
        fun create(activity: Activity) = EPermission(activity)

        @JvmStatic
        fun hasPermission(context: Context, permission: String) =
                ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }
}
