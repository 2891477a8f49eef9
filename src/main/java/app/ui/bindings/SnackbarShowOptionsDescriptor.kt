/*
 * Maps the four SnackbarShowOptions properties to indices 0 to 3 so they can be read and written
 * by index. It builds a ClassDescriptor in which the class and each property carry an annotation
 * entry, and all property descriptors share one accessor.
 */
package app.ui.bindings

import app.common.RetentionValues.RUNTIME
import app.fields.PropertyAnnotation
import app.flags.PropertyFlags
import app.records.ClassAnnotation
import app.reflect.ClassDescriptor
import app.reflect.PropertyAccessor
import app.reflect.PropertyDescriptor
import app.reflect.TypeFactory
import app.reflect.Visibility
import expo.modules.ui.SnackbarShowOptions
import io.sentry.internal.debugmeta.c_2

class SnackbarShowOptionsDescriptor : PropertyAccessor {
  /**
   * Reads return the stored value as is, so actionLabel and duration may come back null.
   */
  override fun `__pika$PropertyGet`(instance: Any?, index: Int): Any? = when (index) {
    0 -> (instance as SnackbarShowOptions).message
    1 -> (instance as SnackbarShowOptions).actionLabel
    2 -> (instance as SnackbarShowOptions).withDismissAction
    3 -> (instance as SnackbarShowOptions).duration
    else -> throw IndexOutOfBoundsException(index.toString())
  }

  override fun `__pika$PropertySet`(instance: Any?, index: Int, value: Any?) {
    when (index) {
      // message and withDismissAction must be non-null; actionLabel and duration accept null,
      // matching the NULLABLE_STRING types declared below.
      0 -> (instance as SnackbarShowOptions).apply { message = value as String }
      1 -> (instance as SnackbarShowOptions).apply { actionLabel = value as String? }
      2 -> (instance as SnackbarShowOptions).apply { withDismissAction = value as Boolean }
      3 -> (instance as SnackbarShowOptions).apply { duration = value as String? }
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  companion object {
    @JvmField
    val descriptor: ClassDescriptor = run {
      // A single accessor instance serves all four property descriptors; the index passed with
      // each name selects the branch in the getter and setter.
      val accessor = SnackbarShowOptionsDescriptor()
      val c = SnackbarShowOptions::class.java
      val cA = arrayOf(c_2(ClassAnnotation::class.java, 18, RUNTIME))
      val p1 = PropertyDescriptor("message", Visibility.PUBLIC, arrayOf(c_2(PropertyAnnotation::class.java, 18, RUNTIME)), TypeFactory.STRING, 0, accessor)
      val p2 = PropertyDescriptor("actionLabel", Visibility.PUBLIC, arrayOf(c_2(PropertyAnnotation::class.java, 18, RUNTIME)), TypeFactory.NULLABLE_STRING, 1, accessor)
      val p3 = PropertyDescriptor("withDismissAction", Visibility.PUBLIC, arrayOf(c_2(PropertyAnnotation::class.java, 18, RUNTIME)), TypeFactory.BOOLEAN, 2, accessor)
      // duration is typed as a nullable string, so the setter stores any text as given, without
      // checking it against a fixed set of values.
      val p4 = PropertyDescriptor("duration", Visibility.PUBLIC, arrayOf(c_2(PropertyAnnotation::class.java, 18, RUNTIME)), TypeFactory.NULLABLE_STRING, 3, accessor)
      val p = arrayOf(p1, p2, p3, p4)
      val pF = arrayOf(PropertyFlags(16), PropertyFlags(16), PropertyFlags(16), PropertyFlags(16), PropertyFlags(16), PropertyFlags(16), PropertyFlags(16), PropertyFlags(16))
      ClassDescriptor(c, cA, p, pF)
    }
  }
}
