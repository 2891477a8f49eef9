/*
 * Gives index-based read and write access to the three properties of ExposedDropdownMenuProps:
 * expanded, containerColor and modifiers, at indices 0, 1 and 2. The descriptor lists each
 * property with its name, type and propertyAccessorIndex, and sets this object as its accessor. A
 * reflective caller resolves a name to an index there, then calls the get or set method here.
 * Adding a property needs a new branch in both when blocks and a descriptor entry with the same
 * index.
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
import android.graphics.Color
import expo.modules.ui.menu.ExposedDropdownMenuProps
import io.sentry.internal.debugmeta.c_2

object ExposedDropdownMenuPropsAccessor : PropertyAccessor {
  /**
   * obj must be an ExposedDropdownMenuProps or the cast throws; indices outside 0 to 2 throw
   * IndexOutOfBoundsException.
   */
  override fun `__pika$PropertyGet`(obj: Any, index: Int): Any? = when (index) {
    0 -> (obj as ExposedDropdownMenuProps).expanded
    1 -> (obj as ExposedDropdownMenuProps).containerColor
    2 -> (obj as ExposedDropdownMenuProps).modifiers
    else -> throw IndexOutOfBoundsException(index.toString())
  }
  override fun `__pika$PropertySet`(objWhereKotlinPropertyIsSet: Any, index: Int, value: Any?) {
    when (index) {
      // Boolean is non-null, so a null value makes this cast throw and expanded is left unchanged.
      0 -> (objWhereKotlinPropertyIsSet as ExposedDropdownMenuProps).expanded = value as Boolean
      // Color? accepts null, which clears containerColor; the descriptor marks this type nullable
      // to match.
      1 -> (objWhereKotlinPropertyIsSet as ExposedDropdownMenuProps).containerColor = value as Color?
      2 -> (objWhereKotlinPropertyIsSet as ExposedDropdownMenuProps).modifiers = value as List<Map<String, Any?>>
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }
  /**
   * Exposed as a static field. Entries are in index order, so properties[i] describes the branch
   * for index i.
   */
  @JvmField
  val descriptor = ClassDescriptor(
    kClass = ExposedDropdownMenuProps::class.java,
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
        name = "containerColor",
        visibility = Visibility.PUBLIC,
        annotations = EmptyAnnotations.NO_ANNOTATIONS,
        type = TypeFactory.create(
          cls = Color::class.java,
          nullable = true,
          arguments = null,
        ),
        propertyAccessorIndex = 1,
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
        propertyAccessorIndex = 2,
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
      PropertyFlags(16),
    ),
  )
}
