// Stand-in for Anko Commons (not served on Maven Central): density-independent pixels.
package org.jetbrains.anko

import android.content.Context

fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()
