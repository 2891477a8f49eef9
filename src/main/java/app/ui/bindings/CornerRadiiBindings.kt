/*
 * Describes the four Float corner radii of CornerRadii and reads or writes each one by index
 * through the when expressions below. Indices run topStart 0, topEnd 1, bottomStart 2 and
 * bottomEnd 3, so both top corners come before both bottom corners rather than going round the
 * shape. Every descriptor names this object as its accessor, and the descriptor order and both
 * when expressions must be kept in step.
 */
package app.ui.bindings

import arguments.NoArguments
import expo.modules.ui.CornerRadii
import fields.PropertyAnnotation
import introspection.ClassDescriptor
import introspection.PropertyAccessor
import introspection.PropertyDescriptor
import introspection.TypeFactory
import introspection.Visibility
import io.sentry.internal.debugmeta.c_2
import metadata.PropertyFlags
import records.ClassAnnotation

// Describes CornerRadii's properties and reads or writes them by index.
object CornerRadiiBindings : PropertyAccessor {

    /**
     * All four properties share TypeFactory.FLOAT, which matches the Float casts in the setter.
     */
    @JvmField
    val descriptor = ClassDescriptor(
        type = CornerRadii::class.java,
        annotations = arrayOf(c_2(ClassAnnotation::class.java, 18, NoArguments)),
        properties = arrayOf(
            PropertyDescriptor(
                name = "topStart",
                visibility = Visibility.PUBLIC,
                annotations = arrayOf(c_2(PropertyAnnotation::class.java, 18, NoArguments)),
                propertyType = TypeFactory.FLOAT,
                index = 0,
                accessor = this@CornerRadiiBindings
            ),
            PropertyDescriptor(
                name = "topEnd",
                visibility = Visibility.PUBLIC,
                annotations = arrayOf(c_2(PropertyAnnotation::class.java, 18, NoArguments)),
                propertyType = TypeFactory.FLOAT,
                index = 1,
                accessor = this@CornerRadiiBindings
            ),
            PropertyDescriptor(
                name = "bottomStart",
                visibility = Visibility.PUBLIC,
                annotations = arrayOf(c_2(PropertyAnnotation::class.java, 18, NoArguments)),
                propertyType = TypeFactory.FLOAT,
                index = 2,
                accessor = this@CornerRadiiBindings
            ),
            PropertyDescriptor(
                name = "bottomEnd",
                visibility = Visibility.PUBLIC,
                annotations = arrayOf(c_2(PropertyAnnotation::class.java, 18, NoArguments)),
                propertyType = TypeFactory.FLOAT,
                index = 3,
                accessor = this@CornerRadiiBindings
            )
        ),
        propertyFlags = arrayOf(PropertyFlags(16), PropertyFlags(16), PropertyFlags(16), PropertyFlags(16), PropertyFlags(16), PropertyFlags(16), PropertyFlags(16), PropertyFlags(16))
    )

    /**
     * Casts obj on every branch, so null or a different class throws. An index outside 0 to 3
     * throws IndexOutOfBoundsException with the index as its message, and index 3 returns
     * bottomEnd boxed as a Float.
     */
    override fun `__pika$PropertyGet`(obj: Any?, index: Int): Any? = when (index) {
        
            0 -> (obj as CornerRadii).topStart
        
            1 -> (obj as CornerRadii).topEnd
        
            2 -> (obj as CornerRadii).bottomStart
        
            3 -> (obj as CornerRadii).bottomEnd
        
        else -> throw IndexOutOfBoundsException(index.toString())
    }

    /**
     * value must already be a boxed Float. 12f is stored, while a Double 12.0, an Int 12 or null
     * throws and nothing is written.
     */
    override fun `__pika$PropertySet`(obj: Any, index: Int, value: Any?) {
        when (index) {
            
            0 -> (obj as CornerRadii).topStart = value as Float
            
            1 -> (obj as CornerRadii).topEnd = value as Float
            
            2 -> (obj as CornerRadii).bottomStart = value as Float
            
            3 -> (obj as CornerRadii).bottomEnd = value as Float
            
            else -> throw IndexOutOfBoundsException(index.toString())
        }
    }
}
