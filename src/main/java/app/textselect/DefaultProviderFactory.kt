/*
 * Returns a default value chosen by kind, from empty lists and config objects to feature flag
 * instances, a view manager map and a compiled pattern. Kinds 7, 8 and 9 stand for defaults that
 * must never be read, so they throw instead of returning. Any kind outside 0 to 11 yields the
 * pattern.
 */
package app.textselect

import android.util.Log
import app.animation.AnimatedValue
import app.animation.ValueConverters
import app.errors.UnexpectedDefaultException
import app.expomodules.GeneratedModulesProvider
import app.gesture.ViewManagerProvider
import app.indicator.IndicatorTheme
import app.providers.Provider2
import app.runtime.DefaultGuard
import com.facebook.react.bridge.ModuleSpec
import com.facebook.react.internal.featureflags.ReactNativeFeatureFlags
import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsForTests
import expo.modules.kotlin.ModulesProvider
import java.util.regex.Pattern

class DefaultProviderFactory(val kind: Int) : Provider2 {
    override fun invoke(): Any? {
        when (kind) {
            0 -> return emptyList<Any?>()

            1 -> return SelectionMenuConfig()

            2 -> return IndicatorTheme(AnimatedValue(0.0f, ValueConverters.floatConverter, null, 12))

            3 ->  return ReactNativeFeatureFlags.a()

            4 ->  return ReactNativeFeatureFlagsForTests.a()

            5 ->  return mapOf(Pair("RNGestureHandlerRootView", ModuleSpec.Companion.viewManagerSpec(ViewManagerProvider(7))), Pair("RNGestureHandlerButton", ModuleSpec.Companion.viewManagerSpec(ViewManagerProvider(8))))

            6 -> {
                var instance: ModulesProvider? = null
                try {
                    // Built reflectively through its no-argument constructor; any exception,
                    // including a failed cast, is logged and null is returned instead.
                    val object2 = GeneratedModulesProvider::class.java.getConstructor().newInstance()
                    instance = object2 as ModulesProvider
                } catch (e: Exception) {
                    Log.e("ExpoModulesHelper", "Couldn't get expo modules list.", e)
                }
                return instance
            }

            7 -> {
                // Reports through DefaultGuard before throwing, so the report happens even if a
                // caller catches the exception.
                DefaultGuard.report("Unexpected call to default provider")
                throw UnexpectedDefaultException()
            }

            8 -> throw IllegalStateException("CompositionLocal LocalHostDefaultProvider not present")

            9 -> throw IllegalStateException("CompositionLocal LocalSavedStateRegistryOwner not present")

            10 -> {
                return null
            }

            11 -> {
                return true
            }

            else -> return Pattern.compile(";\\s*(?:\\s*([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)\\s*=\\s*(?:([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)|\"([^\"]*)\"))?\\s*")
        }
    }
}
