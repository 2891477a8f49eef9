/*
 * Registers a property's argument types in a PropertyRegistry and returns a named object for that
 * property. Variant 0 registers a ComposeFunctionHolder<HolderProps> plus one Int and returns a
 * NamedDelegate. Any other variant registers the holder plus two Ints and returns a NamedHandle.
 * Each argument type comes from TypeCache.typesMap when present. Otherwise a LazyType is built,
 * and if building it throws, a type derived from typeOf is used instead.
 */
package app.ui.bindings

import definitions.PropertyRegistry
import delegates.NamedDelegate
import expo.modules.kotlin.views.ComposeFunctionHolder
import handles.NamedHandle
import lazytypes.LazyType
import meta.NamedMember
import props.HolderProps
import reflection.TypeRef
import reflection.Types
import types.ArgumentType
import types.TypeCache
import kotlin.Pair
import java.util.Arrays
import kotlin.reflect.typeOf

/**
 * The registry is shared with callers, and every defineProperty call adds one entry under the
 * property's name.
 */
class PropertyDefiner(@JvmField val registry: PropertyRegistry, @JvmField val variant: Int) {
  fun defineProperty(property: NamedMember): Any = when (variant) {
    0 -> {
      val name = property.name
      // Cached argument types are reused; a missing one is built lazily and falls back to the Kotlin type.
      var holderType = (TypeCache.typesMap as Map<*, *>)[Pair(ComposeFunctionHolder::class, false)] as ArgumentType?
      if (holderType == null) {
        // runCatching swallows any exception thrown while building the LazyType, and getOrNull
        // turns that failure into null so the typeOf fallback runs.
        var lazyType = runCatching {
          LazyType(
            com.bumptech.glide.e_2.a0(
              Types.parameterized(
                ComposeFunctionHolder::class.java,
                false,
                Arrays.asList<TypeRef>(Types.simple(HolderProps::class.java, false, null))
              )
            ),
            TypeSuppliers.holderForTwoArgs
          )
        }.getOrNull()
        if (lazyType == null) {
          lazyType = com.bumptech.glide.d_2.d0(typeOf<ComposeFunctionHolder<HolderProps>>())
        }
        // On a cache miss a fresh ArgumentType is built on every call; this method never writes it
        // back to TypeCache.
        holderType = ArgumentType(lazyType, null)
      }
      var intType = (TypeCache.typesMap as Map<*, *>)[Pair(Int::class, false)] as ArgumentType?
      if (intType == null) {
        val lazyType = runCatching {
          LazyType(com.bumptech.glide.e_2.a0(Types.INT), TypeSuppliers.intForTwoArgs)
        }.getOrNull()
        val resolvedType = lazyType ?: com.bumptech.glide.d_2.d0(typeOf<Int>())
        intType = ArgumentType(resolvedType, null)
      }
      // Registration order fixes the argument positions: holder first, then the Int.
      registry.register(name, arrayOf(holderType, intType))
      // Both names come from the same property, so the registered entry and the returned delegate
      // share a key.
      NamedDelegate(property.name, 2)
    }
    else -> {
      val name = property.name
      // A cached holder type is reused as is, so holderForThreeArgs matters only when the cache
      // has no entry.
      var holderType = (TypeCache.typesMap as Map<*, *>)[Pair(ComposeFunctionHolder::class, false)] as ArgumentType?
      if (holderType == null) {
        var lazyType = runCatching {
          LazyType(
            com.bumptech.glide.e_2.a0(
              Types.parameterized(
                ComposeFunctionHolder::class.java,
                false,
                Arrays.asList<TypeRef>(Types.simple(HolderProps::class.java, false, null))
              )
            ),
            TypeSuppliers.holderForThreeArgs
          )
        }.getOrNull()
        if (lazyType == null) {
          lazyType = com.bumptech.glide.d_2.d0(typeOf<ComposeFunctionHolder<HolderProps>>())
        }
        holderType = ArgumentType(lazyType, null)
      }
      var firstIntType = (TypeCache.typesMap as Map<*, *>)[Pair(Int::class, false)] as ArgumentType?
      if (firstIntType == null) {
        val lazyType = runCatching {
          LazyType(com.bumptech.glide.e_2.a0(Types.INT), IntTypeSuppliers.firstInt)
        }.getOrNull()
        val resolvedType = lazyType ?: com.bumptech.glide.d_2.d0(typeOf<Int>())
        firstIntType = ArgumentType(resolvedType, null)
      }
      // This lookup uses the same key as the first Int, so on a cache hit both positions get the
      // same ArgumentType; only on a miss do they differ, by supplier.
      var secondIntType = (TypeCache.typesMap as Map<*, *>)[Pair(Int::class, false)] as ArgumentType?
      if (secondIntType == null) {
        val lazyType = runCatching {
          LazyType(com.bumptech.glide.e_2.a0(Types.INT), IntTypeSuppliers.secondInt)
        }.getOrNull()
        val resolvedType = lazyType ?: com.bumptech.glide.d_2.d0(typeOf<Int>())
        secondIntType = ArgumentType(resolvedType, null)
      }
      // The order is holder, first Int, second Int, which callers must follow when supplying
      // values.
      registry.register(name, arrayOf(holderType, firstIntType, secondIntType))
      NamedHandle(property.name, 1)
    }
  }
}
