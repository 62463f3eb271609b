package pl.norlatra.applib.update

import android.app.Activity
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import pl.norlatra.memoo.MainActivity

@RunWith(RobolectricTestRunner::class)
class AppUpdaterTest {

    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** Google Play's own fake, counting the update flows that are started. */
    private val play = FakeAppUpdateManager(activity)
    private var flows = 0
    private val updater = AppUpdater(activity, object : AppUpdateManager by play {
        override fun startUpdateFlow(info: AppUpdateInfo, activity: Activity, options: AppUpdateOptions) =
            play.startUpdateFlow(info, activity, options).also { flows++ }
    })

    private fun run(step: () -> Unit): Int {
        val before = flows
        step()
        ShadowLooper.idleMainLooper()
        return flows - before
    }

    @Test
    fun checkStartsTheImmediateFlowOnlyWhenAnUpdateIsAvailable() {
        assertEquals(0, run { updater.check() })
        play.setUpdateAvailable(2, AppUpdateType.IMMEDIATE)
        assertEquals(1, run { updater.check() })
        assertTrue(play.isImmediateFlowVisible)
    }

    @Test
    fun resumeTakesUpOnlyAnUpdateInProgress() {
        play.setUpdateAvailable(2, AppUpdateType.IMMEDIATE)
        assertEquals(0, run { updater.resume() })
        run { updater.check() }
        play.userAcceptsUpdate()
        play.downloadStarts()
        assertEquals(1, run { updater.resume() })
    }
}
