/*
 * Maps the eleven properties of TextSpanRecord to indices 0 through 10 and reads or writes them by
 * index through a when on that index. The companion builds a ClassDescriptor that shares one
 * accessor instance across all properties, lists a c_2 entry for ClassAnnotation on the class and
 * one for PropertyAnnotation on each property, and links shadow to TextShadowBinding.descriptor so
 * the nested record is described by its own binding. children holds further TextSpanRecord values,
 * so spans can nest to any depth.
 */
package app.ui.bindings

import android.graphics.Color
import expo.modules.ui.TextDecorationType
import expo.modules.ui.TextFontStyle
import expo.modules.ui.TextFontWeight
import expo.modules.ui.TextShadowRecord
import expo.modules.ui.TextSpanRecord
import fieldmeta.PropertyAnnotation
import io.sentry.internal.debugmeta.c_2
import recordmeta.ClassAnnotation
import typeflags.PropertyFlags
import typemeta.ClassDescriptor
import typemeta.PropertyAccessor
import typemeta.PropertyDescriptor
import typemeta.TypeFactory
import typemeta.Visibility

/** Pre-compiled property descriptors for TextSpanRecord. */
class TextSpanBinding : PropertyAccessor {
  /**
   * Initialized once with the companion; because shadow's type embeds
   * TextShadowBinding.descriptor, that descriptor has to be built before this one can finish.
   */
  companion object {
    /**
     * Makes descriptor a static field, so callers read TextSpanBinding.descriptor without a
     * companion getter.
     */
    @JvmField
    val descriptor = TextSpanBinding().let { accessor ->
      ClassDescriptor(
        clazz = TextSpanRecord::class.java,
        annotations = arrayOf(
          c_2(ClassAnnotation::class.java, 18, emptyMap<String, Any?>())
        ),
        properties = arrayOf(
          PropertyDescriptor(
            name = "text",
            visibility = Visibility.PUBLIC,
            annotations = arrayOf(c_2(PropertyAnnotation::class.java, 18, emptyMap<String, Any?>())),
            type = TypeFactory.stringType,
            index = 0,
            accessor = accessor
          ),
          PropertyDescriptor(
            name = "children",
            visibility = Visibility.PUBLIC,
            annotations = arrayOf(c_2(PropertyAnnotation::class.java, 18, emptyMap<String, Any?>())),
            type = TypeFactory.parameterizedType(List::class.java, true, listOf(TypeFactory.classType(TextSpanRecord::class.java, false, null))),
            index = 1,
            accessor = accessor
          ),
          PropertyDescriptor(
            name = "color",
            visibility = Visibility.PUBLIC,
            annotations = arrayOf(c_2(PropertyAnnotation::class.java, 18, emptyMap<String, Any?>())),
            type = TypeFactory.classType(Color::class.java, true, null),
            index = 2,
            accessor = accessor
          ),
          PropertyDescriptor(
            name = "fontSize",
            visibility = Visibility.PUBLIC,
            annotations = arrayOf(c_2(PropertyAnnotation::class.java, 18, emptyMap<String, Any?>())),
            type = TypeFactory.nullableFloatType,
            index = 3,
            accessor = accessor
          ),
          PropertyDescriptor(
            name = "fontWeight",
            visibility = Visibility.PUBLIC,
            annotations = arrayOf(c_2(PropertyAnnotation::class.java, 18, emptyMap<String, Any?>())),
            type = TypeFactory.classType(TextFontWeight::class.java, true, null),
            index = 4,
            accessor = accessor
          ),
          PropertyDescriptor(
            name = "fontStyle",
            visibility = Visibility.PUBLIC,
            annotations = arrayOf(c_2(PropertyAnnotation::class.java, 18, emptyMap<String, Any?>())),
            type = TypeFactory.classType(TextFontStyle::class.java, true, null),
            index = 5,
            accessor = accessor
          ),
          PropertyDescriptor(
            name = "fontFamily",
            visibility = Visibility.PUBLIC,
            annotations = arrayOf(c_2(PropertyAnnotation::class.java, 18, emptyMap<String, Any?>())),
            type = TypeFactory.nullableStringType,
            index = 6,
            accessor = accessor
          ),
          PropertyDescriptor(
            name = "textDecoration",
            visibility = Visibility.PUBLIC,
            annotations = arrayOf(c_2(PropertyAnnotation::class.java, 18, emptyMap<String, Any?>())),
            type = TypeFactory.classType(TextDecorationType::class.java, true, null),
            index = 7,
            accessor = accessor
          ),
          PropertyDescriptor(
            name = "letterSpacing",
            visibility = Visibility.PUBLIC,
            annotations = arrayOf(c_2(PropertyAnnotation::class.java, 18, emptyMap<String, Any?>())),
            type = TypeFactory.nullableFloatType,
            index = 8,
            accessor = accessor
          ),
          PropertyDescriptor(
            name = "background",
            visibility = Visibility.PUBLIC,
            annotations = arrayOf(c_2(PropertyAnnotation::class.java, 18, emptyMap<String, Any?>())),
            type = TypeFactory.classType(Color::class.java, true, null),
            index = 9,
            accessor = accessor
          ),
          PropertyDescriptor(
            name = "shadow",
            visibility = Visibility.PUBLIC,
            annotations = arrayOf(c_2(PropertyAnnotation::class.java, 18, emptyMap<String, Any?>())),
            type = TypeFactory.classType(TextShadowRecord::class.java, true, TextShadowBinding.descriptor),
            index = 10,
            accessor = accessor
          )
        ),
        propertyFlags = Array(5 + 10) { PropertyFlags(16) }
      )
    }
  }

