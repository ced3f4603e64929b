/*
 * Boots the app under Robolectric against the shared replacement server and renders its first
 * screen. It resolves the manifest's launcher activity, sets it up, and runs the main looper for
 * three seconds. It then walks every shown window in window-type order, printing each window's
 * visible texts and drawing it centred onto one bitmap the size of the activity's root view. That
 * bitmap is written as a PNG, and the server is stopped in finally whatever fails.
 */
package com.brabevel.youyicoo

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.WindowManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Not a test: starts the replacement server, then the manifest's launcher activity, prints the texts on screen and saves
 * a PNG (-Dstart.png, default target/start.png). surefire's default includes skip it: `mvn -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {

    @Test
    fun start() {
        val server = TestSupport.server
        try {
            val app = RuntimeEnvironment.getApplication()
            val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
                ?: error("no MAIN/LAUNCHER activity in the manifest")
            val activityClass = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
            // The condition never holds, so this always runs the full three seconds of looper
            // time, letting startup work and network replies land before the screenshot.
            TestSupport.waitFor(3000) { false }

            val root = activity.window.decorView.rootView
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // every window on screen (the activity's, then dialogs over it), each drawn centred
            for (window in windows()) {
                println("== ${window.javaClass.simpleName} of ${activityClass.name}: visible texts")
                TestSupport.texts(window).forEach { println("  $it") }
                canvas.save()
                // At w360dp-h640dp-xhdpi the root is 720x1280 px, so a 600x400 dialog is shifted
                // by (60, 440), while the activity's own window, being the root itself, gets (0,
                // 0).
                canvas.translate((root.width - window.width) / 2f, (root.height - window.height) / 2f)
                window.draw(canvas)
                canvas.restore()
            }
            val png = File(System.getProperty("start.png", "target/start.png")).absoluteFile
            png.parentFile.mkdirs()
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("== screenshot ${root.width}x${root.height}: $png")
        } finally {
            server.stop()
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        // mViews is WindowManagerGlobal's private list of window roots, read by reflection.
        // Sorting by window type puts the activity's base window before dialogs, and the stable
        // sort keeps windows of equal type in the list's order.
        return (global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>).filter { it.isShown }
            .sortedBy { (it.layoutParams as WindowManager.LayoutParams).type }
    }
}
