/*
 * Shows a dialog built in code whose button must stay pressed for HOLD_MS before onPass runs.
 * Pressing posts a delayed runnable, and lifting, cancelling the touch or dismissing the dialog
 * removes it. When the runnable does run, it dismisses the dialog and then calls onPass.
 */
package pl.norlatra.memoo.ui

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import pl.norlatra.memoo.R

/**
 * Parental gate dialog: the button has to be pressed and held for [HOLD_MS]
 * milliseconds before [show]'s callback runs.
 */
object ParentalGate {

    private const val HOLD_MS = 1400L

    fun show(activity: Activity, onPass: () -> Unit) {
        val dp = activity.resources.displayMetrics.density
        // Converts dp to whole pixels, truncating.
        fun px(v: Int) = (v * dp).toInt()

        val body = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(px(24), px(24), px(24), px(8))
        }
        val hint = TextView(activity).apply {
            text = activity.getString(R.string.parent_gate_hint)
            textSize = 15f
        }
        body.addView(hint)

        val hold = MaterialButton(activity).apply {
            text = activity.getString(R.string.parent_gate_button)
            textSize = 16f
            cornerRadius = px(28)
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, px(64)
            ).apply { topMargin = px(20) }
        }
        body.addView(hold)

        val dialog = MaterialAlertDialogBuilder(activity)
            .setTitle(R.string.parent_gate_title)
            .setView(body)
            .setNegativeButton(android.R.string.cancel, null)
            .create()

        val handler = Handler(Looper.getMainLooper())
        // Posting and removing use this one instance, because removeCallbacks matches by identity.
        val pass = Runnable {
            dialog.dismiss()
            onPass()
        }

        hold.setOnTouchListener { _, event ->
            when (event.action) {
                // Returning true consumes the event, so the button's own press handling never sees
                // it.
                MotionEvent.ACTION_DOWN -> {
                    handler.postDelayed(pass, HOLD_MS)
                    true
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    handler.removeCallbacks(pass)
                    true
                }
                else -> false
            }
        }

        // Any dismissal drops a pending pass, so onPass cannot fire after the dialog is gone.
        dialog.setOnDismissListener { handler.removeCallbacks(pass) }
        dialog.show()
    }
}
