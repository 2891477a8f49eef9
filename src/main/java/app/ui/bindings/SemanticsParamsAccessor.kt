/*
 * Exposes the single contentType property of SemanticsParams through index-based get and set, and
 * through a descriptor that names it at index 0 with this object as accessor.
 */
package app.ui.bindings

import expo.modules.ui.SemanticsParams

object SemanticsParamsAccessor : PropertyAccessor {
    /**
     * Only index 0 is valid. Any other index throws IndexOutOfBoundsException with the index as
     * its message.
     */
    override fun `__pika$PropertyGet`(target: Any?, index: Int): Any? = when (index) {
        0 -> (target as SemanticsParams).contentType
        else -> throw IndexOutOfBoundsException(index.toString())
    }

    override fun `__pika$PropertySet`(target: Any?, index: Int, value: Any?) {
        when (index) {
            // A null value clears contentType, and a value that is not a String throws
            // ClassCastException.
            0 -> (target as SemanticsParams).contentType = value as String?
            else -> throw IndexOutOfBoundsException(index.toString())
        }
    }

    /**
     * The descriptor's nullableStringType agrees with the String? cast in the setter, so null is
     * an accepted value on both sides.
     */
    @JvmField
    val descriptor: ClassDescriptor = ClassDescriptor(
        targetClass = SemanticsParams::class.java,
        annotations = arrayOf(
            io.sentry.internal.debugmeta.c_2(ParameterizedTypeDescriptor::class.java, 18, emptyMap()),
        ),
        properties = arrayOf(
            PropertyDescriptor(
                name = "contentType",
                visibility = Visibility.PUBLIC,
                annotations = arrayOf(
                    io.sentry.internal.debugmeta.c_2(PropertyAnnotation::class.java, 18, emptyMap()),
                ),
                type = TypeFactory.nullableStringType,
                index = 0,
                accessor = this,
            ),
        ),
        propertyFlags = arrayOf(
            PropertyFlags(16),
            PropertyFlags(16),
            PropertyFlags(16),
            PropertyFlags(16),
            PropertyFlags(16),
        ),
    )
}
