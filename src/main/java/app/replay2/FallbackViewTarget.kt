/*
 * Pairs a plain View with its ViewNode when Compose resolution is skipped.
 */
package app.replay2

import android.view.View

class FallbackViewTarget(
  val view: View,
  val node: ViewNode,
) : ViewTarget
