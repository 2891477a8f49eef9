/*
 * Provides the lifecycle-owner composition local. It first tries to reuse the platform's
 * getLocalLifecycleOwner through reflection, and if that yields null it builds its own from R0_2
 * and LazyFactory(17).
 */
package compose

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.lifecycle.LifecycleOwner
import app.bridge.LazyFactory
import r0.R0_2

val LocalLifecycleOwner: ProvidableCompositionLocal<LifecycleOwner> =
    findLocalLifecycleOwner() ?: R0_2(LazyFactory(17))

private fun findLocalLifecycleOwner(): ProvidableCompositionLocal<LifecycleOwner>? {
    return try {
        val cls = LifecycleOwner::class.java.classLoader!!
            .loadClass("androidx.compose.ui.platform.AndroidCompositionLocals_androidKt")
        val method = cls.getMethod("getLocalLifecycleOwner")
        // A deprecated accessor is not used.
        val isDeprecated = method.annotations.any { it is Deprecated }
        // If the accessor carries the Deprecated annotation, this returns null, so the caller
        // falls back to R0_2.
        if (isDeprecated) return null

        @Suppress("UNCHECKED_CAST")
        method.invoke(null) as ProvidableCompositionLocal<LifecycleOwner>
    } catch (e: Throwable) {
        null
    }
}
