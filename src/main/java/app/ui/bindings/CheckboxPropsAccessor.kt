/*
 * Lets an index-based introspection layer read, write and describe CheckboxProps. The get and set
 * methods switch on a property index, and descriptor lists each property's name, public
 * visibility, type and that same index, with this object as its accessor. A caller finds a
 * property in descriptor and passes its index back here. Position i in the descriptor and branch i
 * in both when blocks must therefore name the same property, or reads and writes land on the wrong
 * field.
 */
package app.ui.bindings

import annotationargs.EmptyAnnotationArguments
import expo.modules.ui.CheckboxColors
import expo.modules.ui.CheckboxProps
import flags.PropertyFlags
import introspection.Annotations
import introspection.ClassDescriptor
import introspection.PropertyAccessor
import introspection.PropertyDescriptor
import introspection.TypeFactory
import introspection.Visibility
import io.sentry.internal.debugmeta.c_2
import props.ClassAnnotation

internal object CheckboxPropsAccessor : PropertyAccessor {
    // Reads and writes properties by their index in [descriptor].
    override fun `__pika$PropertyGet`(obj: Any?, propertyIndex: Int): Any?
      = when (propertyIndex) {
      // Indices 0 to 4 are valid; any other index throws IndexOutOfBoundsException carrying the
      // index, and a null or non-CheckboxProps obj makes the cast throw.
      0 -> (obj as CheckboxProps).value
      1 -> (obj as CheckboxProps).enabled
      2 -> (obj as CheckboxProps).nativeClickable
      3 -> (obj as CheckboxProps).colors
      4 -> (obj as CheckboxProps).modifiers
      else -> throw IndexOutOfBoundsException(propertyIndex.toString())
    }
    override fun `__pika$PropertySet`(obj: Any?, propertyIndex: Int, value: Any?) {
      when (propertyIndex) {
      // The Boolean cast does no conversion, so a null or non-Boolean value throws instead of
      // being coerced.
      0 -> (obj as CheckboxProps).value = value as Boolean
      1 -> (obj as CheckboxProps).enabled = value as Boolean
      2 -> (obj as CheckboxProps).nativeClickable = value as Boolean
      3 -> (obj as CheckboxProps).colors = value as CheckboxColors
      // Generic arguments are erased, so this cast checks only that value is a List; wrong element
      // types surface later, where the maps are read.
      4 -> (obj as CheckboxProps).modifiers = value as List<Map<String, Any?>>
      else -> throw IndexOutOfBoundsException(propertyIndex.toString())
    }
  }
    /**
     * colors points at CheckboxColorsProperties.descriptor, so the nested type is described as
     * well, and modifiers is typed as a list of maps from String to nullable Any, matching the
     * setter's cast.
     */
    @JvmField
    val descriptor = ClassDescriptor(CheckboxProps::class.java, arrayOf(
      c_2(ClassAnnotation::class.java, 18, EmptyAnnotationArguments)
    ), arrayOf(
      PropertyDescriptor("value", Visibility.PUBLIC, Annotations.EMPTY,
        TypeFactory.BOOLEAN, 0, this),
      PropertyDescriptor("enabled", Visibility.PUBLIC, Annotations.EMPTY,
        TypeFactory.BOOLEAN, 1, this),
      PropertyDescriptor("nativeClickable", Visibility.PUBLIC, Annotations.EMPTY,
        TypeFactory.BOOLEAN, 2, this),
      PropertyDescriptor("colors", Visibility.PUBLIC, Annotations.EMPTY,
        TypeFactory.classType(CheckboxColors::class.java, false, CheckboxColorsProperties.descriptor), 3, this),
      PropertyDescriptor("modifiers", Visibility.PUBLIC, Annotations.EMPTY,
        TypeFactory.genericType(List::class.java, false, listOf(
        TypeFactory.genericType(Map::class.java, false, listOf(
          TypeFactory.STRING,
          TypeFactory.classType(Any::class.java, true, null)
        ))
      )), 4, this)
    ), Array(9) { _ ->
      PropertyFlags(16)
    })
}
