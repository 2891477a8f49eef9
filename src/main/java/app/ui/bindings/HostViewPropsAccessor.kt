/*
 * Gives an introspection layer index-based access to RNHostViewProps. Reads and writes go through
 * when blocks keyed by indices 0 to 2, and descriptor names each property with its type and that
 * index, with this object as the accessor. Two of the properties are Compose MutableState holders,
 * so a read returns the holder itself rather than its current Boolean, and a write swaps the
 * holder.
 */
package app.ui.bindings

import androidx.compose.runtime.MutableState
import annotationargs.EmptyAnnotationArguments
import expo.modules.ui.RNHostViewProps
import flags.PropertyFlags
import introspection.Annotations
import introspection.ClassDescriptor
import introspection.PropertyAccessor
import introspection.PropertyDescriptor
import introspection.TypeFactory
import introspection.Visibility
import io.sentry.internal.debugmeta.c_2
import props.ClassAnnotation

internal object HostViewPropsAccessor : PropertyAccessor {
    // Reads and writes properties by their index in [descriptor].
    override fun `__pika$PropertyGet`(obj: Any?, propertyIndex: Int): Any?
      = when (propertyIndex) {
      // matchContents and expoInternalSizeFromChildren hand back the MutableState object, and
      // callers read its value themselves.
      0 -> (obj as RNHostViewProps).matchContents
      1 -> (obj as RNHostViewProps).expoInternalSizeFromChildren
      2 -> (obj as RNHostViewProps).modifiers
      else -> throw IndexOutOfBoundsException(propertyIndex.toString())
    }
    override fun `__pika$PropertySet`(obj: Any?, propertyIndex: Int, value: Any?) {
      when (propertyIndex) {
      // Assigning here replaces the whole state holder, so anything still holding the previous
      // MutableState does not see values written to the new one. At runtime only the MutableState
      // class is checked, not its Boolean? argument.
      0 -> (obj as RNHostViewProps).matchContents = value as MutableState<Boolean?>
      1 -> (obj as RNHostViewProps).expoInternalSizeFromChildren = value as MutableState<Boolean?>
      // Erasure means only the List type is checked here; bad map keys or values fail later, where
      // they are read.
      2 -> (obj as RNHostViewProps).modifiers = value as List<Map<String, Any?>>
      else -> throw IndexOutOfBoundsException(propertyIndex.toString())
    }
  }
    /**
     * The MutableState entries declare NULLABLE_BOOLEAN as their type argument, matching the
     * Boolean? in the setter casts.
     */
    @JvmField
    val descriptor = ClassDescriptor(RNHostViewProps::class.java, arrayOf(
      c_2(ClassAnnotation::class.java, 18, EmptyAnnotationArguments)
    ), arrayOf(
      PropertyDescriptor("matchContents", Visibility.PUBLIC, Annotations.EMPTY,
        TypeFactory.genericType(MutableState::class.java, false, listOf(
        TypeFactory.NULLABLE_BOOLEAN
      )), 0, this),
      PropertyDescriptor("expoInternalSizeFromChildren", Visibility.PUBLIC, Annotations.EMPTY,
        TypeFactory.genericType(MutableState::class.java, false, listOf(
        TypeFactory.NULLABLE_BOOLEAN
      )), 1, this),
      PropertyDescriptor("modifiers", Visibility.PUBLIC, Annotations.EMPTY,
        TypeFactory.genericType(List::class.java, false, listOf(
        TypeFactory.genericType(Map::class.java, false, listOf(
          TypeFactory.STRING,
          TypeFactory.classType(Any::class.java, true, null)
        ))
      )), 2, this)
    ), Array(7) { _ ->
      PropertyFlags(16)
    })
}
