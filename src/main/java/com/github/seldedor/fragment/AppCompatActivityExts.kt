/*
 * Places fragments into an activity's container through the support fragment manager. The replace
 * helpers first look up the fragment already in the frame and only create and commit a new one
 * when the frame is empty, so repeated calls return the existing instance. switchFragment instead
 * hides every fragment the manager holds and then adds or shows the target, all in one
 * transaction.
 */
package com.github.seldedor.fragment

import android.support.annotation.IdRes
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.support.v7.app.AppCompatActivity

import com.github.seldedor.data.R

fun AppCompatActivity.findFragmentById(@IdRes frameId: Int): Fragment? {
    return supportFragmentManager.findFragmentById(frameId)
}

fun AppCompatActivity.replaceFragmentInActivity(fragment: Fragment, @IdRes frameId: Int) {
    supportFragmentManager.transact {
        replace(frameId, fragment)
    }
}

/**
 * Builds T through its no-argument constructor; if the frame already holds a fragment of another
 * type, the cast throws ClassCastException.
 */
inline fun <reified T: Fragment> AppCompatActivity.replaceFragmentInActivity(@IdRes frameId: Int = R.id.container): T {
    var fragment = findFragmentById(frameId)
    if (fragment == null) {
        fragment = T::class.java.newInstance()
        replaceFragmentInActivity(fragment, frameId)
    }
    return fragment as T
}

fun AppCompatActivity.switchFragment(fragment: Fragment, @IdRes frameId: Int) {
    val manager = supportFragmentManager
    val transaction = manager.beginTransaction()
    val fragments = manager.fragments
    fragments.forEach {
        transaction.hide(it)
    }
    // A fragment that is already added is shown instead of added, so the same instance is never
    // added twice.
    if (!fragments.contains(fragment) && !fragment.isAdded) {
        transaction.add(frameId, fragment)
    } else {
        transaction.show(fragment)
    }
    transaction.commit()
}

private inline fun FragmentManager.transact(action: FragmentTransaction.() -> Unit) {
    beginTransaction().apply {
        action()
        commit()
    }
}

/**
 * Works like the reified version, but block supplies the fragment, so arguments can be set; block
 * runs only when the frame is empty.
 */
inline fun <T: Fragment> AppCompatActivity.replaceFragmentInActivity(
        @IdRes frameId: Int = R.id.container, block: () -> T): T {
    var fragment = findFragmentById(frameId)
    if (fragment == null) {
        fragment = block()
        replaceFragmentInActivity(fragment, frameId)
    }
    return fragment as T
}
