/*
 * Reads and writes the six properties of UploadTaskOptions by integer slot through plain switches.
 * DESCRIPTOR pairs each property's name, annotations and type with its slot and one shared
 * accessor instance. The slot numbers in both switches and in DESCRIPTOR must stay aligned.
 */
package app.filesystem

import classmeta.ClassAnnotation
import defaults.AnnotationDefaults
import expo.modules.filesystem.UploadTaskOptions
import expo.modules.filesystem.UploadType
import io.sentry.internal.debugmeta.c_2
import propertymeta.PropertyAnnotation
import reflection.ClassDescriptor
import reflection.EmptyAnnotations
import reflection.PropertyAccessor
import reflection.PropertyDescriptor
import reflection.TypeFactory
import reflection.Visibility

// Indexed property access for UploadTaskOptions; indices follow the order of DESCRIPTOR's properties.
public class UploadTaskOptionsDescriptor : PropertyAccessor {

  /**
   * Returns the property in slot i. An object that is not UploadTaskOptions fails the cast with
   * ClassCastException. A slot outside 0..5 throws IndexOutOfBoundsException, with the slot number
   * as its message.
   */
  override public fun `__pika$PropertyGet`(o: Any?, i: Int): Any? {
    val obj: UploadTaskOptions = (o as UploadTaskOptions)
    when (i) {
      0 -> return obj.headers
      1 -> return obj.httpMethod
      2 -> return obj.uploadType
      3 -> return obj.fieldName
      4 -> return obj.mimeType
      5 -> return obj.parameters
      else -> throw IndexOutOfBoundsException(i.toString())
    }
  }

  /**
   * Assigns o1 to the property in slot i, using the same object cast and slot range as the getter.
   */
  override public fun `__pika$PropertySet`(
    o: Any?,
    i: Int,
    o1: Any?,
  ): Unit {
    val obj: UploadTaskOptions = (o as UploadTaskOptions)
    when (i) {
      // The Map casts check only for Map, so keys or values of the wrong type surface later, when
      // read. Slots 1 and 2 fail on null, while 0, 3, 4 and 5 accept it.
      0 -> obj.headers = (o1 as Map<String, String>?)
      1 -> obj.httpMethod = (o1 as String)
      2 -> obj.uploadType = (o1 as UploadType)
      3 -> obj.fieldName = (o1 as String?)
      4 -> obj.mimeType = (o1 as String?)
      5 -> obj.parameters = (o1 as Map<String, String>?)
      else -> throw IndexOutOfBoundsException(i.toString())
    }
  }

  public companion object {
    /**
     * Built once when the companion initializes, and exposed as a static field. The flag passed to
     * parameterized and classType is true for headers and parameters, whose setters take null, and
     * false for uploadType.
     */
    @JvmField
    public val DESCRIPTOR: ClassDescriptor = UploadTaskOptionsDescriptor().let { accessor ->
      ClassDescriptor(UploadTaskOptions::class.java, arrayOf(c_2(ClassAnnotation::class.java, 18, AnnotationDefaults.DEFAULT)),
        arrayOf(PropertyDescriptor("headers", Visibility.PUBLIC, arrayOf(c_2(PropertyAnnotation::class.java, 18,
        AnnotationDefaults.DEFAULT)), TypeFactory.parameterized(Map::class.java, true, listOf(TypeFactory.STRING,
        TypeFactory.STRING)), 0, accessor),
            PropertyDescriptor("httpMethod", Visibility.PUBLIC, arrayOf(c_2(PropertyAnnotation::class.java, 18,
        AnnotationDefaults.DEFAULT)), TypeFactory.STRING, 1, accessor),
            PropertyDescriptor("uploadType", Visibility.PUBLIC, arrayOf(c_2(PropertyAnnotation::class.java,
        18, AnnotationDefaults.DEFAULT)), TypeFactory.classType(UploadType::class.java, false, null), 2,
                accessor),
            PropertyDescriptor("fieldName", Visibility.PUBLIC, arrayOf(c_2(PropertyAnnotation::class.java,
        18, AnnotationDefaults.DEFAULT)), TypeFactory.NULLABLE_STRING, 3, accessor),
            PropertyDescriptor("mimeType", Visibility.PUBLIC, arrayOf(c_2(PropertyAnnotation::class.java,
        18, AnnotationDefaults.DEFAULT)), TypeFactory.NULLABLE_STRING, 4, accessor),
            PropertyDescriptor("parameters", Visibility.PUBLIC, arrayOf(c_2(PropertyAnnotation::class.java, 18,
        AnnotationDefaults.DEFAULT)), TypeFactory.parameterized(Map::class.java, true, listOf(TypeFactory.STRING,
        TypeFactory.STRING)), 5, accessor)), EmptyAnnotations.INSTANCE)
    }

  }
}
