/*
 * Gives index-based read and write access to the two properties of ExposedDropdownMenuBoxProps,
 * plus a descriptor naming and typing them: expanded is at index 0 and modifiers at index 1. A
 * caller takes propertyAccessorIndex from a descriptor entry and passes it with the target object
 * to the get or set method. Those indices and the when branches must therefore stay in step.
 */
package app.menu

import reflection.ClassDescriptor
import reflection.EmptyAnnotations
import reflection.PropertyAccessor
import reflection.PropertyDescriptor
import reflection.TypeFactory
import reflection.Visibility
import compose.ComposableScope
import metadata.AnnotationRetention
import flags.PropertyFlags
import expo.modules.ui.menu.ExposedDropdownMenuBoxProps
import io.sentry.internal.debugmeta.c_2

object ExposedDropdownMenuBoxPropsAccessor : PropertyAccessor {
  /**
   * Any index other than 0 or 1 throws IndexOutOfBoundsException with the index as its message. An
   * obj that is not an ExposedDropdownMenuBoxProps throws ClassCastException.
   */
  override fun `__pika$PropertyGet`(obj: Any, index: Int): Any? = when (index) {
    0 -> (obj as ExposedDropdownMenuBoxProps).expanded
    1 -> (obj as ExposedDropdownMenuBoxProps).modifiers
    else -> throw IndexOutOfBoundsException(index.toString())
  }
  override fun `__pika$PropertySet`(objWhereKotlinPropertyIsSet: Any, index: Int, value: Any?) {
    when (index) {
      // Boolean is non-null, so a null value makes this cast throw and expanded keeps its old
      // value.
      0 -> (objWhereKotlinPropertyIsSet as ExposedDropdownMenuBoxProps).expanded = value as Boolean
      // Because of type erasure, this cast only checks that value is a List; elements that are not
      // String-keyed maps go unnoticed until they are read.
      1 -> (objWhereKotlinPropertyIsSet as ExposedDropdownMenuBoxProps).modifiers = value as List<Map<String, Any?>>
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }
  /**
   * Static field for Java callers. Its modifiers entry spells out List<Map<String, Any?>> with a
   * nullable value type, matching the setter's cast.
   */
  @JvmField
  val descriptor = ClassDescriptor(
    kClass = ExposedDropdownMenuBoxProps::class.java,
    annotations = arrayOf(
      c_2(
        ComposableScope::class.java,
        18,
        AnnotationRetention.RUNTIME,
      ),
    ),
    properties = arrayOf(
      PropertyDescriptor(
        name = "expanded",
        visibility = Visibility.PUBLIC,
        annotations = EmptyAnnotations.NO_ANNOTATIONS,
        type = TypeFactory.BOOLEAN,
        propertyAccessorIndex = 0,
        propertyAccessor = this,
      ),
      PropertyDescriptor(
        name = "modifiers",
        visibility = Visibility.PUBLIC,
        annotations = EmptyAnnotations.NO_ANNOTATIONS,
        type = TypeFactory.createParameterized(
          cls = List::class.java,
          nullable = false,
          arguments = listOf(
            TypeFactory.createParameterized(
              cls = Map::class.java,
              nullable = false,
              arguments = listOf(
                TypeFactory.STRING,
                TypeFactory.create(
                  cls = Any::class.java,
                  nullable = true,
                  arguments = null,
                ),
              ),
            ),
          ),
        ),
        propertyAccessorIndex = 1,
        propertyAccessor = this,
      ),
    ),
    propertyFlags = arrayOf(
      PropertyFlags(16),
      PropertyFlags(16),
      PropertyFlags(16),
      PropertyFlags(16),
      PropertyFlags(16),
      PropertyFlags(16),
    ),
  )
}
