/*
 * Registers a module named "NoahEldeTro" that declares an "expire" event and exposes two async
 * functions. "start" reads title and body from a StartOptionsRecord, puts them as extras on an
 * Intent aimed at NoahEldeTroService and passes it to TranslationCalculator.start. "stop" and the
 * module-destroy listener both call TranslationCalculator.stop. Each of these acts only when a
 * React context is available. The whole definition is built inside a trace section that is closed
 * even on failure.
 */
package expo.eldetro

import ai.pelletia.eldetro.NoahEldeTroService
import ai.pelletia.eldetro.StartOptionsRecord
import android.content.Intent
import android.os.Trace
import app.events.EventListener
import app.events.ModuleEvent
import app.media2.TranslationCalculator
import com.bumptech.glide.d_2
import components.AsyncFunctionComponent
import modules.Module
import modules.ModuleDefinitionBuilder
import modules.ModuleDefinitionData
import tracing.TraceHelper
import types.AnyType
import types.AnyTypeCache
import kotlin.reflect.typeOf

class NoahEldeTroModule : Module() {
    override fun definition(): ModuleDefinitionData {
        TraceHelper.beginSection("[ExpoModulesCore] ", TraceHelper.sectionName(NoahEldeTroModule::class.java, ".ModuleDefinition"))
        try {
            val builder = ModuleDefinitionBuilder(this, false)
            val functions = builder.functions
            builder.name = "NoahEldeTro"
            builder.events("expire")

            // Argument type of "start": taken from the shared cache, or created when missing
            val converters = builder.converters
            var optionsType = (AnyTypeCache.types as Map<*, *>)[Pair(StartOptionsRecord::class, false)] as AnyType?
            if (optionsType == null) {
                optionsType = AnyType(d_2.d0(typeOf<StartOptionsRecord>()), converters)
            }
            functions["start"] = AsyncFunctionComponent("start", arrayOf(optionsType), { args: Array<Any?> ->
                val opts = args[0] as StartOptionsRecord
                val ctx = appContext.contextHolder.reactContext()
                // Without a React context the call is skipped and the promise still resolves with
                // Unit.
                if (ctx != null) {
                    val intent = Intent(ctx, NoahEldeTroService::class.java).apply {
                        putExtra("title", opts.title)
                        putExtra("body", opts.body)
                    }
                    TranslationCalculator.start(ctx, intent)
                }
                Unit
            }, 1)
            functions["stop"] = AsyncFunctionComponent("stop", arrayOf<AnyType>(), { _: Array<Any?> ->
                val ctx = appContext.contextHolder.reactContext()
                // Unlike start, stop resolves with null instead of Unit when no React context is
                // available.
                if (ctx != null) {
                    TranslationCalculator.stop(ctx)
                    Unit
                } else {
                    null
                }
            }, 1)
            val destroyEvent = ModuleEvent.MODULE_DESTROY
            // Makes the same stop call as the "stop" function when the module is destroyed, so the
            // work does not outlive the module.
            builder.eventListeners[destroyEvent] = EventListener(destroyEvent) {
                appContext.contextHolder.reactContext()?.let { TranslationCalculator.stop(it) }
                Unit
            }
            return builder.buildModule()
        } finally {
            // Runs even when building fails, pairing with the beginSection call above.
            Trace.endSection()
        }
    }
}
