/*
 * Reads and writes the three properties of UploadTaskResult by integer slot. DESCRIPTOR lists each
 * property's name, type and slot against one shared accessor, so the slot numbers in both switches
 * and in DESCRIPTOR must agree.
 */
package app.filesystem

import classmeta.ClassAnnotation
import defaults.AnnotationDefaults
import expo.modules.filesystem.UploadTaskResult
import io.sentry.internal.debugmeta.c_2
import propertymeta.PropertyAnnotation
import reflection.ClassDescriptor
import reflection.EmptyAnnotations
import reflection.PropertyAccessor
import reflection.PropertyDescriptor
import reflection.TypeFactory
import reflection.Visibility

// Indexed property access for UploadTaskResult; indices follow the order of DESCRIPTOR's properties.
public class UploadTaskResultDescriptor : PropertyAccessor {

  /**
   * Any slot other than 0, 1 or 2 throws IndexOutOfBoundsException carrying the slot number. An
   * object that is not UploadTaskResult fails the cast.
   */
  override public fun `__pika$PropertyGet`(o: Any?, i: Int): Any? {
    val obj: UploadTaskResult = (o as UploadTaskResult)
    when (i) {
      0 -> return obj.body
      1 -> return obj.status
      2 -> return obj.headers
      else -> throw IndexOutOfBoundsException(i.toString())
    }
  }

  /**
   * Every slot here rejects null, because body, status and headers are all cast to non-null types.
   */
  override public fun `__pika$PropertySet`(
    o: Any?,
    i: Int,
    o1: Any?,
  ): Unit {
    val obj: UploadTaskResult = (o as UploadTaskResult)
    when (i) {
      0 -> obj.body = (o1 as String)
      // The Int cast needs a boxed Integer, so a Long or Double status fails even when its value
      // would fit.
      1 -> obj.status = (o1 as Int)
      2 -> obj.headers = (o1 as Map<String, String>)
      else -> throw IndexOutOfBoundsException(i.toString())
    }
  }

  public companion object {
    /**
     * Unlike in the options descriptor, headers is described with the flag set to false, matching
     * its non-null setter cast.
     */
    @JvmField
    public val DESCRIPTOR: ClassDescriptor = UploadTaskResultDescriptor().let { accessor ->
      ClassDescriptor(UploadTaskResult::class.java, arrayOf(c_2(ClassAnnotation::class.java, 18, AnnotationDefaults.DEFAULT)),
        arrayOf(PropertyDescriptor("body", Visibility.PUBLIC, arrayOf(c_2(PropertyAnnotation::class.java, 18,
        AnnotationDefaults.DEFAULT)), TypeFactory.STRING, 0, accessor), PropertyDescriptor("status",
            Visibility.PUBLIC, arrayOf(c_2(PropertyAnnotation::class.java, 18, AnnotationDefaults.DEFAULT)),
            TypeFactory.INT, 1, accessor), PropertyDescriptor("headers", Visibility.PUBLIC,
            arrayOf(c_2(PropertyAnnotation::class.java, 18, AnnotationDefaults.DEFAULT)),
            TypeFactory.parameterized(Map::class.java, false, listOf(TypeFactory.STRING, TypeFactory.STRING)), 2, accessor)),
        EmptyAnnotations.INSTANCE)
    }

  }
}
