/*
 * Data record of four values, all used by data-class equality and hashing.
 */
package app.replay2

import P0.G_2
import app.collection.b0_2
import k1.C0_2

data class ModifierData(
  val info: b0_2,
  val hashCode: Int,
  val inspectableValue: C0_2?,
  val graphicsLayerScope: G_2?,
)
