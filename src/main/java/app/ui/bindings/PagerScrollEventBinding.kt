/*
 * Describes HorizontalPagerPageScrollEvent for index-based access, with currentPage as an Int at
 * index 0 and currentPageOffsetFraction as a Float at index 1. init builds the ClassDescriptor
 * with class and per-property annotations. The get and set overrides resolve properties through
 * the same indexes recorded in each PropertyDescriptor.
 */
package app.ui.bindings

import expo.modules.ui.HorizontalPagerPageScrollEvent
import fields.PropertyAnnotation
import introspection.ClassDescriptor
import introspection.PropertyAccessor
import introspection.PropertyDescriptor
import introspection.TypeFactory
import introspection.Visibility
import io.sentry.internal.debugmeta.c_2
import metadata.PropertyFlags
import records.ClassAnnotation

object PagerScrollEventBinding : PropertyAccessor {
    @JvmField
    val descriptor: ClassDescriptor

    init {
        val annotations = arrayOf(
            c_2(ClassAnnotation::class.java, 18, Zd.v_2.a),
        )
        // The order of properties here sets their indexes, and the when branches in both overrides
        // must use the same numbering.
        val props = arrayOf(
            PropertyDescriptor(
                name = "currentPage",
                visibility = Visibility.PUBLIC,
                annotations = arrayOf(
                    c_2(PropertyAnnotation::class.java, 18, Zd.v_2.a),
                ),
                type = TypeFactory.INT,
                propertyAccessor = this,
                index = 0,
            ),
            PropertyDescriptor(
                name = "currentPageOffsetFraction",
                visibility = Visibility.PUBLIC,
                annotations = arrayOf(
                    c_2(PropertyAnnotation::class.java, 18, Zd.v_2.a),
                ),
                type = TypeFactory.FLOAT,
                propertyAccessor = this,
                index = 1,
            ),
        )
        val kotlinProperties = Array<PropertyFlags>(6) {
            PropertyFlags(
                flags = 16,
            )
        }
        descriptor = ClassDescriptor(
            type = HorizontalPagerPageScrollEvent::class.java,
            annotations = annotations,
            properties = props,
            kotlinProperties = kotlinProperties,
        )
    }

    /**
     * Index 1 returns the offset fraction as a boxed Float. Indexes other than 0 and 1 throw
     * IndexOutOfBoundsException with the index as the message.
     */
    override fun `__pika$PropertyGet`(obj: Any?, index: Int): Any? {
        return when (index) {
            0 -> (obj as HorizontalPagerPageScrollEvent).currentPage
            1 -> (obj as HorizontalPagerPageScrollEvent).currentPageOffsetFraction
            else -> throw IndexOutOfBoundsException(index.toString())
        }
    }

    /**
     * The casts to Int and Float are exact and non-null. A null throws NullPointerException, and a
     * Double passed for the fraction throws ClassCastException, both before assignment.
     */
    override fun `__pika$PropertySet`(obj: Any?, index: Int, value: Any?) {
        when (index) {
            0 -> (obj as HorizontalPagerPageScrollEvent).currentPage = value as Int
            1 -> (obj as HorizontalPagerPageScrollEvent).currentPageOffsetFraction = value as Float
            else -> throw IndexOutOfBoundsException(index.toString())
        }
    }
}
