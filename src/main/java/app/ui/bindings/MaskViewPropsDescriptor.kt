/*
 * Gives index-based read and write access to the two MaskViewProps properties and publishes a
 * ClassDescriptor listing them. Each PropertyDescriptor carries its name, visibility, annotations,
 * type, an index and the shared accessor. The getter and setter switch on that same index, so 0
 * means alignment and 1 means modifiers in all three places, and adding a property means changing
 * all three together.
 */
package app.ui.bindings

import compose.ComposableScope
import descriptors.ClassDescriptor
import descriptors.EmptyAnnotations
import descriptors.PropertyAccessor
import descriptors.PropertyDescriptor
import descriptors.TypeDescriptor
import descriptors.TypeFactory
import descriptors.Visibility
import expo.modules.ui.MaskViewProps
import expo.modules.ui.convertibles.ContentAlignment
import flags.PropertyFlags
import io.sentry.internal.debugmeta.c_2
import meta.AnnotationArgs
import util.ListUtils

class MaskViewPropsDescriptor : PropertyAccessor {
    /**
     * Casts obj before reading, so an object that is not a MaskViewProps throws
     * ClassCastException; an index outside 0..1 throws IndexOutOfBoundsException whose message is
     * the index.
     */
    override fun `__pika$PropertyGet`(obj: Any?, index: Int): Any? = when (index) {
        0 -> (obj as MaskViewProps).alignment
        1 -> (obj as MaskViewProps).modifiers
        else -> throw IndexOutOfBoundsException(index.toString())
    }

    @Suppress("UNCHECKED_CAST")
    override fun `__pika$PropertySet`(obj: Any, index: Int, value: Any?) {
        when (index) {
            // A null value throws here, since the cast target is non-nullable.
            0 -> (obj as MaskViewProps).alignment = value as ContentAlignment
            // The cast checks only that value is a List; element and map types are erased at
            // runtime and are not checked here.
            1 -> (obj as MaskViewProps).modifiers = value as List<Map<String, Any?>>
            else -> throw IndexOutOfBoundsException(index.toString())
        }
    }

    companion object {
        @JvmField
        val descriptor: ClassDescriptor = run {
            // One accessor instance is shared by all property descriptors.
            val accessor = MaskViewPropsDescriptor()
            // The descriptor is built once, when the companion is first used. Alignment is
            // declared with no nested descriptor, and modifiers as a List of Map from String to
            // Any marked true, matching the nullable Any in the setter cast. The last argument
            // holds six PropertyFlags(16) entries.
            ClassDescriptor(
                MaskViewProps::class.java,
                arrayOf(
                    c_2(ComposableScope::class.java, 18, AnnotationArgs.DEFAULT)
                ),
                arrayOf(
                    PropertyDescriptor(
                        "alignment",
                        Visibility.PUBLIC,
                        EmptyAnnotations.array,
                        TypeFactory.classType(ContentAlignment::class.java, false, null),
                        0,
                        accessor
                    ),
                    PropertyDescriptor(
                        "modifiers",
                        Visibility.PUBLIC,
                        EmptyAnnotations.array,
                        TypeFactory.genericType(
                            List::class.java,
                            false,
                            ListUtils.asList(
                                arrayOf<TypeDescriptor>(
                                    TypeFactory.genericType(
                                        Map::class.java,
                                        false,
                                        ListUtils.asList(
                                            arrayOf<TypeDescriptor>(
                                                TypeFactory.stringType,
                                                TypeFactory.classType(Any::class.java, true, null)
                                            )
                                        )
                                    )
                                )
                            )
                        ),
                        1,
                        accessor
                    )
                ),
                Array(6) { PropertyFlags(16) }
            )
        }
    }
}
