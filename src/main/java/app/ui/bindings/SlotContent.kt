/*
 * Runs a three-argument composable function whose first argument is a scope, second the Composer
 * and third the changed bits as a Number. Each branch first tests the changed bits, and when the
 * composer allows it, skips to the group end. Otherwise it renders the held slot. Kind 0 falls
 * back to a default badge when there is no slot. Kind 1 hands the slot to SearchBarContent. Kinds
 * 2 to 5 render the slot inside a replace group. Every other kind renders only when the slot is
 * non-null. All branches return UnitValue.INSTANCE.
 */
package app.ui.bindings

import app.core.UnitValue
import app.functions.TriFunction
import app.layout.BoxScope
import app.layout.ColumnScope
import app.material.Badges
import app.material.ItemState
import app.runtime.Composer
import app.runtime.ComposerImpl
import app.search.SearchBarContent
import app.slots.SlotRendering
import expo.modules.kotlin.views.ExpoComposeView
import expo.modules.ui.SlotView

/**
 * Composable content lambdas that render a [SlotView]; [kind] selects which one runs.
 */
class SlotContent(
  @JvmField val slot: SlotView?,
  @JvmField val kind: Int,
) : TriFunction {

  /**
   * The casts on first, second and third throw if the caller passes a scope or composer of the
   * wrong type for the chosen kind.
   */
  override fun invoke(first: Any?, second: Any?, third: Any?): Any? {
    return when (kind) {
      0 -> {
        first as BoxScope
        val composer = second as Composer
        val changed = (third as Number).toInt()
        val done = UnitValue.INSTANCE
        val impl = composer as ComposerImpl
        // (changed and 0x11) == 16 holds only when bit 0x10 is set and bit 0x01 is clear. For
        // example, 0x10 may skip, but 0x11 and 0 always render, and shouldSkip is asked only in
        // the first case.
        if ((changed and 0x11) == 16 && impl.shouldSkip()) {
          impl.skipToGroupEnd()
          return done
        }
        // Every startReplaceGroup is balanced by end(false) before returning. Here the group
        // closes before the badge fallback, so the badge is emitted outside it.
        impl.startReplaceGroup(-1106057093)
        val slot = this.slot
        val rendered = if (slot == null) {
          null
        } else {
          // Branch 0 passes these flag bits unshifted. The other branches shift the same bits left
          // by 3 before passing them.
          SlotRendering.renderSlot(slot, composer, 8 or ExpoComposeView.`$stable`)
          done
        }
        impl.end(false)
        if (rendered == null) {
          // Without a slot the default badge is shown
          Badges.badge(null, 0L, 0L, null, composer, 0, 15)
        }
        done
      }
      // Unlike kinds 2 to 5, this branch opens no replace group and passes slot to
      // SearchBarContent even when it is null.
      1 -> {
        first as ColumnScope
        val composer = second as Composer
        val changed = (third as Number).toInt()
        if ((changed and 0x11) == 16 && (composer as ComposerImpl).shouldSkip()) {
          composer.skipToGroupEnd()
        } else {
          // A new ContentScope is created on every non-skipped invocation.
          val scope = ContentScope()
          val flags = (8 or ExpoComposeView.`$stable`) shl 3
          SearchBarContent.render(scope, slot, composer, flags)
        }
        UnitValue.INSTANCE
      }
      2 -> {
        first as ItemState
        val composer = second as Composer
        val changed = (third as Number).toInt()
        if ((changed and 0x11) == 16 && (composer as ComposerImpl).shouldSkip()) {
          composer.skipToGroupEnd()
        } else {
          val scope = ContentScope()
          val impl = composer as ComposerImpl
          impl.startReplaceGroup(883090793)
          val flags = (8 or ExpoComposeView.`$stable`) shl 3
          // slot!! throws NullPointerException if a SlotContent built with a null slot is run with
          // kinds 2 to 5. Only kind 0 and the final branch test for null.
          slot!!.Content(scope, composer, flags)
          impl.end(false)
        }
        UnitValue.INSTANCE
      }
      3 -> {
        first as ItemState
        val composer = second as Composer
        val changed = (third as Number).toInt()
        if ((changed and 0x11) == 16 && (composer as ComposerImpl).shouldSkip()) {
          composer.skipToGroupEnd()
        } else {
          val scope = ContentScope()
          val impl = composer as ComposerImpl
          // Kinds 2 to 5 share the same body and differ only in the key passed to
          // startReplaceGroup.
          impl.startReplaceGroup(-930701910)
          val flags = (8 or ExpoComposeView.`$stable`) shl 3
          slot!!.Content(scope, composer, flags)
          impl.end(false)
        }
        UnitValue.INSTANCE
      }
      4 -> {
        first as ItemState
        val composer = second as Composer
        val changed = (third as Number).toInt()
        if ((changed and 0x11) == 16 && (composer as ComposerImpl).shouldSkip()) {
          composer.skipToGroupEnd()
        } else {
          val scope = ContentScope()
          val impl = composer as ComposerImpl
          impl.startReplaceGroup(-1028732078)
          val flags = (8 or ExpoComposeView.`$stable`) shl 3
          slot!!.Content(scope, composer, flags)
          impl.end(false)
        }
        UnitValue.INSTANCE
      }
      5 -> {
        first as ItemState
        val composer = second as Composer
        val changed = (third as Number).toInt()
        if ((changed and 0x11) == 16 && (composer as ComposerImpl).shouldSkip()) {
          composer.skipToGroupEnd()
        } else {
          val scope = ContentScope()
          val impl = composer as ComposerImpl
          impl.startReplaceGroup(-182387790)
          val flags = (8 or ExpoComposeView.`$stable`) shl 3
          slot!!.Content(scope, composer, flags)
          impl.end(false)
        }
        UnitValue.INSTANCE
      }
      else -> {
        first as ColumnScope
        val composer = second as Composer
        val changed = (third as Number).toInt()
        if ((changed and 0x11) == 16 && (composer as ComposerImpl).shouldSkip()) {
          composer.skipToGroupEnd()
        } else {
          val slot = this.slot
          if (slot != null) {
            val impl = composer as ComposerImpl
            // Two replace groups are nested, and the two end(false) calls close them innermost
            // first. Removing either end call leaves the groups unbalanced.
            impl.startReplaceGroup(-1714955544)
            val scope = ContentScope()
            impl.startReplaceGroup(-1714954376)
            slot.Content(scope, composer, (8 or ExpoComposeView.`$stable`) shl 3)
            impl.end(false)
            impl.end(false)
          }
        }
        UnitValue.INSTANCE
      }
    }
  }
}
