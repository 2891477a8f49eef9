/*
 * Draws the pull-to-refresh indicator of a PullToRefreshBoxProps view, taking its modifiers and
 * colors from the indicator props and passing the caller's refresh state and isRefreshing flag
 * straight to IndicatorStyle.Indicator.
 */
package app.ui.bindings

import androidx.compose.runtime.Composable
import colors.ColorConverter
import composeview.ContentScope
import expo.modules.ui.PullToRefreshBoxProps
import pullrefresh.IndicatorStyle
import pullrefresh.RefreshIndicatorState
import theme.LocalTheme

@Composable
internal fun PullToRefreshIndicatorContent(props: PullToRefreshBoxProps, scope: ContentScope, state: RefreshIndicatorState, isRefreshing: Boolean) {
  val modifiers = props.indicator.modifiers
  // Turns the raw modifier maps into one Modifier, using the scope's app context, view scope and
  // event dispatcher.
  val indicatorModifier = ModifierRegistry.buildModifier(modifiers, scope.appContext, scope.viewScope, scope.eventDispatcher)
  // Colors not given in the props fall back to the current theme
  val color = ColorConverter.toComposeColor(props.indicator.color) ?: LocalTheme.current.colorScheme.primary
  val containerColor = ColorConverter.toComposeColor(props.indicator.containerColor) ?: LocalTheme.current.colorScheme.surfaceContainerHigh
  IndicatorStyle.Indicator(state, isRefreshing, indicatorModifier, containerColor, color, 0f, 0f)
}
