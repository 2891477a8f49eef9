/*
 * Describes the three properties of PullToRefreshIndicatorProps and reads or writes them by
 * position. The companion builds one ClassDescriptor that gives each property its name, declared
 * type and index: two nullable Color values at 0 and 1, and a list of string-keyed maps at 2.
 * Those indexes are the branches of __pika$PropertyGet and __pika$PropertySet. A caller finds a
 * property through the descriptor and then hands its index to this accessor, so the descriptor
 * indexes and both when blocks have to be changed together.
 */
package app.ui.bindings

import android.graphics.Color
import defaults.EmptyArguments
import expo.modules.ui.PullToRefreshIndicatorProps
import fields.PropertyAnnotation
import flags.PropertyFlags
import io.sentry.internal.debugmeta.c_2
import metadata.ClassDescriptor
import metadata.PropertyAccessor
import metadata.PropertyDescriptor
import metadata.TypeFactory
import metadata.Visibility
import records.ClassAnnotation
import util.ListUtils

/**
 * Property metadata and index-based property access for [PullToRefreshIndicatorProps].
 */
class PullToRefreshIndicatorPropsAccessor : PropertyAccessor {
    companion object {
        // All property descriptors share a single accessor instance.
        @JvmField
        val descriptor: ClassDescriptor =
            PullToRefreshIndicatorPropsAccessor().let { accessor ->
                ClassDescriptor(
                    PullToRefreshIndicatorProps::class.java,
                    arrayOf(
                        c_2(
                            ClassAnnotation::class.java,
                            18,
                            EmptyArguments.INSTANCE
                        )
                    ),
                    arrayOf(
                        PropertyDescriptor(
                            "color",
                            Visibility.PUBLIC,
                            arrayOf(
                                c_2(
                                    PropertyAnnotation::class.java,
                                    18,
                                    EmptyArguments.INSTANCE
                                )
                            ),
                            TypeFactory.create(Color::class.java, true, null),
                            0,
                            accessor
                        ),
                        PropertyDescriptor(
                            "containerColor",
                            Visibility.PUBLIC,
                            arrayOf(
                                c_2(
                                    PropertyAnnotation::class.java,
                                    18,
                                    EmptyArguments.INSTANCE
                                )
                            ),
                            TypeFactory.create(Color::class.java, true, null),
                            1,
                            accessor
                        ),
                        PropertyDescriptor(
                            "modifiers",
                            Visibility.PUBLIC,
                            arrayOf(
                                c_2(
                                    PropertyAnnotation::class.java,
                                    18,
                                    EmptyArguments.INSTANCE
                                )
                            ),
                            TypeFactory.createParameterized(
                                MutableList::class.java,
                                false,
                                ListUtils.listOf(
                                    arrayOf(
                                        TypeFactory.createParameterized(
                                            MutableMap::class.java,
                                            false,
                                            ListUtils.listOf(
                                                arrayOf(
                                                    TypeFactory.STRING,
                                                    TypeFactory.create(Any::class.java, true, null)
                                                )
                                            )
                                        )
                                    )
                                )
                            ),
                            2,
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
                        PropertyFlags(16)
                    )
                )
            }
    }

    /**
     * Returns the property at the given index as Any?, and either color may come back null,
     * matching its nullable descriptor type. Passing an object of another class throws
     * ClassCastException, and an index such as 3 throws IndexOutOfBoundsException with the message
     * "3".
     */
    override fun `__pika$PropertyGet`(
        `object`: Any?,
        index: Int
    ): Any? =
        when (index) {
            0 -> (`object` as PullToRefreshIndicatorProps).color
            1 -> (`object` as PullToRefreshIndicatorProps).containerColor
            2 -> (`object` as PullToRefreshIndicatorProps).modifiers
            else -> throw IndexOutOfBoundsException(index.toString())
        }

    /**
     * Indexes 0 and 1 accept null or an android.graphics.Color instance, and any other value
     * throws ClassCastException. For index 2 the cast checks only that the value is a
     * java.util.List, because generic arguments are erased. A list whose elements are not maps is
     * therefore stored as it is, and null is rejected because the list type is non-null.
     */
    override fun `__pika$PropertySet`(
        `object`: Any?,
        index: Int,
        `value`: Any?
    ) {
        when (index) {
            0 -> (`object` as PullToRefreshIndicatorProps).color = `value` as Color?
            1 -> (`object` as PullToRefreshIndicatorProps).containerColor = `value` as Color?
            2 -> (`object` as PullToRefreshIndicatorProps).modifiers = `value` as MutableList<MutableMap<String, Any?>>
            else -> throw IndexOutOfBoundsException(index.toString())
        }
    }
}
