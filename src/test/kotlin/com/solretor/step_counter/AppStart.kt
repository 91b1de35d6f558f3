/*
 * Starts the app as the launcher would and prints its visible view tree to standard output. It
 * first sets up the startup content provider, then builds the activity named by the package's
 * launch intent. It runs the main looper for the requested seconds and prints the activity window,
 * followed by any dialog still showing; print walks each tree depth first, indenting by depth.
 */
package com.solretor.step_counter

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.startup.InitializationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Not a test: the README's start command. Robolectric, the host here, launches the manifest's
 * launcher activity as Android would, runs the main looper for a few seconds (-Dseconds=N) and
 * prints what the screen shows: each visible view's id, class and text.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        // Android creates the manifest's content providers before any activity: androidx.startup's
        // provider initialises WorkManager from its meta-data.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${context.packageName}.androidx-startup")
        // The !! ends the run when the manifest declares no launcher activity.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<out Activity>
        val activity = Robolectric.buildActivity(launcher, launch).setup().get()
        // The seconds property defaults to 3, and a value that is not a number throws here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(System.getProperty("seconds", "3").toLong()))
        println("Screen of ${launcher.simpleName}:")
        print(activity.window.decorView, 0)
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach {
            println("Dialog over it:")
            print(it.window!!.decorView, 0)
        }
    }

    private fun print(view: View, depth: Int) {
        // A view that is not visible is skipped together with all its children.
        if (view.visibility != View.VISIBLE) return
        // Only ids with a package in the top byte are looked up, since generated ids have none
        // there. runCatching drops any id that has no resource entry.
        val id = if (view.id != View.NO_ID && view.id ushr 24 != 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        // Line breaks become | so that each view stays on one output line.
        val text = (view as? TextView)?.text?.toString()?.replace("\n", " | ")
        println("  ".repeat(depth) + listOfNotNull(id?.let { "#$it" }, view.javaClass.simpleName, text?.let { "\"$it\"" }).joinToString(" "))
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), depth + 1)
    }
}
