/*
 * Gives generic code indexed read and write access to the seven properties of
 * LinearProgressIndicatorProps. The descriptor records each property's name, declared type and
 * index, with this object as the accessor of each, and the get and set dispatchers map an index
 * back to one property through a when. drawStopIndicator is the one property whose type points at
 * another class's descriptor, so code walking this descriptor can descend into that config.
 * Changing a property means keeping its index, its array position and both when branches in step.
 */
package app.ui.bindings

import android.graphics.Color
import annotations.AnnotationArguments
import composables.ComposableScope
import expo.modules.ui.DrawStopIndicatorConfig
import expo.modules.ui.LinearProgressIndicatorProps
import io.sentry.internal.debugmeta.c_2
import metadata.PropertyFlags
import reflection.ClassDescriptor
import reflection.EmptyAnnotations
import reflection.PropertyAccessor
import reflection.PropertyDescriptor
import reflection.TypeFactory
import reflection.Visibility
import util.ListUtils

object LinearProgressIndicatorPropsAccessor : PropertyAccessor {
  // Each property's index selects its branch in the get/set dispatchers below.
  @JvmField
  val descriptor: ClassDescriptor = run {
    val clazz = LinearProgressIndicatorProps::class.java
    val annotations: Array<c_2> = arrayOf(
      c_2(ComposableScope::class.java, 18, AnnotationArguments.EMPTY)
    )
    // Building this array reads DrawStopIndicatorConfigAccessor.descriptor, which starts that
    // object's initialization first if it has not run yet. strokeCap is typed as NULLABLE_STRING,
    // so any string or null passes here; no check against a fixed set of values happens in this
    // accessor.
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
        name = "strokeCap",
        visibility = Visibility.PUBLIC,
        annotations = EmptyAnnotations,
        type = TypeFactory.NULLABLE_STRING,
        index = 3,
        accessor = this,
      ),
      PropertyDescriptor(
        name = "gapSize",
        visibility = Visibility.PUBLIC,
        annotations = EmptyAnnotations,
        type = TypeFactory.NULLABLE_FLOAT,
        index = 4,
        accessor = this,
      ),
      PropertyDescriptor(
        name = "drawStopIndicator",
        visibility = Visibility.PUBLIC,
        annotations = EmptyAnnotations,
        type = TypeFactory.classType(
          DrawStopIndicatorConfig::class.java,
          true,
          DrawStopIndicatorConfigAccessor.descriptor,
        ),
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
   * Reads the property for the given id; id 5, for example, returns the drawStopIndicator config
   * or null. Ids outside 0 to 6 throw IndexOutOfBoundsException with the id as message.
   */
  override fun `__pika$PropertyGet`(instance: Any?, id: Int): Any? =
    when (id) {
      0 -> (instance as LinearProgressIndicatorProps).progress
      1 -> (instance as LinearProgressIndicatorProps).color
      2 -> (instance as LinearProgressIndicatorProps).trackColor
      3 -> (instance as LinearProgressIndicatorProps).strokeCap
      4 -> (instance as LinearProgressIndicatorProps).gapSize
      5 -> (instance as LinearProgressIndicatorProps).drawStopIndicator
      6 -> (instance as LinearProgressIndicatorProps).modifiers
      else -> throw IndexOutOfBoundsException(id.toString())
    }

  /**
   * Each branch casts value before assigning, so a value of the wrong type throws
   * ClassCastException and nothing is written.
   */
  override fun `__pika$PropertySet`(instance: Any?, id: Int, value: Any?) {
    // For modifiers, only the List class is checked at run time because generic types are erased,
    // so a list with other element types is accepted. null is rejected because that cast is
    // non-null.
    when (id) {
      // progress takes Float?, so 0.75f is stored and null clears it, but a boxed Int such as 1
      // fails the cast.
      0 -> (instance as LinearProgressIndicatorProps).progress = value as Float?
      1 -> (instance as LinearProgressIndicatorProps).color = value as Color?
      2 -> (instance as LinearProgressIndicatorProps).trackColor = value as Color?
      3 -> (instance as LinearProgressIndicatorProps).strokeCap = value as String?
      4 -> (instance as LinearProgressIndicatorProps).gapSize = value as Float?
      5 -> (instance as LinearProgressIndicatorProps).drawStopIndicator =
        value as DrawStopIndicatorConfig?
      6 -> (instance as LinearProgressIndicatorProps).modifiers =
        value as List<Map<String, Any?>>
      else -> throw IndexOutOfBoundsException(id.toString())
    }
  }
}
