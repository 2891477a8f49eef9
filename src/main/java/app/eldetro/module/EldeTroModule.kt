/*
 * Builds the module definition named "NoahEldeTro". It declares one event, "expire", and two
 * functions. "start" takes one argument describing StartOptionsRecord, and "stop" takes none; both
 * run ServiceActionHandler. The definition also registers a listener for module destroy. Building
 * runs inside a trace section that is closed even when building throws.
 */
package app.eldetro.module

import ai.pelletia.eldetro.StartOptionsRecord

import android.os.Trace

import components.FunctionComponent
import components.TypedFunctionComponent

import events.EventListener
import events.EventName

import handlers.PromiseHandler

import listeners.ListenerHandler

import modules.BaseModule
import modules.ModuleDefinitionBuilder
import modules.ModuleDefinitionData

import pika.PikaTypes

import promises.ModulePromise

import trace.TraceUtils

import typedesc.LazyTypeDescriptor

import types.ArgumentType
import types.ArgumentTypeCache

class EldeTroModule : BaseModule() {
  override fun definition(): ModuleDefinitionData = TraceUtils.beginSection("[ExpoModulesCore] ", TraceUtils.sectionName(EldeTroModule::class.java, ".ModuleDefinition")).let { try {
    ModuleDefinitionBuilder(this, false).also { builder ->
      builder.name = "NoahEldeTro"
      builder.events("expire")
      // When the record class equals ModulePromise, "start" gets no converted arguments and runs
      // through PromiseHandler. Otherwise one argument type is derived from the record.
      builder.functions["start"] = if (StartOptionsRecord::class.java == ModulePromise::class.java) {
        FunctionComponent("start", emptyArray<ArgumentType>(), PromiseHandler(this, 3), 0)
      } else {
        val converters = builder.converters
        val pair = Pair(StartOptionsRecord::class, false)
        // A cached argument type is reused; otherwise one is built without being cached.
        val argumentType = ArgumentTypeCache.cache[pair] ?: runCatching {
          val properties = com.bumptech.glide.e_2.a0(PikaTypes.describe(StartOptionsRecord::class.java, false, StartOptionsRecordProperties.properties))
          LazyTypeDescriptor(properties, StartOptionsClassGetter)
        }
          .getOrNull()
          .let { cls -> cls ?: com.bumptech.glide.d_2.d0(StartOptionsRecord::class) }
          .let { cls -> ArgumentType(cls, converters) }
        val args = arrayOf(argumentType)
        val body = ServiceActionHandler(this, 0)
        // Unit's class is compared against the primitive and String classes, and the first match
        // picks the return code. Unit's class equals none of them, so the else branch builds a
        // plain FunctionComponent.
        when {
          Unit::class.java == Int::class.javaPrimitiveType -> TypedFunctionComponent("start", args, body, false, 3)
          Unit::class.java == Boolean::class.javaPrimitiveType -> TypedFunctionComponent("start", args, body, false, 0)
          Unit::class.java == Double::class.javaPrimitiveType -> TypedFunctionComponent("start", args, body, false, 1)
          Unit::class.java == Float::class.javaPrimitiveType -> TypedFunctionComponent("start", args, body, false, 2)
          Unit::class.java == String::class.java -> TypedFunctionComponent("start", args, body, false, 4)
          else -> FunctionComponent("start", args, body, 1)
        }
      }
      // "stop" has an empty argument list and runs handler value 1, which reaches the stop branch.
      builder.functions["stop"] = FunctionComponent("stop", emptyArray<ArgumentType>(), ServiceActionHandler(this, 1), 1)
      // The module-destroy listener is handled by ListenerHandler with value 12.
      builder.eventListeners[EventName.MODULE_DESTROY] = EventListener(EventName.MODULE_DESTROY, ListenerHandler(this, 12))
    }.buildModule()
  } finally {
    Trace.endSection()
  } }
}
