/*
 * Implements several two-argument callbacks in one class, choosing the behaviour from the index
 * fixed at construction; the companion holds one shared instance per case. Indices 0 to 3 and 5
 * treat the arguments as a composer and an integer of flags, and they only ever skip the group.
 * Index 4 does the same check but otherwise draws the default indicator. Any other index sets an
 * RNHostView's layout-root flag from a Boolean.
 */
package app.ui.bindings

import expo.modules.ui.RNHostView
import app.coroutines.IndicatorDefaults
import r0.UiComposer
import r0.UiComposerImpl

class SwitchFunction2(val index: Int) : Function2<Any?, Any?, Any?> {
  override fun invoke(o0: Any?, o1: Any?): Any? {
    return when (index) {
      0, 1, 2, 3 ->
        {
          val composer = o0 as UiComposer
          // The group is skipped only when the low two bits of the flags equal 2 (for example 6
          // and 3 = 2) and the composer is skipping; otherwise these cases return without drawing
          // anything.
          if (((o1 as Number).toInt() and 3) == 2) {
            val composerImpl = composer as UiComposerImpl
            if (composerImpl.isSkipping()) {
              composerImpl.skipToGroupEnd()
            }
          }
          Unit
        }
      4 ->
        {
          val composer = o0 as UiComposer
          // Unlike cases 0 to 3, this case draws the indicator whenever the skip test fails; for
          // example, flags 0 give 0 and 3 = 0, so the indicator is drawn.
          if (((o1 as Number).toInt() and 3) == 2 && (composer as UiComposerImpl).isSkipping()) {
            (composer as UiComposerImpl).skipToGroupEnd()
          } else {
            IndicatorDefaults.indicator(null, 0.0f, 0.0f, null, 0L, composer, 196608)
          }
          Unit
        }
      5 ->
        {
          val composer = o0 as UiComposer
          if (((o1 as Number).toInt() and 3) == 2) {
            val composerImpl = composer as UiComposerImpl
            if (composerImpl.isSkipping()) {
              composerImpl.skipToGroupEnd()
            }
          }
          Unit
        }
      else ->
        {
          val view = o0 as RNHostView
          val hasParent = o1 as Boolean
          view.setLayoutRoot(hasParent)
          Unit
        }
    }
  }

  companion object {
    @JvmField val CASE_0 = SwitchFunction2(0)
    @JvmField val CASE_1 = SwitchFunction2(1)
    @JvmField val CASE_2 = SwitchFunction2(2)
    @JvmField val CASE_3 = SwitchFunction2(3)
    @JvmField val CASE_4 = SwitchFunction2(4)
    @JvmField val CASE_5 = SwitchFunction2(5)
    /**
     * Index 6 falls to the else branch, as would any index above 5.
     */
    @JvmField val CASE_DEFAULT = SwitchFunction2(6)
  }
}
