/*
 * Gives index-based access to the eight properties of HorizontalPagerProps. The descriptor records
 * each property's name, visibility, annotations, type info and position, and ties every entry to
 * this object through the final argument. The getter and setter map the same positions to real
 * fields. The indices in the descriptor and in both when expressions must stay aligned: shifting
 * one makes a read return a different field or a write fail its cast.
 */
package app.ui.bindings

import app.annotation.AnnotationKind
import app.compose.ComposableScope
import app.flags.PropertyFlags
import app.metadata.ClassDescriptor
import app.metadata.Defaults
import app.metadata.PropertyAccessor
import app.metadata.PropertyDescriptor
import app.metadata.TypeFactory
import app.metadata.TypeInfo
import app.metadata.Visibility
import app.util.ArrayUtils
import expo.modules.kotlin.types.Either
import expo.modules.ui.HorizontalPagerProps
import expo.modules.ui.PaddingValuesRecord
import expo.modules.ui.state.WorkletCallback
import io.sentry.internal.debugmeta.c_2

object HorizontalPagerPropsAccessor : PropertyAccessor {
  /**
   * Positions run from 0 to 7 in declaration order. The true flag given for contentPadding (an
   * Either of Float or PaddingValuesRecord) and for onPageScrollSync matches the nullable casts in
   * the setter. The false flag on modifiers matches its non-null List of String-keyed maps.
   */
  @JvmField
  val descriptor = ClassDescriptor(
    HorizontalPagerProps::class.java,
    arrayOf(c_2(ComposableScope::class.java, 18, AnnotationKind.ANNOTATION_CLASS)),
    arrayOf(
      PropertyDescriptor(
        "initialPage",
        Visibility.PUBLIC,
        Defaults.EmptyAnnotations,
        TypeFactory.IntType,
        0,
        this
      ),
      PropertyDescriptor(
        "pageSpacing",
        Visibility.PUBLIC,
        Defaults.EmptyAnnotations,
        TypeFactory.FloatType,
        1,
        this
      ),
      PropertyDescriptor(
        "contentPadding",
        Visibility.PUBLIC,
        Defaults.EmptyAnnotations,
        TypeFactory.generic(
          Either::class.java,
          true,
          ArrayUtils.asList(arrayOf<TypeInfo>(TypeFactory.FloatType, TypeFactory.of(PaddingValuesRecord::class.java, false, null)))
        ),
        2,
        this
      ),
      PropertyDescriptor(
        "userScrollEnabled",
        Visibility.PUBLIC,
        Defaults.EmptyAnnotations,
        TypeFactory.BooleanType,
        3,
        this
      ),
      PropertyDescriptor(
        "reverseLayout",
        Visibility.PUBLIC,
        Defaults.EmptyAnnotations,
        TypeFactory.BooleanType,
        4,
        this
      ),
      PropertyDescriptor(
        "beyondViewportPageCount",
        Visibility.PUBLIC,
        Defaults.EmptyAnnotations,
        TypeFactory.IntType,
        5,
        this
      ),
      PropertyDescriptor(
        "onPageScrollSync",
        Visibility.PUBLIC,
        Defaults.EmptyAnnotations,
        TypeFactory.of(WorkletCallback::class.java, true, null),
        6,
        this
      ),
      PropertyDescriptor(
        "modifiers",
        Visibility.PUBLIC,
        Defaults.EmptyAnnotations,
        TypeFactory.generic(
          List::class.java,
          false,
          ArrayUtils.asList(
            arrayOf<TypeInfo>(
              TypeFactory.generic(
                Map::class.java,
                false,
                ArrayUtils.asList(arrayOf<TypeInfo>(TypeFactory.StringType, TypeFactory.of(Any::class.java, true, null)))
              )
            )
          )
        ),
        7,
        this
      )
    ),
    arrayOf(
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
      PropertyFlags(16)
    )
  )

  /**
   * The receiver is cast to HorizontalPagerProps, so any other object throws ClassCastException.
   * An index outside 0..7 throws IndexOutOfBoundsException with the index as its message.
   * Primitive fields come back boxed; for example, index 5 returns beyondViewportPageCount as a
   * boxed Int.
   */
  override fun `__pika$PropertyGet`(receiver: Any?, index: Int): Any? = when (index) {
    0 -> (receiver as HorizontalPagerProps).initialPage
    1 -> (receiver as HorizontalPagerProps).pageSpacing
    2 -> (receiver as HorizontalPagerProps).contentPadding
    3 -> (receiver as HorizontalPagerProps).userScrollEnabled
    4 -> (receiver as HorizontalPagerProps).reverseLayout
    5 -> (receiver as HorizontalPagerProps).beyondViewportPageCount
    6 -> (receiver as HorizontalPagerProps).onPageScrollSync
    7 -> (receiver as HorizontalPagerProps).modifiers
    else -> throw IndexOutOfBoundsException(index.toString())
  }

  /**
   * Each branch casts value before storing it. Branches 0, 1, 3, 4 and 5 cast to non-null
   * primitives, so null or a value of another box type throws before the field changes. For
   * example, a Double 8.0 given for pageSpacing fails the Float cast. Only branches 2 and 6 accept
   * null.
   */
  override fun `__pika$PropertySet`(receiver: Any?, index: Int, value: Any?) {
    when (index) {
      0 -> (receiver as HorizontalPagerProps).initialPage = value as Int
      1 -> (receiver as HorizontalPagerProps).pageSpacing = value as Float
      2 -> (receiver as HorizontalPagerProps).contentPadding = value as Either<Float, PaddingValuesRecord>?
      3 -> (receiver as HorizontalPagerProps).userScrollEnabled = value as Boolean
      4 -> (receiver as HorizontalPagerProps).reverseLayout = value as Boolean
      5 -> (receiver as HorizontalPagerProps).beyondViewportPageCount = value as Int
      6 -> (receiver as HorizontalPagerProps).onPageScrollSync = value as WorkletCallback?
      7 -> (receiver as HorizontalPagerProps).modifiers = value as List<Map<String, Any?>>
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }
}
