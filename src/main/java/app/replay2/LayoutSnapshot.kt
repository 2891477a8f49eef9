/*
 * Immutable bundle of layout node, render options, depth, timestamp and paint context.
 */
package app.replay2

import A1.p_2
import app.collection.G_2

class LayoutSnapshot(
    val layoutNode: G_2,
    val renderOptions: ViewNode,
    val depth: Int,
    val timestampMs: Long,
    val paintContext: p_2,
) : ViewTarget
