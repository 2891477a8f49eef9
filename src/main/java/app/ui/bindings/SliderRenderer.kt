/*
 * Renders a slider from SliderProps inside the composition and keeps a displayed value that
 * follows the prop except while dragging. The render extension opens a restart group and skips the
 * body when neither the scope nor props changed. Otherwise it remembers the event dispatchers,
 * interaction source, displayed value, drag flag and last seen prop value across passes. It then
 * narrows the allowed values by optional limits, builds colors, modifier and memoized handlers,
 * and passes them to SliderWidget. At the end it registers a restart block.
 */
package app.ui.bindings

import co.ab180.airbridge.internal.hybrid.e_2
import colors.ColorConversions
import app.ui.actions.ComposableFunction
import app.ui.actions.ComposableLambdaFactory
import events.ViewEvent
import expo.modules.kotlin.views.ComposeFunctionHolder
import expo.modules.ui.SliderProps
import expo.modules.ui.SlotView
import functions.Provider2
import interaction.InteractionSource
import mathutil.Ranges
import app.ui.modifier.ComposeModifier
import properties.PropertyMeta
import ranges.FloatRange
import runtime.Composer
import runtime.ComposerConstants
import runtime.ComposerImpl
import runtime.FloatState
import runtime.Lazy2
import runtime.ScopeUpdateRecord
import runtime.StateFactory
import runtime.StateValue
import scopes.ContentScope
import slots.SlotLookup
import support.InteractionSources
import app.coroutine.TransformedTextTask
import widgets.SliderColorSet
import widgets.SliderWidget
import widgets.SliderWidgetDefaults

abstract class SliderRenderer {

