/*
 * Exposes the four Boolean settings of ExpoDialogProperties to an introspection layer. The get and
 * set methods switch on a property index, and descriptor lists each property with the index that
 * reaches it, all backed by this object. Unlike the props accessors beside it, the class carries
 * PropertiesClassAnnotation, and each property carries PropertyAnnotation rather than empty
 * annotations, so code filtering on those annotations finds these entries.
 */
package app.ui.bindings

import annotationargs.EmptyAnnotationArguments
import annotations.PropertyAnnotation
import classannotations.PropertiesClassAnnotation
import expo.modules.ui.ExpoDialogProperties
import flags.PropertyFlags
import introspection.ClassDescriptor
import introspection.PropertyAccessor
import introspection.PropertyDescriptor
import introspection.TypeFactory
import introspection.Visibility
import io.sentry.internal.debugmeta.c_2

internal object DialogPropertiesAccessor : PropertyAccessor {
    // Reads and writes properties by their index in [descriptor].
    override fun `__pika$PropertyGet`(obj: Any?, propertyIndex: Int): Any?
      = when (propertyIndex) {
      // Valid indices are 0 to 3, and any other index throws IndexOutOfBoundsException. obj must
      // be an ExpoDialogProperties, or the cast throws.
      0 -> (obj as ExpoDialogProperties).dismissOnBackPress
      1 -> (obj as ExpoDialogProperties).dismissOnClickOutside
      2 -> (obj as ExpoDialogProperties).usePlatformDefaultWidth
      3 -> (obj as ExpoDialogProperties).decorFitsSystemWindows
      else -> throw IndexOutOfBoundsException(propertyIndex.toString())
    }
    override fun `__pika$PropertySet`(obj: Any?, propertyIndex: Int, value: Any?) {
      when (propertyIndex) {
      // No branch can store null: the cast to Boolean throws for null as well as for any other
      // type.
      0 -> (obj as ExpoDialogProperties).dismissOnBackPress = value as Boolean
      1 -> (obj as ExpoDialogProperties).dismissOnClickOutside = value as Boolean
      2 -> (obj as ExpoDialogProperties).usePlatformDefaultWidth = value as Boolean
      3 -> (obj as ExpoDialogProperties).decorFitsSystemWindows = value as Boolean
      else -> throw IndexOutOfBoundsException(propertyIndex.toString())
    }
  }
    /**
     * Descriptor order follows the when branches, from dismissOnBackPress at 0 to
     * decorFitsSystemWindows at 3. Adding a property means appending a descriptor entry and a
     * branch in both methods, all with the next index.
     */
    @JvmField
    val descriptor = ClassDescriptor(ExpoDialogProperties::class.java, arrayOf(
      c_2(PropertiesClassAnnotation::class.java, 18, EmptyAnnotationArguments)
    ), arrayOf(
      PropertyDescriptor("dismissOnBackPress", Visibility.PUBLIC, arrayOf(
        c_2(PropertyAnnotation::class.java, 18, EmptyAnnotationArguments)
      ), TypeFactory.BOOLEAN, 0, this),
      PropertyDescriptor("dismissOnClickOutside", Visibility.PUBLIC, arrayOf(
        c_2(PropertyAnnotation::class.java, 18, EmptyAnnotationArguments)
      ), TypeFactory.BOOLEAN, 1, this),
      PropertyDescriptor("usePlatformDefaultWidth", Visibility.PUBLIC, arrayOf(
        c_2(PropertyAnnotation::class.java, 18, EmptyAnnotationArguments)
      ), TypeFactory.BOOLEAN, 2, this),
      PropertyDescriptor("decorFitsSystemWindows", Visibility.PUBLIC, arrayOf(
        c_2(PropertyAnnotation::class.java, 18, EmptyAnnotationArguments)
      ), TypeFactory.BOOLEAN, 3, this)
    ), Array(8) { _ ->
      PropertyFlags(16)
    })
}
