/*
 * Describes the six properties of HorizontalUncontainedCarouselProps by name, type and index, and
 * reads or writes them by that index through when blocks on the index. The companion builds one
 * ClassDescriptor whose property descriptors all point back at a single binding instance as their
 * accessor. Callers find a property's index in that descriptor and pass it to the get or set
 * method, so each descriptor's index must equal its branch in both when blocks.
 */
package app.ui.bindings

import composeview.ComposableScope
import expo.modules.kotlin.types.Either
import expo.modules.ui.FlingBehaviorType
import expo.modules.ui.HorizontalUncontainedCarouselProps
import expo.modules.ui.PaddingValuesRecord
import io.sentry.internal.debugmeta.c_2
import typeflags.PropertyFlags
import typemeta.ClassDescriptor
import typemeta.Descriptors
import typemeta.PropertyAccessor
import typemeta.PropertyDescriptor
import typemeta.TypeFactory
import typemeta.Visibility

/**
 * Pre-compiled property descriptors for HorizontalUncontainedCarouselProps.
 */
class HorizontalUncontainedCarouselBinding : PropertyAccessor {
  /**
   * Built once when the companion initializes; properties are listed in index order, 0 for
   * itemWidth through 5 for modifiers.
   */
  companion object {
    /**
     * Makes descriptor a static field of the binding class, so it is read without a companion
     * getter.
     */
    @JvmField
    val descriptor = HorizontalUncontainedCarouselBinding().let { accessor ->
      ClassDescriptor(
        clazz = HorizontalUncontainedCarouselProps::class.java,
        annotations = arrayOf(
          c_2(ComposableScope::class.java, 18, emptyMap<String, Any?>())
        ),
        properties = arrayOf(
          PropertyDescriptor(
            name = "itemWidth",
            visibility = Visibility.PUBLIC,
            annotations = Descriptors.NO_ANNOTATIONS,
            type = TypeFactory.floatType,
            index = 0,
            accessor = accessor
          ),
          PropertyDescriptor(
            name = "itemSpacing",
            visibility = Visibility.PUBLIC,
            annotations = Descriptors.NO_ANNOTATIONS,
            type = TypeFactory.nullableFloatType,
            index = 1,
            accessor = accessor
          ),
          PropertyDescriptor(
            name = "contentPadding",
            visibility = Visibility.PUBLIC,
            annotations = Descriptors.NO_ANNOTATIONS,
            type = TypeFactory.parameterizedType(Either::class.java, true, listOf(TypeFactory.floatType, TypeFactory.classType(PaddingValuesRecord::class.java, false, null))),
            index = 2,
            accessor = accessor
          ),
          PropertyDescriptor(
            name = "flingBehavior",
            visibility = Visibility.PUBLIC,
            annotations = Descriptors.NO_ANNOTATIONS,
            type = TypeFactory.classType(FlingBehaviorType::class.java, true, null),
            index = 3,
            accessor = accessor
          ),
          PropertyDescriptor(
            name = "userScrollEnabled",
            visibility = Visibility.PUBLIC,
            annotations = Descriptors.NO_ANNOTATIONS,
            type = TypeFactory.nullableBooleanType,
            index = 4,
            accessor = accessor
          ),
          PropertyDescriptor(
            name = "modifiers",
            visibility = Visibility.PUBLIC,
            annotations = Descriptors.NO_ANNOTATIONS,
            type = TypeFactory.parameterizedType(List::class.java, false, listOf(TypeFactory.parameterizedType(Map::class.java, false, listOf(TypeFactory.stringType, TypeFactory.classType(Any::class.java, true, null))))),
            index = 5,
            accessor = accessor
          )
        ),
        propertyFlags = Array(1 + 9) { PropertyFlags(16) }
      )
    }
  }

  /**
   * The cast sits inside each branch, so an index outside 0 to 5 throws IndexOutOfBoundsException
   * with the index as its message before the instance is checked, while a valid index on an
   * instance of any other class throws ClassCastException. Primitive values such as itemWidth come
   * back boxed.
   */
  override fun `__pika$PropertyGet`(instance: Any?, index: Int): Any? {
    return when (index) {
      0 -> (instance as HorizontalUncontainedCarouselProps).itemWidth
      1 -> (instance as HorizontalUncontainedCarouselProps).itemSpacing
      // contentPadding is null, a single Float or a PaddingValuesRecord, held in an Either as its
      // descriptor type says.
      2 -> (instance as HorizontalUncontainedCarouselProps).contentPadding
      3 -> (instance as HorizontalUncontainedCarouselProps).flingBehavior
      4 -> (instance as HorizontalUncontainedCarouselProps).userScrollEnabled
      5 -> (instance as HorizontalUncontainedCarouselProps).modifiers
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  /**
   * Each cast mirrors the descriptor's type: null at index 0 fails the non-null Float cast and
   * throws, while null at index 1 clears itemSpacing. The Either and List casts check only the
   * outer class, since generic arguments are erased at runtime.
   */
  override fun `__pika$PropertySet`(instance: Any?, index: Int, value: Any?) {
    when (index) {
      0 -> (instance as HorizontalUncontainedCarouselProps).itemWidth = value as Float
      1 -> (instance as HorizontalUncontainedCarouselProps).itemSpacing = value as Float?
      2 -> (instance as HorizontalUncontainedCarouselProps).contentPadding = value as Either<Float, PaddingValuesRecord>?
      3 -> (instance as HorizontalUncontainedCarouselProps).flingBehavior = value as FlingBehaviorType?
      4 -> (instance as HorizontalUncontainedCarouselProps).userScrollEnabled = value as Boolean?
      5 -> (instance as HorizontalUncontainedCarouselProps).modifiers = value as List<Map<String, Any?>>
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }
}
