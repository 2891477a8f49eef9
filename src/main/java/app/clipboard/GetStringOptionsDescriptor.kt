/*
 * Describes the single property preferredFormat of GetStringOptions as a ClassDescriptor, and
 * reads or writes that property by index. The companion builds the descriptor once and gives it
 * one accessor instance, which the PropertyDescriptor points back to. Index 0 in the
 * PropertyDescriptor is the same number that the get and set methods switch on. Adding a property
 * therefore needs a new descriptor entry and a matching branch in both methods.
 */
package app.clipboard

import collectionutils.AnnotationRetention
import conversion.ClassAnnotation
import descriptors.ClassDescriptor
import descriptors.EmptyAnnotations
import descriptors.PropertyAccessor
import descriptors.PropertyDescriptor
import descriptors.TypeFactory
import descriptors.Visibility
import expo.modules.clipboard.GetStringOptions
import expo.modules.clipboard.StringFormat
import io.sentry.internal.debugmeta.c_2
import properties.PropertyAnnotation

class GetStringOptionsDescriptor : PropertyAccessor {
    companion object {
        // Property metadata; each index matches a branch of the accessors below.
        @JvmField
        val descriptor: ClassDescriptor = run {
            val accessor = GetStringOptionsDescriptor()
            val retention = AnnotationRetention.DEFAULT
            val classAnnotations = arrayOf(c_2(ClassAnnotation::class.java, 18, retention))
            val propertyAnnotations = arrayOf(c_2(PropertyAnnotation::class.java, 18, retention))
            // The single entry has index 0 and a StringFormat type, and its false flag matches the
            // non-null cast in the setter.
            val properties = arrayOf(
                PropertyDescriptor(
                    "preferredFormat",
                    Visibility.PUBLIC,
                    propertyAnnotations,
                    TypeFactory.classType(StringFormat::class.java, false, null),
                    0,
                    accessor
                )
            )
            ClassDescriptor(GetStringOptions::class.java, classAnnotations, properties, EmptyAnnotations.NO_OPTIONS)
        }
    }

    /**
     * Casts the target to GetStringOptions, so an object of the wrong type throws
     * ClassCastException. Any index other than 0 throws IndexOutOfBoundsException, with the index
     * as the message.
     */
    override fun `__pika$PropertyGet`(p0: Any?, p1: Int): Any? =
        when (p1) {
            0 -> {
(p0 as GetStringOptions).preferredFormat

            }
            else -> throw IndexOutOfBoundsException(p1.toString())
        }

    /**
     * The target is cast first and the value second. A null or non-StringFormat p2 therefore fails
     * at the cast, before the field is assigned.
     */
    override fun `__pika$PropertySet`(p0: Any?, p1: Int, p2: Any?): Unit =
        when (p1) {
            0 -> {
(p0 as GetStringOptions).preferredFormat = p2 as StringFormat
// An assignment is not an expression in Kotlin, so the branch ends with Unit to give the when the
// declared Unit type.
Unit

            }
            else -> throw IndexOutOfBoundsException(p1.toString())
        }
}
