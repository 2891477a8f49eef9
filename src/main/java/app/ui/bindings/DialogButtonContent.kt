/*
 * Supplies the confirm or dismiss button label for a date range picker dialog as a three-argument
 * function. p2 is taken as the composer and p3 as the change flags, and p1 is ignored. kind 0
 * selects confirm, and any other value selects dismiss.
 */
package app.ui.bindings

import com.bumptech.glide.e_2
import expo.modules.ui.DateRangePickerDialogProps
import app.coroutines.s8_2
import r0.I_2
import r0.m_2

class DialogButtonContent(
    val props: DateRangePickerDialogProps,
    val kind: Int,
) : (Any?, Any?, Any?) -> Any {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        val composer = p2 as m_2
        val changed = (p3 as Number).toInt()
        when (kind) {
            0 -> {
                // Example: changed 16 gives 16 and 0x11 = 16, so composer A() decides; changed 17
                // gives 17, so the text is always drawn.
                if ((changed and 0x11) == 16 && (composer as I_2).A()) {
                    (composer as I_2).R()
                } else {
                    val confirmButtonLabel = props.confirmButtonLabel
                    val composerImpl = composer as I_2
                    composerImpl.X(1738769443)
                    // A null confirmButtonLabel falls back to the android.R.string.ok text; the
                    // dismiss branch falls back to android.R.string.cancel in the same way.
                    val text = confirmButtonLabel ?: e_2.T(composer, android.R.string.ok)
                    composerImpl.p(false)
                    s8_2.d(text, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142)
                }
            }
            else -> {
                if ((changed and 0x11) == 16 && (composer as I_2).A()) {
                    (composer as I_2).R()
                } else {
                    val dismissButtonLabel = props.dismissButtonLabel
                    val composerImpl = composer as I_2
                    composerImpl.X(-1985926043)
                    val text = dismissButtonLabel ?: e_2.T(composer, android.R.string.cancel)
                    composerImpl.p(false)
                    s8_2.d(text, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142)
                }
            }
        }
        return Unit
    }
}
