package pl.norlatra.applib.support

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import pl.norlatra.applib.R
import pl.norlatra.memoo.MainActivity
import java.util.concurrent.TimeUnit.SECONDS

@RunWith(RobolectricTestRunner::class)
class SupportActivityTest {

    /** The launcher activity, started as the manifest starts it. */
    private val app = RuntimeEnvironment.getApplication()
    private val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    private val controller = Robolectric.buildActivity(SupportActivity::class.java, launch)

    private fun countdown() = controller.get().requireViewById<TextView>(R.id.supportCountdown).text.toString()

    private fun startedActivity(): Intent? = shadowOf(controller.get()).nextStartedActivity

    private fun assertMainStarted() {
        assertEquals(MainActivity::class.java.name, startedActivity()!!.component!!.className)
        assertTrue(controller.get().isFinishing)
    }

    @Test
    fun splashCountsDownThenOpensMain() {
        controller.setup()
        for (left in 4 downTo 1) {
            ShadowLooper.idleMainLooper(1, SECONDS)
            assertTrue(countdown(), countdown().contains("$left"))
            assertNull(startedActivity())
        }
        ShadowLooper.idleMainLooper(1, SECONDS)
        assertMainStarted()
    }

    @Test
    fun donateOpensThePageAndTheCountdownGoesOnAfterReturn() {
        controller.setup()
        ShadowLooper.idleMainLooper(2, SECONDS)
        controller.get().requireViewById<TextView>(R.id.supportDonate).performClick()
        val page = startedActivity()!!
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertEquals(Uri.parse("https://appmaker.example/donate"), page.data)

        controller.pause()
        ShadowLooper.idleMainLooper(10, SECONDS)
        assertTrue(countdown(), countdown().contains("3"))
        controller.resume()
        ShadowLooper.idleMainLooper(1, SECONDS)
        assertTrue(countdown(), countdown().contains("2"))
        assertFalse(controller.get().isFinishing)
    }

    @Test
    fun alreadyDonatedOpensMainNowAndSkipsEveryLaterSplash() {
        controller.setup()
        controller.get().requireViewById<TextView>(R.id.supportAlready).performClick()
        assertMainStarted()

        val later = Robolectric.buildActivity(SupportActivity::class.java, launch).setup().get()
        assertNull(later.findViewById(R.id.supportCountdown))
        assertEquals(MainActivity::class.java.name, shadowOf(later).nextStartedActivity.component!!.className)
        assertTrue(later.isFinishing)
    }
}
