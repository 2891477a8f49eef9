/*
 * Supplies the content lambda for two text-field variants, chosen by index. Index 0 renders
 * TextFieldContent with TextFieldProps, and any other index renders BasicTextFieldContent with
 * BasicTextFieldProps. Both branches unpack the scope, props, composer and flags from the four
 * arguments. Each then builds four one-argument callbacks, each a ScopeStateFunction1 pairing the
 * scope with one FieldState and a distinct case number. Every callback is cached in its own
 * composer group, and the four groups are opened and closed in the same order on every call. The
 * remaining constructor fields are forwarded unchanged.
 */
package app.ui.bindings

import Ee.DelegatedValue
import F2.NamedCommand
import Wc.ContentScope
import app.coroutine.FieldState
import expo.modules.ui.textfield.BasicTextFieldProps
import expo.modules.ui.textfield.TextFieldProps
import oe.QuadFunction
import r0.UiComposer
import r0.UiComposerDefaults
import r0.UiComposerImpl
import textfield.BasicTextFieldContent
import zg.TextFieldContent

/**
 * The four FieldState values become the callbacks' state, the five other values are forwarded as
 * they are to the content function, and index picks the branch in invoke.
 */
class TextFieldContentFunction4(
  val stateA: FieldState,
  val stateB: FieldState,
  val stateC: FieldState,
  val stateD: FieldState,
  val fieldF: NamedCommand,
  val fieldG: DelegatedValue,
  val fieldH: NamedCommand,
  val fieldI: NamedCommand,
  val fieldJ: NamedCommand,
  val index: Int,
) : QuadFunction<Any?, Any?, Any?, Any?, Any?> {
  @Suppress("UNCHECKED_CAST")
  override fun invoke(
    o0: Any?,
    o1: Any?,
    o2: Any?,
    o3: Any?,
  ): Any? {
    return when (index) {
      0 ->
        {
          val scope = o0 as ContentScope
          val props = o1 as TextFieldProps
          val composer = o2 as UiComposer
          val changed = (o3 as Number).toInt()
          val composerImpl = composer as UiComposerImpl
          // Each callback is remembered and rebuilt only when the scope or its state changed.
          composerImpl.startGroup(-1633490746)
          // Keeps bits 1 to 3 of the flags, which decide below how the scope is checked and are
          // forwarded unchanged to the content call.
          val scopeBits = changed and 0xe
          val scopeBitsFlipped = scopeBits xor 6
          // The scope is compared through changed only when the flipped bits exceed 4. Otherwise
          // it counts as changed only when (changed and 6) == 4. For example, scopeBits 0 flips to
          // 6, so changed(scope) is consulted. scopeBits 4 flips to 2 and is marked changed
          // directly. scopeBits 2 flips to 4 and counts as unchanged.
          val scopeChangedA = scopeBitsFlipped > 4 && composerImpl.changed(scope) || (changed and 6) == 4
          // The non-short-circuit or means changed(stateA) is called on every pass, even when the
          // scope already forces a rebuild, so the composer sees the same sequence of calls each
          // time.
          val invalidA = scopeChangedA or composerImpl.changed(stateA)
          var cachedA = composerImpl.rememberedValue()
          val empty = UiComposerDefaults.Empty
          // Empty means nothing was remembered yet, so the first pass always creates the callback,
          // and later passes reuse it until the scope or state changes.
          if (invalidA || cachedA === empty) {
            // The third argument selects ScopeStateFunction1's case. This branch uses 3 to 6 and
            // the other branch uses 7 to 10, so no case number is shared between the two variants.
            cachedA = ScopeStateFunction1(scope, stateA, 3)
            composerImpl.updateRememberedValue(cachedA)
          }
          val onLongPress = cachedA as Function1<Any?, Unit>
          composerImpl.endGroup(false)
          composerImpl.startGroup(-1633490746)
          val scopeChangedB = scopeBitsFlipped > 4 && composerImpl.changed(scope) || (changed and 6) == 4
          val invalidB = scopeChangedB or composerImpl.changed(stateB)
          var cachedB = composerImpl.rememberedValue()
          if (invalidB || cachedB === empty) {
            cachedB = ScopeStateFunction1(scope, stateB, 4)
            composerImpl.updateRememberedValue(cachedB)
          }
          val onTap = cachedB as Function1<Any?, Unit>
          composerImpl.endGroup(false)
          composerImpl.startGroup(-1633490746)
          val scopeChangedC = scopeBitsFlipped > 4 && composerImpl.changed(scope) || (changed and 6) == 4
          val invalidC = scopeChangedC or composerImpl.changed(stateC)
          var cachedC = composerImpl.rememberedValue()
          if (invalidC || cachedC === empty) {
            cachedC = ScopeStateFunction1(scope, stateC, 5)
            composerImpl.updateRememberedValue(cachedC)
          }
          val onPress = cachedC as Function1<Any?, Unit>
          composerImpl.endGroup(false)
          composerImpl.startGroup(-1633490746)
          val scopeChangedD = scopeBitsFlipped > 4 && composerImpl.changed(scope) || (changed and 6) == 4
          // The operands are in the opposite order to the other groups, but with or both sides
          // still run, so the result is the same.
          val invalidD = composerImpl.changed(stateD) or scopeChangedD
          var cachedD = composerImpl.rememberedValue()
          if (invalidD || cachedD === empty) {
            cachedD = ScopeStateFunction1(scope, stateD, 6)
            composerImpl.updateRememberedValue(cachedD)
          }
          val onDown = cachedD as Function1<Any?, Unit>
          composerImpl.endGroup(false)
          // The last argument is 8 or scopeBits or (changed and 0x70). It forwards the scope bits
          // and bits 4 to 6 of the incoming flags and sets bit 3; for example, changed 0x16 gives
          // 8 or 6 or 0x10 = 0x1E.
          TextFieldContent(
            scope,
            props,
            fieldF,
            fieldG,
            fieldH,
            fieldI,
            fieldJ,
            onLongPress,
            onTap,
            onPress,
            onDown,
            composer,
            8 or scopeBits or (changed and 0x70),
          )
          Unit
        }
      else ->
        {
          // Mirrors branch 0 step for step, with BasicTextFieldProps and case numbers 7 to 10; any
          // index other than 0 lands here.
          val scope = o0 as ContentScope
          val props = o1 as BasicTextFieldProps
          val composer = o2 as UiComposer
          val changed = (o3 as Number).toInt()
          val composerImpl = composer as UiComposerImpl
          composerImpl.startGroup(-1633490746)
          val scopeBits = changed and 0xe
          val scopeBitsFlipped = scopeBits xor 6
          val scopeChangedA = scopeBitsFlipped > 4 && composerImpl.changed(scope) || (changed and 6) == 4
          val invalidA = scopeChangedA or composerImpl.changed(stateA)
          var cachedA = composerImpl.rememberedValue()
          val empty = UiComposerDefaults.Empty
          if (invalidA || cachedA === empty) {
            cachedA = ScopeStateFunction1(scope, stateA, 7)
            composerImpl.updateRememberedValue(cachedA)
          }
          val onLongPress = cachedA as Function1<Any?, Unit>
          composerImpl.endGroup(false)
          composerImpl.startGroup(-1633490746)
          val scopeChangedB = scopeBitsFlipped > 4 && composerImpl.changed(scope) || (changed and 6) == 4
          val invalidB = scopeChangedB or composerImpl.changed(stateB)
          var cachedB = composerImpl.rememberedValue()
          if (invalidB || cachedB === empty) {
            cachedB = ScopeStateFunction1(scope, stateB, 8)
            composerImpl.updateRememberedValue(cachedB)
          }
          val onTap = cachedB as Function1<Any?, Unit>
          composerImpl.endGroup(false)
          composerImpl.startGroup(-1633490746)
          val scopeChangedC = scopeBitsFlipped > 4 && composerImpl.changed(scope) || (changed and 6) == 4
          val invalidC = scopeChangedC or composerImpl.changed(stateC)
          var cachedC = composerImpl.rememberedValue()
          if (invalidC || cachedC === empty) {
            cachedC = ScopeStateFunction1(scope, stateC, 9)
            composerImpl.updateRememberedValue(cachedC)
          }
          val onPress = cachedC as Function1<Any?, Unit>
          composerImpl.endGroup(false)
          composerImpl.startGroup(-1633490746)
          val scopeChangedD = scopeBitsFlipped > 4 && composerImpl.changed(scope) || (changed and 6) == 4
          val invalidD = composerImpl.changed(stateD) or scopeChangedD
          var cachedD = composerImpl.rememberedValue()
          if (invalidD || cachedD === empty) {
            cachedD = ScopeStateFunction1(scope, stateD, 10)
            composerImpl.updateRememberedValue(cachedD)
          }
          val onDown = cachedD as Function1<Any?, Unit>
          composerImpl.endGroup(false)
          // Receives the same callbacks and the same flag arithmetic as TextFieldContent in branch
          // 0.
          BasicTextFieldContent(
            scope,
            props,
            fieldF,
            fieldG,
            fieldH,
            fieldI,
            fieldJ,
            onLongPress,
            onTap,
            onPress,
            onDown,
            composer,
            8 or scopeBits or (changed and 0x70),
          )
          Unit
        }
    }
  }
}
