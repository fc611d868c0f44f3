/*
 * Starts the app the way the launcher would. It reads the package's launch intent, loads the
 * activity class that intent names and runs it through Robolectric's setup. It then prints the
 * application class, that activity and the main page's last loaded URL.
 */
package io.oblelio

import android.app.Activity
import io.oblelio.ui.activity.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The README's start: the app from the manifest's launcher entry, and what its main page loaded. */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, launch).setup().get()
        println("Application: " + app.javaClass.name)
        println("Activity started: " + activity.javaClass.name)
        // The cast fails if the launcher entry names an activity other than MainActivity.
        println("Main page loaded: " + shadowOf((activity as MainActivity).mContent).lastLoadedUrl)
    }
}
