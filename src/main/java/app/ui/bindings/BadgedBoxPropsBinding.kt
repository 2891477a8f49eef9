/*
 * Describes BadgedBoxProps for index-based property access. The init block builds a
 * ClassDescriptor listing one property, modifiers, and the get and set overrides read or write it
 * by the index stored in its PropertyDescriptor. The descriptor names this object as
 * propertyAccessor, so a lookup by index ends in these when branches.
 */
package app.ui.bindings

import expo.modules.ui.BadgedBoxProps
import introspection.Annotations
import introspection.ClassDescriptor
import introspection.PropertyAccessor
import introspection.PropertyDescriptor
import introspection.TypeFactory
import introspection.Visibility
import io.sentry.internal.debugmeta.c_2
import metadata.PropertyFlags
import views.ComposableScope

object BadgedBoxPropsBinding : PropertyAccessor {
    @JvmField
    val descriptor: ClassDescriptor

    init {
        val annotations = arrayOf(
            c_2(ComposableScope::class.java, 18, Zd.v_2.a),
        )
        // modifiers is typed as a non-null List of Map from String to Any; the true flag on Any
        // lines up with the nullable map values.
        val props = arrayOf(
            PropertyDescriptor(
                name = "modifiers",
                visibility = Visibility.PUBLIC,
                annotations = Annotations.EMPTY,
                type = TypeFactory.genericType(
                    MutableList::class.java,
                    false,
                    listOf(
                        TypeFactory.genericType(
                            MutableMap::class.java,
                            false,
                            listOf(
                                TypeFactory.STRING,
                                TypeFactory.classType(Any::class.java, true, null),
                            ),
                        ),
                    ),
                ),
                propertyAccessor = this,
                index = 0,
            ),
        )
        val kotlinProperties = Array<PropertyFlags>(5) {
            PropertyFlags(
                flags = 16,
            )
        }
        descriptor = ClassDescriptor(
            type = BadgedBoxProps::class.java,
            annotations = annotations,
            properties = props,
            kotlinProperties = kotlinProperties,
        )
    }

    /**
     * Index 0 is the only valid slot. Any other index throws IndexOutOfBoundsException carrying
     * the index, and an obj that is not a BadgedBoxProps fails the cast.
     */
    override fun `__pika$PropertyGet`(obj: Any?, index: Int): Any? {
        return when (index) {
            0 -> (obj as BadgedBoxProps).modifiers
            else -> throw IndexOutOfBoundsException(index.toString())
        }
    }

    override fun `__pika$PropertySet`(obj: Any?, index: Int, value: Any?) {
        when (index) {
            // Because of type erasure, this cast only checks that value is a List; the map and
            // element types are not verified.
            0 -> (obj as BadgedBoxProps).modifiers = value as List<Map<String, Any?>>
            else -> throw IndexOutOfBoundsException(index.toString())
        }
    }
}
