/*
 * Two spans used only for their link styling. Both onClick bodies return Unit, so a tap on a span
 * starts nothing by itself.
 */
package verifyemail

import android.text.style.ClickableSpan
import android.view.View

/** Link look of "Resend" on the code screen; the tap is handled by the whole line's click. */
class ResendClickableSpan : ClickableSpan() {
    override fun onClick(widget: View) = Unit
}

/** Link look of "Message Bella" on the code screen; the tap is handled by the whole line's click. */
class BellaClickableSpan : ClickableSpan() {
    override fun onClick(widget: View) = Unit
}
