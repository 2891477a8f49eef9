/*
 * Maps the DividerProps properties thickness, color and modifiers to indices 0, 1 and 2 so a
 * reflection layer can read and write them through one accessor. The companion builds a single
 * ClassDescriptor whose PropertyDescriptors carry those same indices along with a type description
 * for each property. Get and set dispatch on the index, so the indices in the descriptors and in
 * the when branches must stay in step.
 */
package app.ui.bindings

import android.graphics.Color
import compose.ComposableScope
import expo.modules.ui.DividerProps
import flags.PropertyFlags
import io.sentry.internal.debugmeta.c_2
import meta.AnnotationRetention
import reflect.ClassDescriptor
import reflect.EmptyAnnotations
import reflect.PropertyAccessor
import reflect.PropertyDescriptor
import reflect.TypeArgument
import reflect.TypeFactory
import reflect.Visibility
import util.ListUtils

class DividerPropsAccessor : PropertyAccessor {
  override fun `__pika$PropertyGet`(o: Any?, i: Int): Any? {
    return when (i) {
      0 -> (o as DividerProps).thickness
      1 -> (o as DividerProps).color
      2 -> (o as DividerProps).modifiers
      else -> throw IndexOutOfBoundsException(i.toString())
    }
  }

  /**
   * thickness and color accept null through their nullable casts, but a null modifiers value
   * throws. The list's element types are erased at runtime, so a wrongly typed element passes this
   * cast and fails only when it is read.
   */
  override fun `__pika$PropertySet`(o: Any?, i: Int, o1: Any?) {
    when (i) {
      0 -> (o as DividerProps).thickness = o1 as Float?
      1 -> (o as DividerProps).color = o1 as Color?
      2 -> (o as DividerProps).modifiers = o1 as List<Map<String, Any?>>
      else -> throw IndexOutOfBoundsException(i.toString())
    }
  }

  companion object {
    @JvmField
    val descriptor: ClassDescriptor

    init {
      val accessor = DividerPropsAccessor()
      val retention = AnnotationRetention.INSTANCE
      val classAnnotations = arrayOf(c_2(ComposableScope::class.java, 18, retention))
      val visibility = Visibility.PUBLIC
      val noAnnotations = EmptyAnnotations.NONE
      // Color and the Any value type of the map are built with true, while the list and map
      // wrappers below use false and share the same factory calls.
      val colorType = TypeFactory.ofClass(Color::class.java, true, null)
      val anyType = TypeFactory.ofClass(Any::class.java, true, null)
      // List<Map<String, Any?>>
      val modifiersType = TypeFactory.parameterized(
        List::class.java,
        false,
        ListUtils.asList(
          arrayOf<TypeArgument>(
            TypeFactory.parameterized(Map::class.java, false, ListUtils.asList(arrayOf<TypeArgument>(TypeFactory.STRING, anyType)))
          )
        )
      )
      // The fifth argument of each descriptor is the index that get and set switch on. Reordering
      // this array keeps lookups working, but changing an index without changing the matching
      // branch sends reads and writes to the wrong field.
      val properties = arrayOf(
        PropertyDescriptor("thickness", visibility, noAnnotations, TypeFactory.NULLABLE_FLOAT, 0, accessor),
        PropertyDescriptor("color", visibility, noAnnotations, colorType, 1, accessor),
        PropertyDescriptor("modifiers", visibility, noAnnotations, modifiersType, 2, accessor)
      )
      val flags = arrayOf(
        PropertyFlags(16),
        PropertyFlags(16),
        PropertyFlags(16),
        PropertyFlags(16),
        PropertyFlags(16),
        PropertyFlags(16),
        PropertyFlags(16)
      )
      descriptor = ClassDescriptor(DividerProps::class.java, classAnnotations, properties, flags)
    }
  }
}
