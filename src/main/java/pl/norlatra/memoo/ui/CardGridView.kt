/*
 * Runs one round of a pairs-matching game on a single custom view. startBoard duplicates and
 * shuffles the ids into cards and lays them out. onTouchEvent turns cards, compares pairs and
 * reports to the listener. onDraw paints the backdrop and each card, stepping each card's reveal
 * toward its target and redrawing until it gets there. Delayed turn-backs and the win callback run
 * on a main-thread handler, and the locked flag ignores taps while one is pending.
 */
package pl.norlatra.memoo.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import pl.norlatra.memoo.R
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlin.math.round
import kotlin.math.sqrt

/**
 * Pure-canvas card table. Draws a gradient backdrop, the face-down cards with a
 * paw-print motif, and flips them with an invalidate-loop tick.
 */
class CardGridView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : View(context, attrs) {

    /**
     * layoutCards fills rect in place. faceUp marks a card turned by a tap, matched stays true
     * once its pair is found, and reveal follows either one in onDraw.
     */
    private class Card(
        val animalId: String,
        val rect: RectF,
        var faceUp: Boolean = false,
        var matched: Boolean = false,
        /** 0 = fully face-down back, 1 = fully face-up. */
        var reveal: Float = 0f,
    )

    interface Listener {
        fun onMatch()
        fun onMiss()
        fun onWin()
    }

    /**
     * onMatch and onMiss fire during the tap itself; onWin comes 700 ms after the last match.
     */
    var listener: Listener? = null

    /** Color of the hidden card backs; 0 uses the brand color. */
    var cardBack: Int = 0
        set(value) { field = value; rebuildTable(); invalidate() }

    /**
     * Cache keyed by animal id. Failed loads are not stored, so a later call tries the asset
     * again.
     */
    private val bitmaps = HashMap<String, Bitmap>()
    private var cards: List<Card> = emptyList()
    private var cols = 2
    private var rows = 2
    /**
     * Index of the first card of the current pair, or -1 when no card is waiting for a partner.
     */
    private var firstPick = -1
    /**
     * True while a mismatch turn-back or the win callback is pending; onTouchEvent ignores taps
     * then.
     */
    private var locked = false
    private val handler = Handler(Looper.getMainLooper())

    private val table = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Stays null until the view has a height, and onDraw then fills with the paint's plain color.
     */
    private var tableShader: LinearGradient? = null
    private val back = Paint(Paint.ANTI_ALIAS_FLAG)
    private val face = Paint(Paint.ANTI_ALIAS_FLAG)
    private val paw = Paint(Paint.ANTI_ALIAS_FLAG)
    private val img = Paint(Paint.ANTI_ALIAS_FLAG).apply { isFilterBitmap = true }

    private fun c(res: Int) = ContextCompat.getColor(context, res)
    private fun dp(v: Float) = v * resources.displayMetrics.density

    /**
     * Cache first, then decode from assets. Any exception or a null decode gives null.
     */
    private fun bmp(id: String): Bitmap? {
        bitmaps[id]?.let { return it }
        val loaded = try {
            context.assets.open("animals/$id.png").use { BitmapFactory.decodeStream(it) }
        } catch (_: Exception) {
            null // missing or broken asset: the card is drawn without an image
        }
        if (loaded != null) bitmaps[id] = loaded
        return loaded
    }

    fun startBoard(pairIds: List<String>) {
        pairIds.forEach { bmp(it) }
        // Each id appears twice; an id listed twice in pairIds yields four cards, and any two of
        // them match. An empty list leaves only the backdrop.
        cards = (pairIds + pairIds).shuffled().map { Card(it, RectF()) }
        // A turn-back or win still pending belongs to the old board.
        handler.removeCallbacksAndMessages(null)
        firstPick = -1
        locked = false
        layoutCards()
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, ow: Int, oh: Int) {
        rebuildTable()
        layoutCards()
    }

    /**
     * When cardBack is set, the gradient's top is 16% cardBack and 84% table_top. The early return
     * means a cardBack set before layout takes effect at onSizeChanged.
     */
    private fun rebuildTable() {
        if (height == 0) return
        val top = if (cardBack != 0) blend(cardBack, c(R.color.table_top), 0.16f)
            else c(R.color.table_top)
        tableShader = LinearGradient(
            0f, 0f, 0f, height.toFloat(), top, c(R.color.table_bottom), Shader.TileMode.CLAMP
        )
    }

