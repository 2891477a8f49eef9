/*
 * Describes the five properties of EnterTransitionRecord for a metadata system and reads or writes
 * them by position. The companion builds one ClassDescriptor when the class is first loaded. It
 * pairs each property name with its declared type and an index from 0 to 4, and those same indexes
 * are the branches of __pika$PropertyGet and __pika$PropertySet. A caller therefore looks a
 * property up in the descriptor and passes its index back to this accessor. Adding, removing or
 * reordering a property means changing the descriptor index and both when blocks together.
 */
package app.ui.bindings

import defaults.EmptyArguments
import expo.modules.ui.EnterTransitionRecord
import expo.modules.ui.EnterTransitionType
import fields.PropertyAnnotation
import flags.PropertyFlags
import io.sentry.internal.debugmeta.c_2
import metadata.ClassDescriptor
import metadata.PropertyAccessor
import metadata.PropertyDescriptor
import metadata.TypeFactory
import metadata.Visibility
import records.ClassAnnotation

/**
 * Property metadata and index-based property access for [EnterTransitionRecord].
 */
class EnterTransitionRecordAccessor : PropertyAccessor {
    companion object {
        // All property descriptors share a single accessor instance.
        @JvmField
        val descriptor: ClassDescriptor =
            EnterTransitionRecordAccessor().let { accessor ->
                ClassDescriptor(
                    EnterTransitionRecord::class.java,
                    arrayOf(c_2(ClassAnnotation::class.java, 18, EmptyArguments.INSTANCE)),
                    arrayOf(
                        PropertyDescriptor(
                            "type",
                            Visibility.PUBLIC,
                            arrayOf(c_2(PropertyAnnotation::class.java, 18, EmptyArguments.INSTANCE)),
                            TypeFactory.create(EnterTransitionType::class.java, false, null),
                            0,
                            accessor
                        ),
                        PropertyDescriptor(
                            "initialAlpha",
                            Visibility.PUBLIC,
                            arrayOf(c_2(PropertyAnnotation::class.java, 18, EmptyArguments.INSTANCE)),
                            TypeFactory.NULLABLE_FLOAT,
                            1,
                            accessor
                        ),
                        PropertyDescriptor(
                            "initialOffsetX",
                            Visibility.PUBLIC,
                            arrayOf(c_2(PropertyAnnotation::class.java, 18, EmptyArguments.INSTANCE)),
                            TypeFactory.NULLABLE_FLOAT,
                            2,
                            accessor
                        ),
                        PropertyDescriptor(
                            "initialOffsetY",
                            Visibility.PUBLIC,
                            arrayOf(c_2(PropertyAnnotation::class.java, 18, EmptyArguments.INSTANCE)),
                            TypeFactory.NULLABLE_FLOAT,
                            3,
                            accessor
                        ),
                        PropertyDescriptor(
                            "initialScale",
                            Visibility.PUBLIC,
                            arrayOf(c_2(PropertyAnnotation::class.java, 18, EmptyArguments.INSTANCE)),
                            TypeFactory.NULLABLE_FLOAT,
                            4,
                            accessor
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
                        PropertyFlags(16)
                    )
                )
            }
    }

    /**
     * Returns the value at the given descriptor index, boxed as Any?. The receiver is cast on
     * every branch, so an object of another class throws ClassCastException and a null object also
     * throws. An index outside 0..4 throws IndexOutOfBoundsException whose message is the index,
     * so 5 gives "5".
     */
    override fun `__pika$PropertyGet`(
        `object`: Any?,
        index: Int
    ): Any? =
        when (index) {
            0 -> (`object` as EnterTransitionRecord).type
            1 -> (`object` as EnterTransitionRecord).initialAlpha
            2 -> (`object` as EnterTransitionRecord).initialOffsetX
            3 -> (`object` as EnterTransitionRecord).initialOffsetY
            4 -> (`object` as EnterTransitionRecord).initialScale
            else -> throw IndexOutOfBoundsException(index.toString())
        }

    /**
     * Writes the value into the property at the given index, and the value must already be the
     * matching boxed type. Setting index 1 with 0.5f works, but setting it with the Int 1 throws
     * ClassCastException because no numeric conversion happens. Index 0 rejects null because its
     * cast is to the non-null EnterTransitionType, while indexes 1 to 4 accept null.
     */
    override fun `__pika$PropertySet`(
        `object`: Any?,
        index: Int,
        `value`: Any?
    ) {
        when (index) {
            0 -> (`object` as EnterTransitionRecord).type = `value` as EnterTransitionType
            1 -> (`object` as EnterTransitionRecord).initialAlpha = `value` as Float?
            2 -> (`object` as EnterTransitionRecord).initialOffsetX = `value` as Float?
            3 -> (`object` as EnterTransitionRecord).initialOffsetY = `value` as Float?
            4 -> (`object` as EnterTransitionRecord).initialScale = `value` as Float?
            else -> throw IndexOutOfBoundsException(index.toString())
        }
    }
}
