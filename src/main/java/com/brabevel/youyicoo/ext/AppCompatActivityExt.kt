/*
 * Extension helpers for launching an activity by type, reading and writing the window's brightness
 * override, and swapping fragments in one container through a single committed transaction.
 */
package com.brabevel.youyicoo.ext

import android.app.Activity
import android.content.Intent
import android.support.annotation.IdRes
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.support.v7.app.AppCompatActivity
import android.view.Window
import android.view.WindowManager

/**
 * Reified T lets the Intent name the target class without a Class argument, and the Intent carries
 * no extras.
 */
inline fun <reified T> Activity.actionStart(){
    startActivity(Intent(this,T::class.java))
}

fun  AppCompatActivity?.getWindowBrightness(): Int {
    if (this == null){
        return 0
    }
    val window = window
    val lp = window.attributes
    val brightness = lp.screenBrightness
    // clamp to the range 0.1..1 before converting to a percentage
    // A window with no brightness override reports -1, which is clamped to 0.1 and read back as
    // 10.
    val clamped = when {
        brightness > 1 -> 1f
        brightness < 0.1f -> 0.1f
        else -> brightness
    }
    // For example, 0.5 reads back as 50 and 1.5 as 100, while a null activity gives 0.
    return (clamped * 100).toInt()
}

fun  AppCompatActivity?.setWindowBrightness(brightness: Int) {
    if (this == null){
        return
    }
    val window = window
    val lp = window.attributes
    // The input is on a 0..255 scale, so 255 gives 1.0 and 128 gives about 0.50.
    lp.screenBrightness = brightness / 255.toFloat()
    // The change takes effect only when the attributes are written back to the window.
    window.attributes = lp
}

fun FragmentManager.switchFragment(fragment: Fragment,@IdRes frameId:  Int){
    transact { transaction ->
        fragments.forEach{
            transaction.hide(it)
        }
        // Every fragment, the target included, was hidden above, so a target already in this
        // manager is shown again and any other target is added to frameId.
        if (fragments.contains(fragment) || fragment.isAdded){
            transaction.show(fragment)
        }else{
            transaction.add(frameId,fragment)
        }
    }
}

private inline fun FragmentManager.transact(action: (FragmentTransaction) -> Unit) {
    val transaction = beginTransaction()
    action(transaction)
    transaction.commit()
}
