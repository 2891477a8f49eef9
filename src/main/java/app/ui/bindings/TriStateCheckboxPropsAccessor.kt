/*
 * Maps the five properties of TriStateCheckboxProps to indexes so generic code can read and write
 * them without knowing the class. The descriptor lists the name, declared type and index of each
 * property and names this object as accessor. The get and set dispatchers turn an index back into
 * one property access. Every property is declared non-null, and the setter casts enforce the same.
 */
package app.ui.bindings

import annotations.AnnotationArguments
import composables.ComposableScope
import expo.modules.ui.CheckboxColors
import expo.modules.ui.ToggleableStateValue
import expo.modules.ui.TriStateCheckboxProps
import io.sentry.internal.debugmeta.c_2
import metadata.PropertyFlags
import reflection.ClassDescriptor
import reflection.EmptyAnnotations
import reflection.PropertyAccessor
import reflection.PropertyDescriptor
import reflection.TypeFactory
import reflection.Visibility
import util.ListUtils

object TriStateCheckboxPropsAccessor : PropertyAccessor {
  // Each property's index selects its branch in the get/set dispatchers below.
  @JvmField
  val descriptor: ClassDescriptor = run {
    val clazz = TriStateCheckboxProps::class.java
    val annotations: Array<c_2> = arrayOf(
      c_2(ComposableScope::class.java, 18, AnnotationArguments.EMPTY)
    )
    // state is typed with classType and a null descriptor, so it is described as a leaf value.
    // colors links CheckboxColorsProperties.descriptor, whose initialization runs first if needed.
    // Both pass false, matching their non-null setter casts.
    val props: Array<PropertyDescriptor> = arrayOf(
      PropertyDescriptor(
        name = "state",
        visibility = Visibility.PUBLIC,
        annotations = EmptyAnnotations,
        type = TypeFactory.classType(ToggleableStateValue::class.java, false, null),
        index = 0,
        accessor = this,
      ),
      PropertyDescriptor(
        name = "enabled",
        visibility = Visibility.PUBLIC,
        annotations = EmptyAnnotations,
        type = TypeFactory.BOOLEAN,
        index = 1,
        accessor = this,
      ),
      PropertyDescriptor(
        name = "nativeClickable",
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
        type = TypeFactory.classType(CheckboxColors::class.java, false, CheckboxColorsProperties.descriptor),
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
   * Returns the property for id, boxed as Any?; id 0 gives the ToggleableStateValue held in state.
   * Unknown ids throw IndexOutOfBoundsException naming the id.
   */
  override fun `__pika$PropertyGet`(instance: Any?, id: Int): Any? =
    when (id) {
      0 -> (instance as TriStateCheckboxProps).state
      1 -> (instance as TriStateCheckboxProps).enabled
      2 -> (instance as TriStateCheckboxProps).nativeClickable
      3 -> (instance as TriStateCheckboxProps).colors
      4 -> (instance as TriStateCheckboxProps).modifiers
      else -> throw IndexOutOfBoundsException(id.toString())
    }

  /**
   * Each value is cast to the property's type before assignment, so a mismatch throws and leaves
   * that property unchanged.
   */
  override fun `__pika$PropertySet`(instance: Any?, id: Int, value: Any?) {
    when (id) {
      // state needs an actual ToggleableStateValue; null or a string naming a state fails the cast
      // rather than being parsed.
      0 -> (instance as TriStateCheckboxProps).state = value as ToggleableStateValue
      // enabled and nativeClickable take boxed Booleans only, and null throws.
      1 -> (instance as TriStateCheckboxProps).enabled = value as Boolean
      2 -> (instance as TriStateCheckboxProps).nativeClickable = value as Boolean
      3 -> (instance as TriStateCheckboxProps).colors = value as CheckboxColors
      4 -> (instance as TriStateCheckboxProps).modifiers =
        value as List<Map<String, Any?>>
      else -> throw IndexOutOfBoundsException(id.toString())
    }
  }
}
