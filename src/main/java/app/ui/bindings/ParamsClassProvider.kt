/*
 * On each call to invoke, returns a value chosen by the fixed index given at construction: a
 * KClass of a modifier parameter class, a token default, or a fallback. The companion pre-builds
 * one named provider for each of indices 0 to 14. Indices 15 to 17 are reached only by
 * constructing a provider directly.
 */
package app.ui.bindings

import expo.modules.ui.ClickableParams
import expo.modules.ui.ClipParams
import expo.modules.ui.DefaultMinSizeParams
import expo.modules.ui.FillMaxHeightParams
import expo.modules.ui.FillMaxSizeParams
import expo.modules.ui.FillMaxWidthParams
import expo.modules.ui.HeightParams
import expo.modules.ui.MenuAnchorParams
import expo.modules.ui.OnVisibilityChangedParams
import expo.modules.ui.SelectableParams
import expo.modules.ui.SemanticsParams
import expo.modules.ui.SizeParams
import expo.modules.ui.ToggleableParams
import expo.modules.ui.WidthParams

import defaults.DefaultValue
import functions.Provider2
import widgets.DefaultTokens
import widgets.TokenValues

/**
 * index is fixed at construction and alone decides what invoke returns, so two providers with the
 * same index behave the same way.
 */
class ParamsClassProvider(@JvmField val index: Int) : Provider2 {
  
  companion object {
    @JvmField val semanticsParamsProvider = ParamsClassProvider(0)
    @JvmField val sizeParamsProvider = ParamsClassProvider(1)
    @JvmField val clipParamsProvider = ParamsClassProvider(2)
    @JvmField val visibilityParamsProvider = ParamsClassProvider(3)
    @JvmField val clickableParamsProvider = ParamsClassProvider(4)
    /**
     * Index 5 maps to ClickableParams in invoke, the same class as index 4.
     */
    @JvmField val clickableRoleParamsProvider = ParamsClassProvider(5)
    @JvmField val selectableParamsProvider = ParamsClassProvider(6)
    @JvmField val toggleableParamsProvider = ParamsClassProvider(7)
    @JvmField val menuAnchorParamsProvider = ParamsClassProvider(8)
    @JvmField val fillMaxSizeParamsProvider = ParamsClassProvider(9)
    @JvmField val fillMaxWidthParamsProvider = ParamsClassProvider(10)
    @JvmField val fillMaxHeightParamsProvider = ParamsClassProvider(11)
    @JvmField val widthParamsProvider = ParamsClassProvider(12)
    @JvmField val heightParamsProvider = ParamsClassProvider(13)
    @JvmField val defaultMinSizeParamsProvider = ParamsClassProvider(14)
  }
  
  /**
   * For example, fillMaxWidthParamsProvider has index 10 and yields FillMaxWidthParams::class. Any
   * index outside 0 to 17, negatives included, yields DefaultValue.INSTANCE.
   */
  override fun invoke(): Any? = when (index) {
    0 -> SemanticsParams::class
    1 -> SizeParams::class
    2 -> ClipParams::class
    3 -> OnVisibilityChangedParams::class
    4 -> ClickableParams::class
    5 -> ClickableParams::class
    6 -> SelectableParams::class
    7 -> ToggleableParams::class
    8 -> MenuAnchorParams::class
    9 -> FillMaxSizeParams::class
    10 -> FillMaxWidthParams::class
    11 -> FillMaxHeightParams::class
    12 -> WidthParams::class
    13 -> HeightParams::class
    14 -> DefaultMinSizeParams::class
    15 -> DefaultTokens.DEFAULT
    16 -> {
      val baseValue = TokenValues.baseValue
      TokenValues.primaryValue
    }
    17 -> {
      val baseValue = TokenValues.baseValue
      TokenValues.secondaryValue
    }
    else -> DefaultValue.INSTANCE
  }
}
