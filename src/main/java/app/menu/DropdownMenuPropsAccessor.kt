/*
 * Gives index-based read and write access to the five properties of DropdownMenuProps, along with
 * a descriptor that names and types each one. A caller looks up a property in
 * descriptor.properties. It then passes that entry's propertyAccessorIndex and the target object
 * to the get or set method, which switch on the index and cast. Every descriptor entry names this
 * object as its accessor, so the indices in the descriptor and in both when blocks must stay
 * identical. Renumbering one without the others sends reads and writes to the wrong property.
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
import expo.modules.ui.menu.ActivationMethod
import expo.modules.ui.menu.DropdownMenuProps
import io.sentry.internal.debugmeta.c_2

object DropdownMenuPropsAccessor : PropertyAccessor {
  /**
   * Returns the property value boxed as Any?. obj must be a DropdownMenuProps or the cast throws
   * ClassCastException. Any index outside 0 to 4 throws IndexOutOfBoundsException, with the index
   * as its message.
   */
  override fun `__pika$PropertyGet`(obj: Any, index: Int): Any? = when (index) {
    0 -> (obj as DropdownMenuProps).activationMethod
    1 -> (obj as DropdownMenuProps).expanded
    2 -> (obj as DropdownMenuProps).color
    3 -> (obj as DropdownMenuProps).modifiers
    4 -> (obj as DropdownMenuProps).shadowElevation
    else -> throw IndexOutOfBoundsException(index.toString())
  }
  /**
   * Casts value to the declared type of the property chosen by index before assigning it, so a
   * value of the wrong type throws before anything is written.
   */
  override fun `__pika$PropertySet`(objWhereKotlinPropertyIsSet: Any, index: Int, value: Any?) {
    when (index) {
      // ActivationMethod and Boolean are non-null, so passing null for index 0 or 1 makes the cast
      // throw and leaves the property unchanged.
      0 -> (objWhereKotlinPropertyIsSet as DropdownMenuProps).activationMethod = value as ActivationMethod
      1 -> (objWhereKotlinPropertyIsSet as DropdownMenuProps).expanded = value as Boolean
      // Color? and, at index 4, Float? accept null, so a caller can clear color or shadowElevation
      // by passing null; the descriptor marks both types nullable to match.
      2 -> (objWhereKotlinPropertyIsSet as DropdownMenuProps).color = value as Color?
      3 -> (objWhereKotlinPropertyIsSet as DropdownMenuProps).modifiers = value as List<Map<String, Any?>>
      4 -> (objWhereKotlinPropertyIsSet as DropdownMenuProps).shadowElevation = value as Float?
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }
  /**
   * JvmField exposes descriptor as a plain static field with no getter, for Java callers. Its
   * entries follow index order, and each type's nullability matches the cast the setter uses for
   * that index.
   */
  @JvmField
  val descriptor = ClassDescriptor(
    kClass = DropdownMenuProps::class.java,
    annotations = arrayOf(
      c_2(
        ComposableScope::class.java,
        18,
        AnnotationRetention.RUNTIME,
      ),
    ),
    properties = arrayOf(
      PropertyDescriptor(
        name = "activationMethod",
        visibility = Visibility.PUBLIC,
        annotations = EmptyAnnotations.NO_ANNOTATIONS,
        type = TypeFactory.create(
          cls = ActivationMethod::class.java,
          nullable = false,
          arguments = null,
        ),
        propertyAccessorIndex = 0,
        propertyAccessor = this,
      ),
      PropertyDescriptor(
        name = "expanded",
        visibility = Visibility.PUBLIC,
        annotations = EmptyAnnotations.NO_ANNOTATIONS,
        type = TypeFactory.BOOLEAN,
        propertyAccessorIndex = 1,
        propertyAccessor = this,
      ),
      PropertyDescriptor(
        name = "color",
        visibility = Visibility.PUBLIC,
        annotations = EmptyAnnotations.NO_ANNOTATIONS,
        type = TypeFactory.create(
          cls = Color::class.java,
          nullable = true,
          arguments = null,
        ),
        propertyAccessorIndex = 2,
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
        propertyAccessorIndex = 3,
        propertyAccessor = this,
      ),
      PropertyDescriptor(
        name = "shadowElevation",
        visibility = Visibility.PUBLIC,
        annotations = EmptyAnnotations.NO_ANNOTATIONS,
        type = TypeFactory.NULLABLE_FLOAT,
        propertyAccessorIndex = 4,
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
      PropertyFlags(16),
      PropertyFlags(16),
    ),
  )
}
