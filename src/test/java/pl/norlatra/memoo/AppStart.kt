package pl.norlatra.memoo

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The README's start, not one of the tests: Robolectric is the app's host here, and this class
 * does the host's part as a device would. It starts the manifest's launcher activity, lets the
 * splash run its five seconds, starts the activity that the splash hands on to, and for each
 * screen prints which activity shows and saves a screenshot under target/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val splash = launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!, "splash")
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        launch(shadowOf(splash).nextStartedActivity, "main")
    }

    @Suppress("UNCHECKED_CAST")
    private fun launch(intent: android.content.Intent, name: String): Activity {
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        ShadowLooper.idleMainLooper()
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/start-$name.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Showing ${type.name}; screenshot: $file")
        return activity
    }
}
