/*
 * Exposes the five properties of SegmentedButtonProps to generic code through an index-based
 * descriptor and matching get and set dispatchers. Each descriptor entry carries a name, declared
 * type and index, and names this object as its accessor, so a caller turns an entry into a
 * dispatcher call with that index. Unlike the progress indicator props, every property here is
 * non-null, and both the descriptor types and the setter casts reflect that.
 */
package app.ui.bindings

import annotations.AnnotationArguments
import composables.ComposableScope
import expo.modules.ui.SegmentedButtonColors
import expo.modules.ui.SegmentedButtonProps
import io.sentry.internal.debugmeta.c_2
import metadata.PropertyFlags
import reflection.ClassDescriptor
import reflection.EmptyAnnotations
import reflection.PropertyAccessor
import reflection.PropertyDescriptor
import reflection.TypeFactory
import reflection.Visibility
import util.ListUtils

object SegmentedButtonPropsAccessor : PropertyAccessor {
  // Each property's index selects its branch in the get/set dispatchers below.
  @JvmField
  val descriptor: ClassDescriptor = run {
    val clazz = SegmentedButtonProps::class.java
    val annotations: Array<c_2> = arrayOf(
      c_2(ComposableScope::class.java, 18, AnnotationArguments.EMPTY)
    )
    // colors carries SegmentedButtonColorsAccessor.descriptor as its nested descriptor, so
    // building this array initializes that accessor first. The false beside it matches the
    // non-null cast in the setter.
    val props: Array<PropertyDescriptor> = arrayOf(
      PropertyDescriptor(
        name = "selected",
        visibility = Visibility.PUBLIC,
        annotations = EmptyAnnotations,
        type = TypeFactory.BOOLEAN,
        index = 0,
        accessor = this,
      ),
      PropertyDescriptor(
        name = "checked",
        visibility = Visibility.PUBLIC,
        annotations = EmptyAnnotations,
        type = TypeFactory.BOOLEAN,
        index = 1,
        accessor = this,
      ),
      PropertyDescriptor(
        name = "enabled",
        visibility = Visibility.PUBLIC,
        annotations = EmptyAnnotations,
        type = TypeFactory.BOOLEAN,
        index = 2,
        accessor = this,
      ),
      PropertyDescriptor(
        name = "colors",
        visibility = Visibility.PUBLIC,
        annotations = EmptyAnnotations,
        type = TypeFactory.classType(
          SegmentedButtonColors::class.java,
          false,
          SegmentedButtonColorsAccessor.descriptor,
        ),
        index = 3,
        accessor = this,
      ),
      PropertyDescriptor(
        name = "modifiers",
        visibility = Visibility.PUBLIC,
        annotations = EmptyAnnotations,
        type = TypeFactory.genericType(
          List::class.java,
          false,
          ListUtils.listOf(
            arrayOf(
              TypeFactory.genericType(
                Map::class.java,
                false,
                ListUtils.listOf(arrayOf(TypeFactory.STRING, TypeFactory.classType(Any::class.java, true, null))),
              ),
            ),
          ),
        ),
        index = 4,
        accessor = this,
      ),
    )
    ClassDescriptor(
      classRef = clazz,
      annotations = annotations,
      properties = props,
      attributes = arrayOf(
        PropertyFlags(16),
        PropertyFlags(16),
        PropertyFlags(16),
        PropertyFlags(16),
        PropertyFlags(16),
        PropertyFlags(16),
        PropertyFlags(16),
        PropertyFlags(16),
        PropertyFlags(16),
      ),
    )
  }

  /**
   * Returns the value for id, with the three Booleans boxed; id 0 on a selected button yields
   * true. Other ids throw IndexOutOfBoundsException.
   */
  override fun `__pika$PropertyGet`(instance: Any?, id: Int): Any? =
    when (id) {
      0 -> (instance as SegmentedButtonProps).selected
      1 -> (instance as SegmentedButtonProps).checked
      2 -> (instance as SegmentedButtonProps).enabled
      3 -> (instance as SegmentedButtonProps).colors
      4 -> (instance as SegmentedButtonProps).modifiers
      else -> throw IndexOutOfBoundsException(id.toString())
    }

  /**
   * Every cast here is non-null, so null is rejected for every id and no property can be cleared
   * through this path.
   */
  override fun `__pika$PropertySet`(instance: Any?, id: Int, value: Any?) {
    when (id) {
      // A Boolean is required. true or false is stored, while null or a string such as "true"
      // throws instead of being converted.
      0 -> (instance as SegmentedButtonProps).selected = value as Boolean
      1 -> (instance as SegmentedButtonProps).checked = value as Boolean
      2 -> (instance as SegmentedButtonProps).enabled = value as Boolean
      3 -> (instance as SegmentedButtonProps).colors = value as SegmentedButtonColors
      // Only List is verified at run time; the map element types are erased and go unchecked.
      4 -> (instance as SegmentedButtonProps).modifiers = value as List<Map<String, Any?>>
      else -> throw IndexOutOfBoundsException(id.toString())
    }
  }
}
