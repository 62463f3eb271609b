package pl.norlatra.memoo

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.graphics.BitmapFactory
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.media.SoundPool
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.materialswitch.MaterialSwitch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSoundPool
import pl.norlatra.applib.support.SupportActivity
import pl.norlatra.memoo.game.AnimalCatalog
import pl.norlatra.memoo.ui.CardGridView
import java.util.concurrent.TimeUnit.MILLISECONDS
import java.util.concurrent.TimeUnit.SECONDS

/**
 * Robolectric plays no sound: this SoundPool names each sound that the app loads from its assets
 * by its file's length and records what is played, so a test can tell pop, wrong and cheer apart.
 */
@Implements(SoundPool::class)
class RecordingSoundPool : ShadowSoundPool() {
    val played = ArrayList<Int>()

    @Implementation
    protected fun load(afd: AssetFileDescriptor, priority: Int) = afd.length.toInt()

    @Implementation
    override fun _play(soundId: Int, left: Float, right: Float, priority: Int, loop: Int, rate: Float): Int {
        played += soundId
        return 1
    }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [RecordingSoundPool::class])
class MainActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    /** Starts the app from its launcher and returns the MainActivity that the splash hands on to. */
    private fun startMain(): ActivityController<MainActivity> {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val splash = Robolectric.buildActivity(SupportActivity::class.java, launch).setup().get()
        ShadowLooper.idleMainLooper(5, SECONDS)
        return Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup()
    }

    private fun <T : View> MainActivity.view(id: Int): T = requireViewById(id)

    private fun MainActivity.setCards(): List<MaterialCardView> =
        view<GridLayout>(R.id.setGrid).let { g -> (0 until g.childCount).map { g.getChildAt(it) as MaterialCardView } }

    private fun MainActivity.play(setIndex: Int): CardGridView {
        setCards()[setIndex].performClick()
        ShadowLooper.idleMainLooper()
        return view(R.id.cardGrid)
    }

    // The board's cards, read from the view's own state.
    private class Card(val animal: String, val rect: RectF, val up: Boolean, val matched: Boolean)

    private fun CardGridView.cards(): List<Card> =
        (field(this, "cards") as List<*>).map {
            Card(field(it!!, "animalId") as String, field(it, "rect") as RectF, field(it, "faceUp") as Boolean, field(it, "matched") as Boolean)
        }

    private fun field(owner: Any, name: String): Any? =
        owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner)

    private fun CardGridView.tap(i: Int) {
        val r = cards()[i].rect
        dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0))
    }

    /** Index pairs of the board: for each animal, the two cards that show it. */
    private fun CardGridView.pairs() = cards().let { c -> c.indices.groupBy { c[it].animal }.values.toList() }

    private fun MainActivity.played(): List<String> {
        val pool = Shadow.extract<RecordingSoundPool>(field(this, "soundPool"))
        val names = listOf("pop", "wrong", "cheer").associateBy { assets.openFd("sfx/$it.wav").use { fd -> fd.length.toInt() } }
        return pool.played.map { names.getValue(it) }
    }

    /** Asserts that the menu shows with the ad container, or else the board with the home button. */
    private fun MainActivity.assertMenuShown(menu: Boolean) {
        val (shown, hidden) = listOf(R.id.menuScroll, R.id.adContainer) to listOf(R.id.cardGrid, R.id.homeButton)
        (if (menu) shown else hidden).forEach { assertEquals(View.VISIBLE, view<View>(it).visibility) }
        (if (menu) hidden else shown).forEach { assertEquals(View.GONE, view<View>(it).visibility) }
    }

    @Test
    fun menuShowsTheTenSetsAsCardsInTwoColumns() {
        val main = startMain().get()
        assertEquals(2, main.view<GridLayout>(R.id.setGrid).columnCount)
        val cards = main.setCards()
        assertEquals(AnimalCatalog.sets.size, cards.size)
        val reps = listOf("cow", "fox", "octopus", "lion", "dog", "butterfly", "peacock", "trex", "zebra", "polarbear")
        AnimalCatalog.sets.forEachIndexed { i, set ->
            val inner = cards[i].getChildAt(0) as ViewGroup
            assertEquals(app.getColor(set.colorRes), cards[i].cardBackgroundColor.defaultColor)
            assertEquals(app.getString(set.labelRes), (inner.getChildAt(1) as TextView).text)
            val image = BitmapFactory.decodeStream(app.assets.open("animals/${reps[i]}.png"))
            assertTrue(set.id, ((inner.getChildAt(0) as ImageView).drawable as BitmapDrawable).bitmap.sameAs(image))
        }
        assertEquals(View.VISIBLE, main.view<View>(R.id.infoButton).visibility)
        assertEquals(View.VISIBLE, main.view<View>(R.id.languageButton).visibility)
        main.assertMenuShown(true)
    }

    @Test
    fun aSetCardDealsItsAnimalsFaceDown() {
        val main = startMain().get()
        val board = main.play(3)
        val cards = board.cards()
        assertEquals(AnimalCatalog.sets[3].ids.flatMap { listOf(it, it) }.sorted(), cards.map { it.animal }.sorted())
        assertTrue(cards.none { it.up || it.matched })
        assertEquals(app.getColor(AnimalCatalog.sets[3].colorRes), board.cardBack)
        main.assertMenuShown(false)
    }

    @Test
    fun pairsStayUpAndMissesTurnBack() {
        val main = startMain().get()
        val board = main.play(0)
        val (a, b, c) = board.pairs()

        board.tap(a[0]); board.tap(a[0])
        assertTrue(board.cards()[a[0]].up)
        board.tap(a[1])
        assertTrue(board.cards()[a[0]].matched && board.cards()[a[1]].matched)
        assertEquals(listOf("pop"), main.played())

        board.tap(a[0])
        board.tap(b[0]); board.tap(c[0])
        assertEquals(listOf("pop", "wrong"), main.played())
        board.tap(b[1])
        assertFalse(board.cards()[b[1]].up)
        ShadowLooper.idleMainLooper(849, MILLISECONDS)
        assertTrue(board.cards()[b[0]].up && board.cards()[c[0]].up)
        ShadowLooper.idleMainLooper(1, MILLISECONDS)
        assertFalse(board.cards()[b[0]].up || board.cards()[c[0]].up)
        assertTrue(board.cards()[a[0]].matched)
    }

    private fun CardGridView.win() {
        pairs().forEach { (x, y) -> tap(x); tap(y) }
        ShadowLooper.idleMainLooper(700, MILLISECONDS)
    }

    @Test
    fun aWinCheersThenDealsAgainOrReturnsToTheMenu() {
        val main = startMain().get()
        val board = main.play(5)
        board.win()
        assertEquals("cheer", main.played().last())
        val words = listOf(R.string.cheer_1, R.string.cheer_2, R.string.cheer_3, R.string.great).map { app.getString(it) }
        assertTrue(main.view<TextView>(R.id.cheer).text.toString() in words)
        ShadowLooper.idleMainLooper(1700, MILLISECONDS)
        assertEquals(8, board.cards().size)
        assertTrue(board.cards().none { it.up || it.matched })
        main.assertMenuShown(false)

        app.getSharedPreferences("memoo", Context.MODE_PRIVATE).edit().putBoolean("endless", false).commit()
        board.win()
        ShadowLooper.idleMainLooper(1700, MILLISECONDS)
        main.assertMenuShown(true)
    }

    @Test
    fun homeAndBackReturnToTheMenuAndBackOnTheMenuLeaves() {
        val main = startMain().get()
        main.play(1)
        main.view<View>(R.id.homeButton).performClick()
        main.assertMenuShown(true)

        main.play(1)
        main.onBackPressedDispatcher.onBackPressed()
        main.assertMenuShown(true)
        assertFalse(main.isFinishing)
        main.onBackPressedDispatcher.onBackPressed()
        assertTrue(main.isFinishing)

        // Where leaving only moves the app to the background, back in the next game still returns to the menu.
        main.play(1)
        main.onBackPressedDispatcher.onBackPressed()
        main.assertMenuShown(true)
    }

    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private inline fun <reified T : View> AlertDialog.find(): T = views(window!!.decorView).filterIsInstance<T>().first()

    private fun press(button: View, action: Int) =
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1f, 1f, 0))

    private fun openGate(main: MainActivity): AlertDialog {
        main.view<View>(R.id.infoButton).performClick()
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    /** Opens the grown-ups corner through the parental gate. */
    private fun openGrownUps(main: MainActivity): AlertDialog {
        val gate = openGate(main)
        press(gate.find<MaterialButton>(), MotionEvent.ACTION_DOWN)
        ShadowLooper.idleMainLooper(1400, MILLISECONDS)
        assertFalse(gate.isShowing)
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    @Test
    fun parentalGateNeedsAHoldAndGuardsTheEndlessSetting() {
        val main = startMain().get()
        val gate = openGate(main)
        press(gate.find<MaterialButton>(), MotionEvent.ACTION_DOWN)
        ShadowLooper.idleMainLooper(1399, MILLISECONDS)
        press(gate.find<MaterialButton>(), MotionEvent.ACTION_UP)
        ShadowLooper.idleMainLooper(5, SECONDS)
        assertTrue(gate.isShowing)
        gate.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(gate.isShowing)

        val grownUps = openGrownUps(main)
        val text = views(grownUps.window!!.decorView).filterIsInstance<TextView>().joinToString { it.text }
        assertTrue(text, text.contains("appmaker.example") && text.contains(app.getString(R.string.app_subtitle)))
        assertTrue(grownUps.find<MaterialSwitch>().isChecked)
        grownUps.find<MaterialSwitch>().performClick()
        assertFalse(app.getSharedPreferences("memoo", Context.MODE_PRIVATE).getBoolean("endless", true))

        val restarted = startMain().get()
        assertFalse(openGrownUps(restarted).find<MaterialSwitch>().isChecked)
    }

    @Test
    fun privacyPageFollowsTheAppLanguage() {
        val pages = mapOf("pl" to "privacy.html", "de" to "privacy.de.html", "in" to "privacy.id.html", "ja" to "privacy.en.html")
        pages.forEach { (language, page) ->
            RuntimeEnvironment.setQualifiers(language)
            val main = startMain().get()
            openGrownUps(main).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            ShadowLooper.idleMainLooper()
            assertEquals("https://appmaker.example/memoo/$page", shadowOf(main).nextStartedActivity.dataString)
        }
    }

    @Test
    fun languageButtonMakesThePickedLanguageTheAppLocale() {
        val main = startMain().get()
        fun pick(name: String) {
            main.view<View>(R.id.languageButton).performClick()
            val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
            val i = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == name }
            list.performItemClick(null, i, i.toLong())
        }
        pick("Deutsch")
        assertEquals("de", AppCompatDelegate.getApplicationLocales().toLanguageTags())
        pick("polski")
        assertEquals("pl", AppCompatDelegate.getApplicationLocales().toLanguageTags())
    }

    @Test
    fun adsManagerFillsTheAdContainerWithNothing() {
        val controller = startMain()
        assertEquals(0, controller.get().view<ViewGroup>(R.id.adContainer).childCount)
        controller.pause().stop().destroy()
        assertTrue(controller.get().isDestroyed)
    }
}
