/*
 * Registers a property with a PropertyRegistry under the property's name, together with an array
 * of parameter types, and returns a command object for it. The kind fixed at construction picks
 * the signature: a ComposeFunctionHolder followed by an Int, by a String, or by two Ints. Every
 * type is resolved the same way, by a TypeCache lookup with a fallback construction, and the
 * registry always receives the holder type first.
 */
package app.ui.bindings

import app.emoji.NamedCommand
import commands.IndexedCommand
import compose.ComposeFunctionHolderMarker
import descriptors.TypeDescriptor
import descriptors.TypeFactory
import expo.modules.kotlin.views.ComposeFunctionHolder
import module.PropertyRegistry
import resolution.ResolvedTypeSource
import types.PropertyType
import types.TypeCache
import java.util.Arrays
import kotlin.reflect.KProperty
import kotlin.reflect.typeOf

class PropertyDescriptorFactory(
    val registry: PropertyRegistry,
    val kind: Int
) {
    /**
     * Each call reads the name, resolves the types, registers them and only then builds the
     * returned command; nothing here guards against repeated calls, so each call registers again.
     */
    fun describeProperty(property: KProperty<*>): Any {
        // Kinds 0 and 1 return a NamedCommand with 2; any other kind, negatives included, takes
        // the two-Int branch and returns an IndexedCommand with 1.
        return when (kind) {
            0 -> {
                val name = property.name
                // Each type comes from the cache, else from its generated descriptor, else from reflection.
                val holderType = (TypeCache.entries as Map<*, *>)[Pair(ComposeFunctionHolder::class, false)] as PropertyType?
                    ?: PropertyType(
                        runCatching {
                            // If building the ResolvedTypeSource throws, runCatching turns the
                            // failure into null and the typeOf result goes through the fallback
                            // call instead; the typeOf lambda is passed to the source rather than
                            // called here.
                            ResolvedTypeSource(
                                com.bumptech.glide.e_2.a0(
                                    TypeFactory.genericType(
                                        ComposeFunctionHolder::class.java,
                                        false,
                                        Arrays.asList<TypeDescriptor>(
                                            TypeFactory.classType(ComposeFunctionHolderMarker::class.java, false, null)
                                        )
                                    )
                                )
                            ) { typeOf<ComposeFunctionHolder<ComposeFunctionHolderMarker>>() }
                        }.getOrNull()
                            ?: com.bumptech.glide.d_2.d0(typeOf<ComposeFunctionHolder<ComposeFunctionHolderMarker>>()),
                        null
                    )
                // A cache miss builds a fresh PropertyType with a null second argument, and
                // nothing in this method writes it back to TypeCache, so each call repeats the
                // work on a miss.
                val valueType = (TypeCache.entries as Map<*, *>)[Pair(Int::class, false)] as PropertyType?
                    ?: PropertyType(
                        runCatching {
                            ResolvedTypeSource(com.bumptech.glide.e_2.a0(TypeFactory.intType)) { typeOf<Int>() }
                        }.getOrNull() ?: com.bumptech.glide.d_2.d0(typeOf<Int>()),
                        null
                    )
                // The holder type comes first and the value type second; reordering this array
                // changes the signature the registry records.
                registry.registerProperty(name, arrayOf(holderType, valueType))
                // Kinds 0 and 1 return the same command shape, so they differ only in the types
                // registered above.
                NamedCommand(property.name, 2)
            }
            // Same steps as kind 0, but the value type is keyed by String::class and falls back to
            // the string descriptor and typeOf String.
            1 -> {
                val name = property.name
                val holderType = (TypeCache.entries as Map<*, *>)[Pair(ComposeFunctionHolder::class, false)] as PropertyType?
                    ?: PropertyType(
                        runCatching {
                            ResolvedTypeSource(
                                com.bumptech.glide.e_2.a0(
                                    TypeFactory.genericType(
                                        ComposeFunctionHolder::class.java,
                                        false,
                                        Arrays.asList<TypeDescriptor>(
                                            TypeFactory.classType(ComposeFunctionHolderMarker::class.java, false, null)
                                        )
                                    )
                                )
                            ) { typeOf<ComposeFunctionHolder<ComposeFunctionHolderMarker>>() }
                        }.getOrNull()
                            ?: com.bumptech.glide.d_2.d0(typeOf<ComposeFunctionHolder<ComposeFunctionHolderMarker>>()),
                        null
                    )
                val valueType = (TypeCache.entries as Map<*, *>)[Pair(String::class, false)] as PropertyType?
                    ?: PropertyType(
                        runCatching {
                            ResolvedTypeSource(com.bumptech.glide.e_2.a0(TypeFactory.stringType)) { typeOf<String>() }
                        }.getOrNull() ?: com.bumptech.glide.d_2.d0(typeOf<String>()),
                        null
                    )
                registry.registerProperty(name, arrayOf(holderType, valueType))
                NamedCommand(property.name, 2)
            }
            else -> {
                val name = property.name
                val holderType = (TypeCache.entries as Map<*, *>)[Pair(ComposeFunctionHolder::class, false)] as PropertyType?
                    ?: PropertyType(
                        runCatching {
                            ResolvedTypeSource(
                                com.bumptech.glide.e_2.a0(
                                    TypeFactory.genericType(
                                        ComposeFunctionHolder::class.java,
                                        false,
                                        Arrays.asList<TypeDescriptor>(
                                            TypeFactory.classType(ComposeFunctionHolderMarker::class.java, false, null)
                                        )
                                    )
                                )
                            ) { typeOf<ComposeFunctionHolder<ComposeFunctionHolderMarker>>() }
                        }.getOrNull()
                            ?: com.bumptech.glide.d_2.d0(typeOf<ComposeFunctionHolder<ComposeFunctionHolderMarker>>()),
                        null
                    )
                // The two Int slots come from separate lookups: on a cache hit both hold the same
                // PropertyType instance, on a miss two distinct instances are built.
                val firstIntType = (TypeCache.entries as Map<*, *>)[Pair(Int::class, false)] as PropertyType?
                    ?: PropertyType(
                        runCatching {
                            ResolvedTypeSource(com.bumptech.glide.e_2.a0(TypeFactory.intType)) { typeOf<Int>() }
                        }.getOrNull() ?: com.bumptech.glide.d_2.d0(typeOf<Int>()),
                        null
                    )
                val secondIntType = (TypeCache.entries as Map<*, *>)[Pair(Int::class, false)] as PropertyType?
                    ?: PropertyType(
                        runCatching {
                            ResolvedTypeSource(com.bumptech.glide.e_2.a0(TypeFactory.intType)) { typeOf<Int>() }
                        }.getOrNull() ?: com.bumptech.glide.d_2.d0(typeOf<Int>()),
                        null
                    )
                // Three types are registered here, against two in the other branches.
                registry.registerProperty(name, arrayOf(holderType, firstIntType, secondIntType))
                // This branch returns an IndexedCommand instead of a NamedCommand, still keyed by
                // the property name.
                IndexedCommand(property.name, 1)
            }
        }
    }
}
