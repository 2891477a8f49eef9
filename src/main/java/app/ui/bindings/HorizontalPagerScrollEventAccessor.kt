/*
 * Exposes the single Boolean isScrollInProgress of HorizontalPagerScrollInProgressChangeEvent by
 * position, next to a descriptor that records the class and that property together with their
 * annotations.
 */
package app.ui.bindings

import app.annotation.AnnotationKind
import app.fields.PropertyAnnotation
import app.flags.PropertyFlags
import app.metadata.ClassDescriptor
import app.metadata.PropertyAccessor
import app.metadata.PropertyDescriptor
import app.metadata.TypeFactory
import app.metadata.Visibility
import app.records.ClassAnnotation
import expo.modules.ui.HorizontalPagerScrollInProgressChangeEvent
import io.sentry.internal.debugmeta.c_2

object HorizontalPagerScrollEventAccessor : PropertyAccessor {
  /**
   * Only position 0 is described, and both accessor methods accept only index 0.
   */
  @JvmField
  val descriptor = ClassDescriptor(
    HorizontalPagerScrollInProgressChangeEvent::class.java,
    arrayOf(c_2(ClassAnnotation::class.java, 18, AnnotationKind.ANNOTATION_CLASS)),
    arrayOf(
      PropertyDescriptor(
        "isScrollInProgress",
        Visibility.PUBLIC,
        arrayOf(c_2(PropertyAnnotation::class.java, 18, AnnotationKind.ANNOTATION_CLASS)),
        TypeFactory.BooleanType,
        0,
        this
      )
    ),
    arrayOf(
      PropertyFlags(16),
      PropertyFlags(16),
      PropertyFlags(16),
      PropertyFlags(16),
      PropertyFlags(16)
    )
  )

  /**
   * Any index other than 0 throws IndexOutOfBoundsException, and a receiver of another class fails
   * the cast.
   */
  override fun `__pika$PropertyGet`(receiver: Any?, index: Int): Any? = when (index) {
    0 -> (receiver as HorizontalPagerScrollInProgressChangeEvent).isScrollInProgress
    else -> throw IndexOutOfBoundsException(index.toString())
  }

  override fun `__pika$PropertySet`(receiver: Any?, index: Int, value: Any?) {
    when (index) {
      // A null or non-Boolean value fails the cast, so the field keeps its previous value.
      0 -> (receiver as HorizontalPagerScrollInProgressChangeEvent).isScrollInProgress = value as Boolean
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }
}