    /** Chooses a grid matching the view's aspect and centers the cards in it. */
    private fun layoutCards() {
        if (cards.isEmpty() || width == 0) return
        val n = cards.size
        // Aim for a grid whose aspect ratio best matches the view.
        val ideal = max(2, round(sqrt(n.toDouble() * width / height)).toInt())
        cols = min(ideal, n)
        rows = ceil(n.toDouble() / cols).toInt()

        // Reserves 64dp at the top, 12dp on each side and 16dp at the bottom. The square cell is
        // the largest that fits in both directions.
        val margin = dp(64f)
        val availW = width - dp(24f)
        val availH = height - margin - dp(16f)
        val cell = min(availW / cols, availH / rows)
        val totalW = cell * cols
        val totalH = cell * rows
        val left = (width - totalW) / 2f
        val top = margin + (availH - totalH) / 2f
        // Cards take 88% of the cell, which leaves a gap between neighbours.
        val size = cell * 0.88f

        cards.forEachIndexed { i, card ->
            val col = i % cols
            // Row-major: list order runs left to right, then down.
            val row = i / cols
            val cx = left + col * cell + cell / 2f
            val cy = top + row * cell + cell / 2f
            card.rect.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2)
        }
    }

    override fun onDraw(canvas: Canvas) {
        table.shader = tableShader
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), table)
        table.shader = null

        cards.forEach { card ->
            val r = card.rect
            val corner = r.width() * 0.18f

            // Animate reveal toward face-up for anything that turned or matched.
            val wantUp = card.faceUp || card.matched
            if (wantUp && card.reveal < 1f) {
                // At 0.14 per frame a full flip takes 8 frames (7 steps reach 0.98, the 8th clamps
                // to 1). Each frame that moves a card schedules another one.
                card.reveal = min(1f, card.reveal + 0.14f)
                postInvalidateOnAnimation()
            }
            if (!wantUp && card.reveal > 0f) {
                card.reveal = max(0f, card.reveal - 0.14f)
                postInvalidateOnAnimation()
            }

            // The face shows from the 4th step on (0.56); before that the back shows, which gives
            // the flip its midpoint switch.
            if (card.reveal < 0.5f) {
                back.color = if (cardBack != 0) cardBack else c(R.color.brand)
                canvas.drawRoundRect(r, corner, corner, back)
                drawPaw(canvas, r)
            } else {
                face.color = c(
                    if (card.matched) R.color.card_matched else R.color.card_face
                )
                canvas.drawRoundRect(r, corner, corner, face)
                // The image is inset 12% on every side. A card whose asset is missing shows a
                // plain face.
                bmp(card.animalId)?.let { b ->
                    val pad = r.width() * 0.12f
                    val dst = RectF(r.left + pad, r.top + pad, r.right - pad, r.bottom - pad)
                    canvas.drawBitmap(b, null, dst, img)
                }
            }
        }
    }

    /** A simple four-toe paw print drawn on the card back. */
    private fun drawPaw(canvas: Canvas, r: RectF) {
        paw.color = c(R.color.paw)
        // Assigning color also sets alpha from the resource, so the alpha must come after it.
        paw.alpha = 70
        val cx = r.centerX()
        val cy = r.centerY() + r.height() * 0.06f
        val pad = r.width() * 0.16f
        val toe = r.width() * 0.075f
        canvas.drawCircle(cx, cy, pad, paw)
        canvas.drawCircle(cx - pad, cy - r.height() * 0.2f, toe, paw)
        canvas.drawCircle(cx - pad * 0.4f, cy - r.height() * 0.25f, toe, paw)
        canvas.drawCircle(cx + pad * 0.4f, cy - r.height() * 0.25f, toe, paw)
        canvas.drawCircle(cx + pad, cy - r.height() * 0.2f, toe, paw)
        paw.alpha = 255
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning true on DOWN keeps the gesture coming, so the UP arrives; only UP acts.
        if (event.action != MotionEvent.ACTION_UP) return true
        if (locked) return true

        // Taps on gaps, face-up cards or matched cards find nothing and change nothing.
        val hit = cards.indexOfFirst {
            it.rect.contains(event.x, event.y) && !it.faceUp && !it.matched
        }
        if (hit < 0) return true

        cards[hit].faceUp = true
        invalidate()

        if (firstPick < 0) {
            firstPick = hit
        } else {
            val a = cards[firstPick]
            val b = cards[hit]
            if (a.animalId == b.animalId) {
                a.matched = true
                b.matched = true
                firstPick = -1
                listener?.onMatch()
                if (cards.all { it.matched }) {
                    locked = true
                    // Locking stops further taps until startBoard unlocks the view.
                    handler.postDelayed({ listener?.onWin() }, 700)
                }
            } else {
                locked = true
                listener?.onMiss()
                // The callback closes over a and b, so it turns back exactly this pair. startBoard
                // removes it if a new board starts first.
                handler.postDelayed({
                    a.faceUp = false
                    b.faceUp = false
                    firstPick = -1
                    locked = false
                    invalidate()
                }, 850)
            }
        }
        // Reports the tap as a click for accessibility services.
        performClick()
        return true
    }

    override fun performClick(): Boolean {
        super.performClick()
        return true
    }

    /** Mixes [a] weighted by [t] with [b] weighted by 1 - [t]; result is opaque. */
    private fun blend(a: Int, b: Int, t: Float): Int {
        fun ch(shift: Int) =
            (((a shr shift) and 0xff) * t + ((b shr shift) and 0xff) * (1 - t)).toInt()
        return (0xff shl 24) or (ch(16) shl 16) or (ch(8) shl 8) or ch(0)
    }
}
