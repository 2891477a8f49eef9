/*
 * Describes the six FilterChipProps properties for index-based access: each property gets a name,
 * a type and an index from 0 to 5, and the getter and setter switch on that index. The nested
 * types hand off to the descriptors of FilterChipColors and ChipBorder, so building this
 * descriptor also initializes those companions. Unlike the params descriptors, these properties
 * carry no annotations, and the class is marked with PropsAnnotation.
 */
package app.ui.bindings

import app.common.RetentionValues.RUNTIME
import app.flags.PropertyFlags
import app.props.PropsAnnotation
import app.reflect.ClassDescriptor
import app.reflect.EmptyAnnotations
import app.reflect.PropertyAccessor
import app.reflect.PropertyDescriptor
import app.reflect.TypeFactory
import app.reflect.Visibility
import expo.modules.ui.ChipBorder
import expo.modules.ui.FilterChipColors
import expo.modules.ui.FilterChipProps
import io.sentry.internal.debugmeta.c_2

class FilterChipPropsDescriptor : PropertyAccessor {
  override fun `__pika$PropertyGet`(instance: Any?, index: Int): Any? = when (index) {
    0 -> (instance as FilterChipProps).selected
    1 -> (instance as FilterChipProps).enabled
    2 -> (instance as FilterChipProps).colors
    3 -> (instance as FilterChipProps).elevation
    4 -> (instance as FilterChipProps).border
    5 -> (instance as FilterChipProps).modifiers
    else -> throw IndexOutOfBoundsException(index.toString())
  }

  /**
   * At run time the modifiers cast is checked only against List, so element types are not verified
   * here; the suppression silences that warning.
   */
  @Suppress("UNCHECKED_CAST")
  override fun `__pika$PropertySet`(instance: Any?, index: Int, value: Any?) {
    when (index) {
      0 -> (instance as FilterChipProps).apply { selected = value as Boolean }
      1 -> (instance as FilterChipProps).apply { enabled = value as Boolean }
      2 -> (instance as FilterChipProps).apply { colors = value as FilterChipColors }
      // elevation and border accept null, while selected, enabled, colors and modifiers reject it
      // through a non-null cast.
      3 -> (instance as FilterChipProps).apply { elevation = value as Float? }
      4 -> (instance as FilterChipProps).apply { border = value as ChipBorder? }
      5 -> (instance as FilterChipProps).apply { modifiers = value as List<Map<String, Any?>> }
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  companion object {
    @JvmField
    val descriptor: ClassDescriptor = run {
      val accessor = FilterChipPropsDescriptor()
      val c = FilterChipProps::class.java
      val cA = arrayOf(c_2(PropsAnnotation::class.java, 18, RUNTIME))
      // One empty annotation set is shared by all six properties.
      val noA = EmptyAnnotations.EMPTY
      val p1 = PropertyDescriptor("selected", Visibility.PUBLIC, noA, TypeFactory.BOOLEAN, 0, accessor)
      val p2 = PropertyDescriptor("enabled", Visibility.PUBLIC, noA, TypeFactory.BOOLEAN, 1, accessor)
      val p3 = PropertyDescriptor("colors", Visibility.PUBLIC, noA, TypeFactory.classType(type = FilterChipColors::class.java, nullable = false, delegate = FilterChipColorsAccessor.descriptor), 2, accessor)
      val p4 = PropertyDescriptor("elevation", Visibility.PUBLIC, noA, TypeFactory.NULLABLE_FLOAT, 3, accessor)
      val p5 = PropertyDescriptor("border", Visibility.PUBLIC, noA, TypeFactory.classType(type = ChipBorder::class.java, nullable = true, delegate = ChipBorderDescriptor.descriptor), 4, accessor)
      val mapClass = Map::class.java
      val listClass = List::class.java
      // Describes List<Map<String, Any?>> as nested parameterized types: a non-null list of
      // non-null maps with String keys and nullable values of any class, which have no delegate
      // descriptor.
      val p6 = PropertyDescriptor("modifiers", Visibility.PUBLIC, noA, TypeFactory.parameterizedType(type = listClass, nullable = false, nestedTypes = listOf(TypeFactory.parameterizedType(type = mapClass, nullable = false, nestedTypes = listOf(TypeFactory.STRING, TypeFactory.classType(type = Any::class.java, nullable = true, delegate = null))))), 5, accessor)
      val p = arrayOf(p1, p2, p3, p4, p5, p6)
      val pF = arrayOf(PropertyFlags(16), PropertyFlags(16), PropertyFlags(16), PropertyFlags(16), PropertyFlags(16), PropertyFlags(16), PropertyFlags(16), PropertyFlags(16), PropertyFlags(16), PropertyFlags(16))
      ClassDescriptor(c, cA, p, pF)
    }
  }
}
