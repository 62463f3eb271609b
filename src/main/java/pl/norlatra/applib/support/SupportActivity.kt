package pl.norlatra.applib.support

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import pl.norlatra.applib.R
import pl.norlatra.applib.databinding.ActivitySupportBinding

/**
 * Splash screen shown on every app start unless the app has been marked as donated.
 *
 * The launcher activity IS SupportActivity: add
 *
 *     <meta-data android:name="pl.norlatra.applib.support.MAIN"
 *                android:value=".MainActivity" />
 *
 * (replace with your real main activity class) to its <activity> entry. On every start the
 * activity counts down [SPLASH_SECONDS] and only then launches that class. Tapping "Donate"
 * opens the payment page, "I already donated" marks the app as donated (splash never shows
 * again after that).
 */
class SupportActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySupportBinding
    private val handler = Handler(Looper.getMainLooper())
    private var secondsLeft = SPLASH_SECONDS
    private var handedOff = false

    private val tick = object : Runnable {
        override fun run() {
            // Decrement comes before the check, so with SPLASH_SECONDS = 5 the ticks show 4, 3, 2,
            // 1 and proceed on the fifth, five seconds in. Pausing keeps secondsLeft, so a resume
            // continues from the remaining count.
            secondsLeft -= 1
            if (secondsLeft <= 0) {
                proceed()
            } else {
                updateCountdown()
                handler.postDelayed(this, 1000)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (Supporter.hasDonated(this)) {
            // Already donated — skip the splash entirely.
            proceed()
            return
        }

        binding = ActivitySupportBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val pm = packageManager
        binding.supportIcon.setImageDrawable(applicationInfo.loadIcon(pm))
        binding.supportAppName.text = applicationInfo.loadLabel(pm)

        updateCountdown()
        binding.supportDonate.setOnClickListener { Supporter.openDonate(this) }
        binding.supportAlready.setOnClickListener {
            Supporter.markDonated(this)
            proceed()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!handedOff) {
            // (Re)start the countdown — onPause() cancels tick, so this also covers returning
            // from the donate page back to this splash.
            handler.postDelayed(tick, 1000)
        }
    }

    override fun onPause() {
        super.onPause()
        handler.removeCallbacks(tick)
    }

    private fun updateCountdown() {
        // binding is never inflated on the donated path, where proceed() runs before
        // setContentView.
        if (::binding.isInitialized) {
            binding.supportCountdown.text = getString(R.string.applib_support_countdown, secondsLeft)
        }
    }

    private fun proceed() {
        if (handedOff) return
        handedOff = true
        handler.removeCallbacks(tick)
        // With no meta-data this only finishes, and nothing else is launched.
        mainActivityName()?.let { startActivity(Intent().setClassName(this, it)) }
        finish()
    }

    /** Resolves the <meta-data> value [META_MAIN], accepting the "." shorthand like AndroidManifest does. */
    private fun mainActivityName(): String? {
        val meta = packageManager
            .getActivityInfo(componentName, PackageManager.GET_META_DATA)
            .metaData
        val name = meta?.getString(META_MAIN) ?: return null
        // For example, ".MainActivity" in package "com.example.app" becomes
        // "com.example.app.MainActivity".
        return if (name.startsWith(".")) packageName + name else name
    }

    override fun onDestroy() {
        handler.removeCallbacks(tick)
        super.onDestroy()
    }

    private companion object {
        /** <meta-data> name the splash reads the launch target from. */
        const val META_MAIN = "pl.norlatra.applib.support.MAIN"

        const val SPLASH_SECONDS = 5
    }
}
