/*
 * Turns a FontSource into a Typeface, either by suspending or by blocking. A LoadableFont is
 * handed to its own typefaceLoader; a ResourceFontSource is loaded by resource id through
 * ResourceFonts, and then TypefaceStyles applies the source's weight. Both loaders need the
 * context field to be set first. createFontComponent uses the same context to build an
 * AppComponent. It creates one ContextModule and wraps several factories in CachedProvider, and
 * these cached providers are passed to more than one consumer.
 */
package app.common

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import androidx.appcompat.widget.C1_2
import app.interop.TaggedAdapter
import app.context.ContextModule
import app.factory.ContextFactory
import app.font.FontSource
import app.font.LoadableFont
import app.font.ResourceFontSource
import app.fontload.ContinuationFontCallback
import app.indexed.IndexedFactory
import app.inject.CachedProvider
import app.tasks.MeasureState
import app.module.ModuleFactory
import app.multi.MultiFactory
import app.provider.CombinedFactory
import app.resources.FontCallback
import app.resources.ResourceFonts
import app.typeface.TypefaceStyles
import com.google.firebase.messaging.v_2
import io.sentry.internal.debugmeta.c_2
import kotlinx.coroutines.suspendCancellableCoroutine

class FontLoader {
    /**
     * Null only after the no-argument constructor. The two load methods dereference it with !!, so
     * they throw a NullPointerException when it is null; createFontComponent throws an
     * IllegalStateException instead.
     */
    @JvmField
    var context: Context? = null

    /**
     * A mode of 2 stores the application context rather than the context passed in; every other
     * mode value stores the given context unchanged.
     */
    constructor(context: Context, mode: Int) {
        when (mode) {
            2 -> this.context = context.applicationContext
            else -> this.context = context
        }
    }

    /**
     * Leaves context null, so the field must be assigned before any loader or component method is
     * called.
     */
    constructor()

    /**
     * A ResourceFontSource suspends until the callback resumes the continuation, and its weight is
     * applied afterwards. A source that is neither type throws an IllegalArgumentException.
     */
    suspend fun loadFont(font: FontSource): Typeface? {
        val context = this.context!!
        if (font is LoadableFont) {
            val loader = font.typefaceLoader
            return loader.awaitLoad(context, font)
        }
        if (font is ResourceFontSource) {
            val typefaceResId = font.resId
            val weight = font.weight
            val deferred = suspendCancellableCoroutine<Typeface?> { cont ->
                val callback: FontCallback = ContinuationFontCallback(cont, font)
                val result = ResourceFonts.threadLocal
                // A restricted context reports failure code -4 straight to the callback and never
                // starts a resource load.
                if (context.isRestricted) {
                    callback.onFailed(-4)
                } else {
                    ResourceFonts.loadFont(
                        context, typefaceResId, TypedValue(), 0, callback, false, false
                    )
                }
            }
            return TypefaceStyles.applyWeight(deferred, weight, context)
        }
        throw IllegalArgumentException("Unknown font type: $font")
    }

    /**
     * Follows the same dispatch as loadFont, but a source that is neither type returns null
     * instead of throwing.
     */
    fun loadFontBlocking(font: FontSource): Typeface? {
        val context = this.context!!
        if (font is LoadableFont) {
            return font.typefaceLoader.loadBlocking(context, font)
        }
        if (font is ResourceFontSource) {
            val raw = ResourceFonts.getFont(context, font.resId)
            return TypefaceStyles.applyWeight(raw!!, font.weight, context)
        }
        return null
    }

    /**
     * Throws an IllegalStateException that names the Context class when no context is set.
     * Otherwise it fills each provider slot of a new AppComponent.
     */
    fun createFontComponent(): AppComponent {
        val context = this.context
            ?: throw IllegalStateException("${Context::class.java.canonicalName} must be set")
        val component = AppComponent()
        // This one cached logger instance is passed to MeasureState and to the root factories.
        val logger = CachedProvider.of(SessionReplayLogger.instance)
        component.loggerProvider = logger
        val contextModule = ContextModule(context)
        component.contextModule = contextModule

        // Each provider is built before the factories that take it as an argument, so the
        // statements cannot be reordered freely.
        val moduleFactory = ModuleFactory(contextModule, 17)
        val combinedProvider = CachedProvider.of(CombinedFactory(contextModule, 19, moduleFactory))
        component.combinedProvider = combinedProvider
        val adapter = TaggedAdapter(contextModule, 7)
        component.adapter = adapter

        val contextProvider = CachedProvider.of(ContextFactory(contextModule))
        component.contextProvider = contextProvider
        // This one cached provider goes to MultiFactory, twice to MeasureState, and several times
        // into the root wiring, so all of them share its cached value.
        val sharedProvider =
            CachedProvider.of(c_2(adapter, 25, contextProvider))
        component.sharedProvider = sharedProvider

        val multiFactory =
            MultiFactory(contextModule, sharedProvider, IndexedFactory(22), 11)
        val measureState =
            MeasureState(logger, combinedProvider, multiFactory, sharedProvider, sharedProvider)
        // The root provider combines measureState with the earlier providers and factories into a
        // single cached provider.
        component.rootProvider =
            CachedProvider.of(MultiFactory(measureState, C1_2() .apply {
                    a = contextModule
                    b = combinedProvider
                    c = sharedProvider
                    d = multiFactory
                    e = logger
                    f = sharedProvider
                    g = sharedProvider
                },
                v_2(logger, sharedProvider, multiFactory, sharedProvider, 16),
                5))

        return component
    }
}