  companion object {
    // References for the locally delegated slider callbacks.
    @JvmField
    val delegatedProperties: Array<PropertyMeta>

    init {
      val onValueChangeReference =
        kotlin.jvm.internal.r_2("onValueChange", 1, "<v#0>", SliderRenderer::class.java)
      val factory: kotlin.jvm.internal.C_2 = kotlin.jvm.internal.B_2.a
      delegatedProperties = arrayOf<PropertyMeta>(
        factory.f(onValueChangeReference),
        PropertyReferences.localReference(
          SliderRenderer::class.java,
          "onValueChangeFinished",
          "<v#1>",
          1,
          factory,
        ),
      )
    }

    /**
     * The composer must be a ComposerImpl, since it is cast to one. startRestartGroup here pairs
     * with endRestartGroup at the end, on both the skipping and the rendering path.
     */
    @JvmStatic
    fun ContentScope.render(props: SliderProps, composer: Composer, changed: Int) {
      val holder: ComposeFunctionHolder = this.functionHolder
      val composerImpl = composer as ComposerImpl
      composerImpl.startRestartGroup(347902402)
      // When changed has neither bit of 6 set, the scope is checked, using changed or
      // changedInstance as bit 8 selects, and 4 is added if it changed, else 2. So changed 0 with
      // an unchanged scope gives 2.
      val dirty = if ((changed and 6) == 0) {
        changed or (if (if ((changed and 8) == 0) composerImpl.changed(this) else composerImpl.changedInstance(this)) 4 else 2)
      } else {
        changed
      }
      val dirtyWithProps =
        if ((changed and 0x30) == 0) dirty or (if (composerImpl.changedInstance(props)) 32 else 16) else dirty
      // Example: changed 0 with unchanged scope and props gives 2 or 16 = 18, and 18 and 0x13 is
      // 18, so the body is skipped when the composer allows it. A new props instance gives 2 or 32
      // = 34, which masks to 2, so the slider renders.
      if ((dirtyWithProps and 0x13) == 18 && composerImpl.isSkipping()) {
        composerImpl.skipToGroupEnd()
      } else {
        // Remembered event dispatchers for both callbacks and the interaction source.
        composerImpl.startReplaceGroup(1849434622)
        // Each remembered slot follows one pattern: read the stored value, and create and store a
        // new one only when it is EMPTY. This keeps the ViewEvent built around holder across
        // passes.
        var onValueChangeSlot = composerImpl.rememberedValue()
        val empty = ComposerConstants.EMPTY
        if (onValueChangeSlot === empty) {
          onValueChangeSlot = ViewEvent(holder)
          composerImpl.updateRememberedValue(onValueChangeSlot)
        }
        val onValueChange = onValueChangeSlot as ViewEvent
        var onValueChangeFinishedSlot = e_2.i(composerImpl, false, 1849434622)
        if (onValueChangeFinishedSlot === empty) {
          onValueChangeFinishedSlot = ViewEvent(holder)
          composerImpl.updateRememberedValue(onValueChangeFinishedSlot)
        }
        val onValueChangeFinished = onValueChangeFinishedSlot as ViewEvent
        val interactionSlot = e_2.i(composerImpl, false, 1849434622)
        val interactionSource =
          (if (interactionSlot === empty) InteractionSources.create(composerImpl) else interactionSlot) as InteractionSource
        composerImpl.end(false)

        val min = props.min
        val lowerLimit: Float? = props.lowerLimit
        // A null limit falls back to an infinity, so only min or max applies. For example, min 0
        // with lowerLimit 10 gives 10, and max 100 with upperLimit null stays 100.
        val lowerBound = Math.max(min, lowerLimit ?: Float.NEGATIVE_INFINITY)
        val max = props.max
        val upperLimit: Float? = props.upperLimit
        val upperBound = Math.min(max, upperLimit ?: Float.POSITIVE_INFINITY)

        composerImpl.startReplaceGroup(1849434622)
        var displayedSlot = composerImpl.rememberedValue()
        if (displayedSlot === empty) {
          val initialValue = Ranges.coerceIn(props.value, lowerBound, upperBound)
          val initialState = FloatState(initialValue)
          composerImpl.updateRememberedValue(initialState)
          displayedSlot = initialState
        }
        val displayedValue = displayedSlot as FloatState
        var draggingSlot = e_2.i(composerImpl, false, 1849434622)
        if (draggingSlot === empty) {
          draggingSlot = StateFactory.mutableState(false)
          composerImpl.updateRememberedValue(draggingSlot)
        }
        val dragging: StateValue = draggingSlot as Lazy2<*>
        composerImpl.end(false)

        val coercedValue = Ranges.coerceIn(props.value, lowerBound, upperBound)
        composerImpl.startReplaceGroup(1849434622)
        var lastValueSlot = composerImpl.rememberedValue()
        if (lastValueSlot === empty) {
          lastValueSlot = FloatState(coercedValue)
          composerImpl.updateRememberedValue(lastValueSlot)
        }
        val lastValue = lastValueSlot as FloatState
        composerImpl.end(false)
        // Follow external value changes unless the user is dragging.
        if (coercedValue != lastValue.getFloat()) {
          // The comparison is against lastValue, not displayedValue, so the displayed value is
          // overwritten only when the prop itself moves. For example, a prop moving from 40 to 60
          // mid-drag sets lastValue to 60 but leaves displayedValue alone.
          lastValue.setFloat(coercedValue)
          if (!(dragging.getValue() as Boolean)) {
            displayedValue.setFloat(coercedValue)
          }
        }

        val thumbSlot: SlotView? = SlotLookup.findSlot(holder, "thumb")
        val trackSlot: SlotView? = SlotLookup.findSlot(holder, "track")
        val defaults = SliderWidgetDefaults.INSTANCE
        val thumbColor = ColorConversions.toComposeColor(props.colors.thumbColor)
        val activeTrackColor = ColorConversions.toComposeColor(props.colors.activeTrackColor)
        val inactiveTrackColor = ColorConversions.toComposeColor(props.colors.inactiveTrackColor)
        val sliderColors: SliderColorSet = SliderWidgetDefaults.colors(
          thumbColor,
          activeTrackColor,
          ColorConversions.toComposeColor(props.colors.activeTickColor),
          inactiveTrackColor,
          ColorConversions.toComposeColor(props.colors.inactiveTickColor),
          composerImpl,
        )
        val currentValue = displayedValue.getFloat()
        val rangeMin = props.min
        val rangeMax = props.max
        // The widget's range spans the full min to max. lowerBound and upperBound, which may be
        // tighter, reach it only through the value-change handler.
        val valueRange = FloatRange(rangeMin, rangeMax)
        val steps = props.steps
        val enabled = props.enabled
        val registry = ModifierRegistry.registry
        val modifier: ComposeModifier =
          ModifierRegistry.buildModifier(props.modifiers, layoutScope, parentScope, extraScope, composerImpl, 64)

        composerImpl.startReplaceGroup(-1224400529)
        // Using or instead of || makes all three comparisons run on every pass. The handler is
        // rebuilt when either bound or the onValueChange dispatcher changes.
        val invalid = composerImpl.changedFloat(lowerBound) or composerImpl.changedFloat(upperBound) or
          composerImpl.changedInstance(onValueChange)
        var onValueChangeLambda = composerImpl.rememberedValue()
        if (invalid || onValueChangeLambda === empty) {
          onValueChangeLambda =
            SliderValueChangeHandler(lowerBound, upperBound, dragging, displayedValue, onValueChange, 0)
          composerImpl.updateRememberedValue(onValueChangeLambda)
        }
        @Suppress("UNCHECKED_CAST")
        val onValueChangeFunction = onValueChangeLambda as (Float) -> Unit
        composerImpl.end(false)

        composerImpl.startReplaceGroup(-1633490746)
        val finishedChanged = composerImpl.changedInstance(onValueChangeFinished)
        var onFinishedLambda = composerImpl.rememberedValue()
        if (finishedChanged || onFinishedLambda === empty) {
          // This is rebuilt only when the finished dispatcher instance changes, and it shares the
          // dragging state given to the value-change handler.
          onFinishedLambda = TransformedTextTask(dragging, 17, onValueChangeFinished)
          composerImpl.updateRememberedValue(onFinishedLambda)
        }
        val onFinished = onFinishedLambda as Provider2
        composerImpl.end(false)

        val thumbContent: ComposableFunction = ComposableLambdaFactory.create(
          -1003691522,
          SliderThumbContent(thumbSlot, interactionSource, sliderColors, props),
          composerImpl,
        )
        // The thumb content gets the same interaction source and colors as the widget, and the
        // track content gets trackSlot, props and those colors.
        SliderWidget.render(
          currentValue,
          onValueChangeFunction,
          modifier,
          enabled,
          onFinished,
          sliderColors,
          interactionSource,
          steps,
          thumbContent,
          ComposableLambdaFactory.create(2007364607, SlotComposable(trackSlot, props, sliderColors, 2), composerImpl),
          valueRange,
          composerImpl,
          907542528,
        )
      }
      val scopeUpdate: ScopeUpdateRecord? = composerImpl.endRestartGroup()
      // A null result leaves nothing to store. Otherwise a RestartBlock is stored that captures
      // this scope, props and the original changed value, not the computed dirty one.
      if (scopeUpdate != null) {
        scopeUpdate.updateBlock = RestartBlock(this, props, changed, 13)
      }
    }
  }
}
