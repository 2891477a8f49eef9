/*
 * Gives index-based get and set for the two properties of SelectableParams and a descriptor
 * pairing each property name and type with its index. Each property carries one annotation entry.
 */
package app.ui.bindings

import expo.modules.ui.SelectableParams

object SelectableParamsAccessor : PropertyAccessor {
    /**
     * Index 0 is selected and 1 is role. Any other index throws IndexOutOfBoundsException with the
     * index as its message.
     */
    override fun `__pika$PropertyGet`(target: Any?, index: Int): Any? = when (index) {
        0 -> (target as SelectableParams).selected
        1 -> (target as SelectableParams).role
        else -> throw IndexOutOfBoundsException(index.toString())
    }

    override fun `__pika$PropertySet`(target: Any?, index: Int, value: Any?) {
        when (index) {
            // selected is a non-null Boolean, so null throws NullPointerException and any other
            // type throws ClassCastException. role accepts null.
            0 -> (target as SelectableParams).selected = value as Boolean
            1 -> (target as SelectableParams).role = value as String?
            else -> throw IndexOutOfBoundsException(index.toString())
        }
    }

    /**
     * booleanType for selected matches its non-null setter cast, and nullableStringType for role
     * matches its String? cast.
     */
    @JvmField
    val descriptor: ClassDescriptor = ClassDescriptor(
        targetClass = SelectableParams::class.java,
        annotations = arrayOf(
            io.sentry.internal.debugmeta.c_2(ParameterizedTypeDescriptor::class.java, 18, emptyMap()),
        ),
        properties = arrayOf(
            PropertyDescriptor(
                name = "selected",
                visibility = Visibility.PUBLIC,
                annotations = arrayOf(
                    io.sentry.internal.debugmeta.c_2(PropertyAnnotation::class.java, 18, emptyMap()),
                ),
                type = TypeFactory.booleanType,
                index = 0,
                accessor = this,
            ),
            PropertyDescriptor(
                name = "role",
                visibility = Visibility.PUBLIC,
                annotations = arrayOf(
                    io.sentry.internal.debugmeta.c_2(PropertyAnnotation::class.java, 18, emptyMap()),
                ),
                type = TypeFactory.nullableStringType,
                index = 1,
                accessor = this,
            ),
        ),
        propertyFlags = arrayOf(
            PropertyFlags(16),
            PropertyFlags(16),
            PropertyFlags(16),
            PropertyFlags(16),
            PropertyFlags(16),
            PropertyFlags(16),
        ),
    )
}
