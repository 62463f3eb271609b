/*
 * Runs a pair-matching game: a menu of set cards starts a board in the CardGridView, and the view
 * reports matches, misses and wins back through the Listener callbacks. The menu and the board
 * share one screen, and showMenu and startGame swap which of them is visible. inGame and
 * currentSet carry state between those two methods, the back handler and the delayed restart after
 * a win. The Endless setting is kept in shared preferences and is read again at each win, so a
 * change in the grown-ups dialog applies from the next win on.
 */
package pl.norlatra.memoo

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.media.AudioAttributes
import android.media.SoundPool
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.google.android.material.card.MaterialCardView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.materialswitch.MaterialSwitch

import pl.norlatra.applib.ads.NoOpAdsManager
import pl.norlatra.applib.locale.LanguageMenu
import pl.norlatra.applib.update.AppUpdater
import pl.norlatra.memoo.databinding.ActivityMainBinding
import pl.norlatra.memoo.game.AnimalCatalog
import pl.norlatra.memoo.game.AnimalSet
import pl.norlatra.memoo.ui.CardGridView
import pl.norlatra.memoo.ui.ParentalGate

/**
 * MEMOO — Concentration: pick a set, match the pairs. The menu is a 2-column
 * grid of animal cards (image + set name); the board is a CardGridView.
 * "Endless" (default on) starts a new board after a win, in the same set.
 */
class MainActivity : AppCompatActivity(), CardGridView.Listener {

    private lateinit var binding: ActivityMainBinding
    /**
     * Null until the first startGame; onWin uses it to deal the same set again.
     */
    private var currentSet: AnimalSet? = null
    /**
     * True from startGame until showMenu; both the back handler and the delayed restart in onWin
     * check it.
     */
    private var inGame = false
    /**
     * Backed directly by preferences under the key "endless", defaulting to true, so every read
     * and write goes to storage rather than to a cached field.
     */
    private var endless: Boolean
        get() = prefs.getBoolean("endless", true)
        set(v) { prefs.edit().putBoolean("endless", v).apply() }

    private val adsManager = NoOpAdsManager()

    /**
     * Lazy because the update manager needs a ready Context, as the preferences below do; it is
     * created on first use in onCreate.
     */
    private val appUpdater by lazy { AppUpdater(this) }
    /**
     * Created in setUpSound during onCreate and released in onDestroy.
     */
    private var soundPool: SoundPool? = null
    /**
     * Maps an effect name to the sound ID returned by load; a name whose asset failed to open has
     * no entry, so play skips it.
     */
    private val sfx = HashMap<String, Int>()

