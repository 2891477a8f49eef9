/*
 * Binds the start and end fields of SelectableDatesRecord to index-based get and set calls,
 * following the same descriptor pattern as the other bindings. Index 0 is start, index 1 is end,
 * and any other index throws IndexOutOfBoundsException. Both properties are described with
 * TypeFactory.Nullable and written as Long?, so set accepts null.
 */
package app.ui.bindings

import Hc.PropertyAnnotation
import Oc.ClassAnnotation
import Td.ClassDescriptor
import Td.EmptyAnnotations
import Td.PropertyAccessor
import Td.PropertyDescriptor
import Td.TypeFactory
import Td.Visibility
import Zd.AnnotationRetention
import expo.modules.ui.SelectableDatesRecord
import io.sentry.internal.debugmeta.c_2

object SelectableDatesBinding : PropertyAccessor {
  val descriptor: ClassDescriptor =
    ClassDescriptor(
      SelectableDatesRecord::class.java,
      arrayOf(c_2(ClassAnnotation::class.java, 18, AnnotationRetention)),
      arrayOf(
        PropertyDescriptor("start", Visibility.PUBLIC, arrayOf(c_2(PropertyAnnotation::class.java, 18, AnnotationRetention)), TypeFactory.Nullable, 0, this),
        PropertyDescriptor("end", Visibility.PUBLIC, arrayOf(c_2(PropertyAnnotation::class.java, 18, AnnotationRetention)), TypeFactory.Nullable, 1, this),
      ),
      EmptyAnnotations,
    )

  override fun `__pika$PropertyGet`(objectCtx: Any?, index: Int): Any? {
    return when (index) {
      0 -> (objectCtx as SelectableDatesRecord).start
      1 -> (objectCtx as SelectableDatesRecord).end
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }
  /**
   * A value that is not a Long fails the cast, which throws before the record is touched.
   */
  override fun `__pika$PropertySet`(objectCtx: Any?, index: Int, value: Any?) {
    when (index) {
      0 -> (objectCtx as SelectableDatesRecord).start = value as Long?
      1 -> (objectCtx as SelectableDatesRecord).end = value as Long?
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }
}
