/*
 * Lets an introspection layer read, write and describe ToggleButtonProps by property index. The
 * get and set methods dispatch on indices 0 to 3, and descriptor records each property's name,
 * type and index with this object as accessor. Both must stay in step, so moving a property means
 * changing its index in all three places.
 */
package app.ui.bindings

import annotationargs.EmptyAnnotationArguments
import expo.modules.ui.ToggleButtonColors
import expo.modules.ui.ToggleButtonProps
import flags.PropertyFlags
import introspection.Annotations
import introspection.ClassDescriptor
import introspection.PropertyAccessor
import introspection.PropertyDescriptor
import introspection.TypeFactory
import introspection.Visibility
import io.sentry.internal.debugmeta.c_2
import props.ClassAnnotation

internal object ToggleButtonPropsAccessor : PropertyAccessor {
    // Reads and writes properties by their index in [descriptor].
    override fun `__pika$PropertyGet`(obj: Any?, propertyIndex: Int): Any?
      = when (propertyIndex) {
      // Any index outside 0 to 3 throws IndexOutOfBoundsException, and an obj that is not a
      // ToggleButtonProps makes the cast throw.
      0 -> (obj as ToggleButtonProps).checked
      1 -> (obj as ToggleButtonProps).enabled
      2 -> (obj as ToggleButtonProps).colors
      3 -> (obj as ToggleButtonProps).modifiers
      else -> throw IndexOutOfBoundsException(propertyIndex.toString())
    }
    override fun `__pika$PropertySet`(obj: Any?, propertyIndex: Int, value: Any?) {
      when (propertyIndex) {
      // The Boolean casts reject null and other types by throwing, with no conversion.
      0 -> (obj as ToggleButtonProps).checked = value as Boolean
      1 -> (obj as ToggleButtonProps).enabled = value as Boolean
      // colors must already be a ToggleButtonColors instance; no conversion from maps or other
      // values happens here.
      2 -> (obj as ToggleButtonProps).colors = value as ToggleButtonColors
      3 -> (obj as ToggleButtonProps).modifiers = value as List<Map<String, Any?>>
      else -> throw IndexOutOfBoundsException(propertyIndex.toString())
    }
  }
    /**
     * The colors entry links to ToggleButtonColorsProperties.descriptor, so the nested type is
     * described there. The modifiers entry spells out a list of maps from String to nullable Any,
     * the same shape the setter casts to.
     */
    @JvmField
    val descriptor = ClassDescriptor(ToggleButtonProps::class.java, arrayOf(
      c_2(ClassAnnotation::class.java, 18, EmptyAnnotationArguments)
    ), arrayOf(
      PropertyDescriptor("checked", Visibility.PUBLIC, Annotations.EMPTY,
        TypeFactory.BOOLEAN, 0, this),
      PropertyDescriptor("enabled", Visibility.PUBLIC, Annotations.EMPTY,
        TypeFactory.BOOLEAN, 1, this),
      PropertyDescriptor("colors", Visibility.PUBLIC, Annotations.EMPTY,
        TypeFactory.classType(ToggleButtonColors::class.java, false, ToggleButtonColorsProperties.descriptor), 2, this),
      PropertyDescriptor("modifiers", Visibility.PUBLIC, Annotations.EMPTY,
        TypeFactory.genericType(List::class.java, false, listOf(
        TypeFactory.genericType(Map::class.java, false, listOf(
          TypeFactory.STRING,
          TypeFactory.classType(Any::class.java, true, null)
        ))
      )), 3, this)
    ), Array(8) { _ ->
      PropertyFlags(16)
    })
}