    // One representative animal per set for its menu card.
    private val repIcon = mapOf(
        "farm" to "cow", "forest" to "fox", "ocean" to "octopus",
        "jungle" to "lion", "pets" to "dog", "bugs" to "butterfly",
        "birds" to "peacock", "dinos" to "trex", "safari" to "zebra",
        "arctic" to "polarbear"
    )
    private val prefs by lazy { getSharedPreferences("memoo", MODE_PRIVATE) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        adsManager.attach(binding.adContainer)
        appUpdater.check()
        LanguageMenu.attach(binding.languageButton)
        setUpSound()
        binding.cardGrid.listener = this

        binding.homeButton.setOnClickListener { showMenu() }
        binding.infoButton.setOnClickListener { ParentalGate.show(this) { showGrownUps() } }

        buildSetCards()

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Disabling the callback before re-dispatching lets the system's default back
                // handling run; left enabled, the call would come straight back here. It is enabled
                // again after, as the app may only be moved to the background and come back.
                if (inGame) showMenu() else { isEnabled = false ; onBackPressedDispatcher.onBackPressed() ; isEnabled = true }
            }
        })
    }

    override fun onResume() { super.onResume(); appUpdater.resume() }
    override fun onDestroy() { adsManager.destroy(); soundPool?.release(); super.onDestroy() }

    /**
     * Converts dp to pixels, truncating; with density 2.75, dp(52) gives 143.
     */
    private fun dp(v: Int) = (v * resources.displayMetrics.density).toInt()

    /** 2-column grid of colorful animal cards. */
    private fun buildSetCards() {
        val grid = binding.setGrid
        grid.removeAllViews()
        // With a 1080 px wide screen at density 3, this is (1080 - 156) / 2 = 462 px for each
        // card.
        val colW = (resources.displayMetrics.widthPixels - dp(52)) / 2 // 2 cols + gap
        AnimalCatalog.sets.forEach { set ->
            grid.addView(makeSetCard(set, colW))
        }
    }

    private fun makeSetCard(set: AnimalSet, colW: Int): View {
        val card = MaterialCardView(this).apply {
            radius = dp(24).toFloat()
            cardElevation = dp(2).toFloat()
            setCardBackgroundColor(ContextCompat.getColor(this@MainActivity, set.colorRes))
            layoutParams = GridLayout.LayoutParams().apply {
                width = colW; height = dp(168); setMargins(dp(6), dp(6), dp(6), dp(6))
            }
            isClickable = true
            setOnClickListener { startGame(set) }
        }
        val inner = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL; gravity = Gravity.CENTER
            setPadding(dp(8), dp(10), dp(8), dp(10))
        }
        val icon = ImageView(this).apply {
            // If repIcon has no entry for the set, the path becomes "animals/null.png", the open
            // throws, and the card shows only its label.
            val bmp = try { assets.open("animals/${repIcon[set.id]}.png").use { BitmapFactory.decodeStream(it) } } catch (_: Exception) { null }
            if (bmp != null) setImageBitmap(bmp)
            layoutParams = LinearLayout.LayoutParams(dp(96), dp(96))
        }
        val label = TextView(this).apply {
            text = getString(set.labelRes); setTextColor(Color.WHITE); textSize = 18f
            setTypeface(typeface, Typeface.BOLD); gravity = Gravity.CENTER
        }
        inner.addView(icon); inner.addView(label); card.addView(inner)
        return card
    }

    /**
     * Only swaps visibility; the board keeps its current state until the next startGame.
     */
    private fun showMenu() {
        inGame = false
        binding.menuScroll.visibility = View.VISIBLE
        binding.adContainer.visibility = View.VISIBLE
        binding.cardGrid.visibility = View.GONE
        binding.homeButton.visibility = View.GONE
    }

    private fun startGame(set: AnimalSet) {
        inGame = true
        currentSet = set
        binding.menuScroll.visibility = View.GONE
        binding.adContainer.visibility = View.GONE
        binding.cardGrid.visibility = View.VISIBLE
        binding.homeButton.visibility = View.VISIBLE
        // Card backs take the same color as the set's menu card.
        binding.cardGrid.cardBack = ContextCompat.getColor(this, set.colorRes)
        // Passes the ids of every animal in the set.
        binding.cardGrid.startBoard(AnimalCatalog.bySet(set.id).map { it.id })
    }

    // ── CardGridView.Listener ──────────────────────────────────────────────
    override fun onMatch() { play("pop") }
    override fun onMiss() { play("wrong") }
    /**
     * The 1700 ms delay outlasts the cheer animation, which takes 400 + 800 + 400 = 1600 ms, so
     * the text has faded before the next board or the menu appears.
     */
    override fun onWin() {
        play("cheer")
        showCheer()
        binding.cardGrid.postDelayed({
            // Skips touching views once the activity is finishing.
            if (isFinishing) return@postDelayed
            val set = currentSet
            // If Home was pressed during the delay, inGame is false and the menu stays up even
            // when endless is on.
            if (endless && inGame && set != null) startGame(set) else showMenu()
        }, 1700)
    }

    private fun showCheer() {
        val words = listOf(R.string.cheer_1, R.string.cheer_2, R.string.cheer_3, R.string.great)
        // Picks one of the four strings at random for each win.
        binding.cheer.text = getString(words.random())
        binding.cheer.apply {
            // Resets the view before animating, because the same TextView is reused on every win
            // and is left at alpha 0 and scale 1.2.
            alpha = 0f; scaleX = 0.5f; scaleY = 0.5f
            animate().alpha(1f).scaleX(1.2f).scaleY(1.2f).setStartDelay(0).setDuration(400)
                .withEndAction { animate().alpha(0f).setStartDelay(800).setDuration(400).start() }
                .start()
        }
    }

    // ── Grown-ups info ─────────────────────────────────────────────────────
    private fun showGrownUps() {
        val body = TextView(this).apply { text = "appmaker.example\n\n" + getString(R.string.app_subtitle) }
        val gameplay = MaterialSwitch(this).apply {
            text = getString(R.string.endless_play); isChecked = endless
            setPadding(0, dp(16), 0, 0)
            // Writes the preference on each toggle, so no confirm step is needed.
            setOnCheckedChangeListener { _, on -> endless = on }
        }
        val box = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL; setPadding(dp(24), dp(16), dp(24), 0)
            addView(body); addView(gameplay)
        }
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.app_name)
            .setView(box)
            .setPositiveButton("Privacy") { _, _ ->
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(privacyUrl("memoo"))))
            }
            .setNegativeButton(android.R.string.ok, null)
            .show()
    }

    private fun privacyUrl(game: String): String {
        // Takes the first configured locale; "in" is the legacy Java code for Indonesian and is
        // mapped to "id".
        var lang = resources.configuration.locales[0].language
        if (lang == "in") lang = "id"
        // Any language outside this list falls back to English.
        if (lang !in setOf("pl", "en", "de", "es", "fr", "uk", "ru", "tr", "pt", "id", "vi", "ar", "hi", "zh")) lang = "en"
        // Polish gets the page without a suffix, and other languages get one; for example "de"
        // yields privacy.de.html.
        return if (lang == "pl") "https://appmaker.example/$game/privacy.html"
        else "https://appmaker.example/$game/privacy.$lang.html"
    }

    // ── Sound ──────────────────────────────────────────────────────────────
    private fun setUpSound() {
        // Three streams let a match sound overlap the cheer that follows the last match.
        val pool = SoundPool.Builder().setMaxStreams(3)
            .setAudioAttributes(AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build())
            .build()
        soundPool = pool
        for (name in listOf("pop", "wrong", "cheer")) {
            // An asset that fails to open is skipped, so that effect stays silent instead of
            // crashing startup.
            try { assets.openFd("sfx/$name.wav").use { sfx[name] = pool.load(it, 1) } } catch (_: Exception) {}
        }
    }
    /**
     * Plays once at full volume with priority 1, no loop and normal rate; it does nothing if the
     * name was never loaded.
     */
    private fun play(name: String) { sfx[name]?.let { soundPool?.play(it, 1f, 1f, 1, 0, 1f) } }
}
