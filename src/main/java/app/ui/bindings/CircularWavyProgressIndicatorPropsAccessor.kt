/*
 * Lets generic code read and write the seven properties of CircularWavyProgressIndicatorProps by
 * number rather than by name. The descriptor lists each property's name, declared type and index,
 * and names this object as the accessor of every entry. A caller takes an entry's index and passes
 * it with an instance to the get or set dispatcher. The dispatcher casts the instance and reaches
 * the matching property directly. An entry's index, its place in the props array and its when
 * branches have to agree.
 */
package app.ui.bindings

import android.graphics.Color
import annotations.AnnotationArguments
import composables.ComposableScope
import expo.modules.ui.CircularWavyProgressIndicatorProps
import io.sentry.internal.debugmeta.c_2
import metadata.PropertyFlags
import reflection.ClassDescriptor
import reflection.EmptyAnnotations
import reflection.PropertyAccessor
import reflection.PropertyDescriptor
import reflection.TypeFactory
import reflection.Visibility
import util.ListUtils

object CircularWavyProgressIndicatorPropsAccessor : PropertyAccessor {
  // Each property's index selects its branch in the get/set dispatchers below.
  @JvmField
  val descriptor: ClassDescriptor = run {
    val clazz = CircularWavyProgressIndicatorProps::class.java
    val annotations: Array<c_2> = arrayOf(
      c_2(ComposableScope::class.java, 18, AnnotationArguments.EMPTY)
    )
    // The float entries use NULLABLE_FLOAT, and the Color entries pass true to classType, matching
    // the nullable casts in the setter. The null third argument means the type carries no nested
    // descriptor. modifiers is built from nested genericType calls as a list of maps from String
    // to nullable Any.
    val props: Array<PropertyDescriptor> = arrayOf(
      PropertyDescriptor(
        name = "progress",
        visibility = Visibility.PUBLIC,
        annotations = EmptyAnnotations,
        type = TypeFactory.NULLABLE_FLOAT,
        index = 0,
        accessor = this,
      ),
      PropertyDescriptor(
        name = "color",
        visibility = Visibility.PUBLIC,
        annotations = EmptyAnnotations,
        type = TypeFactory.classType(Color::class.java, true, null),
        index = 1,
        accessor = this,
      ),
      PropertyDescriptor(
        name = "trackColor",
        visibility = Visibility.PUBLIC,
        annotations = EmptyAnnotations,
        type = TypeFactory.classType(Color::class.java, true, null),
        index = 2,
        accessor = this,
      ),
      PropertyDescriptor(
        name = "amplitude",
        visibility = Visibility.PUBLIC,
        annotations = EmptyAnnotations,
        type = TypeFactory.NULLABLE_FLOAT,
        index = 3,
        accessor = this,
      ),
      PropertyDescriptor(
        name = "wavelength",
        visibility = Visibility.PUBLIC,
        annotations = EmptyAnnotations,
        type = TypeFactory.NULLABLE_FLOAT,
        index = 4,
        accessor = this,
      ),
      PropertyDescriptor(
        name = "waveSpeed",
        visibility = Visibility.PUBLIC,
        annotations = EmptyAnnotations,
        type = TypeFactory.NULLABLE_FLOAT,
        index = 5,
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
        index = 6,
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
        PropertyFlags(16),
        PropertyFlags(16),
      ),
    )
  }

  /**
   * Returns the property for the given id, boxed as Any?; id 3, for example, yields amplitude,
   * which may be null. A null or foreign instance fails the cast, and an id outside 0 to 6 throws
   * IndexOutOfBoundsException carrying the id.
   */
  override fun `__pika$PropertyGet`(instance: Any?, id: Int): Any? =
    when (id) {
      0 -> (instance as CircularWavyProgressIndicatorProps).progress
      1 -> (instance as CircularWavyProgressIndicatorProps).color
      2 -> (instance as CircularWavyProgressIndicatorProps).trackColor
      3 -> (instance as CircularWavyProgressIndicatorProps).amplitude
      4 -> (instance as CircularWavyProgressIndicatorProps).wavelength
      5 -> (instance as CircularWavyProgressIndicatorProps).waveSpeed
      6 -> (instance as CircularWavyProgressIndicatorProps).modifiers
      else -> throw IndexOutOfBoundsException(id.toString())
    }

  /**
   * Casts value to the property's declared type before assigning, so a value of the wrong type
   * throws and leaves that property unchanged.
   */
  override fun `__pika$PropertySet`(instance: Any?, id: Int, value: Any?) {
    when (id) {
      // The cast is to Float?, so null clears progress and 0.5f is stored, while a boxed Double
      // such as 0.5 throws ClassCastException.
      0 -> (instance as CircularWavyProgressIndicatorProps).progress = value as Float?
      1 -> (instance as CircularWavyProgressIndicatorProps).color = value as Color?
      2 -> (instance as CircularWavyProgressIndicatorProps).trackColor = value as Color?
      3 -> (instance as CircularWavyProgressIndicatorProps).amplitude = value as Float?
      4 -> (instance as CircularWavyProgressIndicatorProps).wavelength = value as Float?
      5 -> (instance as CircularWavyProgressIndicatorProps).waveSpeed = value as Float?
      6 -> (instance as CircularWavyProgressIndicatorProps).modifiers =
        value as List<Map<String, Any?>>
      else -> throw IndexOutOfBoundsException(id.toString())
    }
  }
}