  /**
   * The instance cast happens inside each branch, so an index outside 0 to 10 throws
   * IndexOutOfBoundsException carrying the index before the instance is checked, and a valid index
   * on anything but a TextSpanRecord throws ClassCastException.
   */
  override fun `__pika$PropertyGet`(instance: Any?, index: Int): Any? {
    return when (index) {
      // text is the only property declared with the non-null string type; every other index here
      // may return null.
      0 -> (instance as TextSpanRecord).text
      // Each child span can hold its own children, so one call reads only a single level of the
      // span tree.
      1 -> (instance as TextSpanRecord).children
      // color and background at index 9 share the android.graphics.Color class type.
      2 -> (instance as TextSpanRecord).color
      // fontSize and letterSpacing at index 8 both use the nullable float type, so they come back
      // as a boxed Float or null.
      3 -> (instance as TextSpanRecord).fontSize
      4 -> (instance as TextSpanRecord).fontWeight
      5 -> (instance as TextSpanRecord).fontStyle
      // fontFamily is a plain nullable String; this binding does no font lookup.
      6 -> (instance as TextSpanRecord).fontFamily
      7 -> (instance as TextSpanRecord).textDecoration
      8 -> (instance as TextSpanRecord).letterSpacing
      9 -> (instance as TextSpanRecord).background
      // The returned TextShadowRecord has its own fields described by TextShadowBinding.descriptor
      // rather than by this binding.
      10 -> (instance as TextSpanRecord).shadow
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  /**
   * Each cast mirrors the descriptor's type: null at index 0 fails the non-null String cast and
   * throws, whereas null at any index from 1 to 10 clears that field. The List<TextSpanRecord>
   * cast checks only that value is a List, because generic element types are erased at runtime.
   */
  override fun `__pika$PropertySet`(instance: Any?, index: Int, value: Any?) {
    when (index) {
      0 -> (instance as TextSpanRecord).text = value as String
      1 -> (instance as TextSpanRecord).children = value as List<TextSpanRecord>?
      2 -> (instance as TextSpanRecord).color = value as Color?
      3 -> (instance as TextSpanRecord).fontSize = value as Float?
      4 -> (instance as TextSpanRecord).fontWeight = value as TextFontWeight?
      5 -> (instance as TextSpanRecord).fontStyle = value as TextFontStyle?
      6 -> (instance as TextSpanRecord).fontFamily = value as String?
      7 -> (instance as TextSpanRecord).textDecoration = value as TextDecorationType?
      8 -> (instance as TextSpanRecord).letterSpacing = value as Float?
      9 -> (instance as TextSpanRecord).background = value as Color?
      10 -> (instance as TextSpanRecord).shadow = value as TextShadowRecord?
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }
}
