/*
 * Gives index-based reads and writes of the two fields of OnVisibilityChangedParams: minDurationMs
 * at position 0 as a Long and minFractionVisible at position 1 as a Float. The descriptor lists
 * both with their annotations, and the two methods below resolve the same positions.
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
import expo.modules.ui.OnVisibilityChangedParams
import io.sentry.internal.debugmeta.c_2

object OnVisibilityChangedParamsAccessor : PropertyAccessor {
  /**
   * Both properties carry the same annotation entry, and their positions 0 and 1 must match the
   * branches in the getter and setter.
   */
  @JvmField
  val descriptor = ClassDescriptor(
    OnVisibilityChangedParams::class.java,
    arrayOf(c_2(ClassAnnotation::class.java, 18, AnnotationKind.ANNOTATION_CLASS)),
    arrayOf(
      PropertyDescriptor(
        "minDurationMs",
        Visibility.PUBLIC,
        arrayOf(c_2(PropertyAnnotation::class.java, 18, AnnotationKind.ANNOTATION_CLASS)),
        TypeFactory.LongType,
        0,
        this
      ),
      PropertyDescriptor(
        "minFractionVisible",
        Visibility.PUBLIC,
        arrayOf(c_2(PropertyAnnotation::class.java, 18, AnnotationKind.ANNOTATION_CLASS)),
        TypeFactory.FloatType,
        1,
        this
      )
    ),
    arrayOf(
      PropertyFlags(16),
      PropertyFlags(16),
      PropertyFlags(16),
      PropertyFlags(16),
      PropertyFlags(16),
      PropertyFlags(16)
    )
  )

  /**
   * An index other than 0 or 1 throws IndexOutOfBoundsException.
   */
  override fun `__pika$PropertyGet`(receiver: Any?, index: Int): Any? = when (index) {
    0 -> (receiver as OnVisibilityChangedParams).minDurationMs
    1 -> (receiver as OnVisibilityChangedParams).minFractionVisible
    else -> throw IndexOutOfBoundsException(index.toString())
  }

  override fun `__pika$PropertySet`(receiver: Any?, index: Int, value: Any?) {
    when (index) {
      // The cast needs a boxed Long. A boxed Int such as 500 throws ClassCastException instead of
      // being widened, so callers must hand over the exact box type.
      0 -> (receiver as OnVisibilityChangedParams).minDurationMs = value as Long
      // A Double such as 0.5 fails this cast in the same way; only a Float is accepted.
      1 -> (receiver as OnVisibilityChangedParams).minFractionVisible = value as Float
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }
}
