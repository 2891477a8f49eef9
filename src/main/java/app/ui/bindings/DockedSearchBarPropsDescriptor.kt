/*
 * Exposes the single modifiers property of DockedSearchBarProps through index 0 for reflective
 * reads and writes. The descriptor records the property's name, index and full generic type: a
 * list of maps from String to nullable values.
 */
package app.ui.bindings

import annotationargs.AnnotationArguments
import expo.modules.ui.DockedSearchBarProps
import flags.PropertyFlags
import io.sentry.internal.debugmeta.c_2
import reflection.ClassDescriptor
import reflection.EmptyAnnotations
import reflection.PropertyAccessor
import reflection.PropertyDescriptor
import reflection.TypeFactory
import reflection.Visibility
import views.ComposableScope

// Reflection metadata and index-based property access for DockedSearchBarProps.
object DockedSearchBarPropsDescriptor : PropertyAccessor {

  /**
   * Only index 0 exists, so any other index, including 1, throws IndexOutOfBoundsException.
   */
  override fun `__pika$PropertyGet`(obj: Any, index: Int) =
    when (index) {
      0 -> (obj as DockedSearchBarProps).modifiers
      else -> throw IndexOutOfBoundsException(index.toString())
    }

  /**
   * Generics are erased at run time, so the cast checks only that value is a List. A list holding
   * non-map elements is stored anyway and fails only when an element is later used as a Map.
   */
  @Suppress("UNCHECKED_CAST")
  override fun `__pika$PropertySet`(obj: Any, index: Int, value: Any?) {
    when (index) {
      // Null fails this cast because the list type is non-nullable.
      0 -> (obj as DockedSearchBarProps).modifiers = value as List<Map<String, Any?>>
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  /**
   * The type is a List of Map with a String key and nullable Object values, the same shape as the
   * setter's cast.
   */
  @JvmField
  val descriptor: ClassDescriptor = ClassDescriptor(
    clazz = DockedSearchBarProps::class.java,
    annotations =
    arrayOf(
      c_2(ComposableScope::class.java, 18, AnnotationArguments.DEFAULT)
    ),
    properties =
    arrayOf(
      PropertyDescriptor(
        name = "modifiers",
        visibility = Visibility.PUBLIC,
        annotations = EmptyAnnotations.EMPTY,
        type =
        TypeFactory.parameterized(
          List::class.java,
          false,
          listOf(
            TypeFactory.parameterized(
              Map::class.java,
              false,
              listOf(TypeFactory.STRING, TypeFactory.of(Object::class.java, true, null))
            )
          )
        ),
        index = 0,
        parent = DockedSearchBarPropsDescriptor
      )
    ),
    propertyFlags =
    arrayOf(
      PropertyFlags(16),
      PropertyFlags(16),
      PropertyFlags(16),
      PropertyFlags(16),
      PropertyFlags(16)
    )
  )

}
