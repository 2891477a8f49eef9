/*
 * Describes the single Float property fraction of FillMaxHeightParams at index 0 and gets or sets
 * it by that index. The descriptor names this object as accessor, so callers pass the descriptor's
 * index back to the methods below.
 */
package app.ui.bindings

import arguments.NoArguments
import expo.modules.ui.FillMaxHeightParams
import fields.PropertyAnnotation
import introspection.ClassDescriptor
import introspection.PropertyAccessor
import introspection.PropertyDescriptor
import introspection.TypeFactory
import introspection.Visibility
import io.sentry.internal.debugmeta.c_2
import metadata.PropertyFlags
import records.ClassAnnotation

// Describes FillMaxHeightParams' properties and reads or writes them by index.
object FillMaxHeightParamsBindings : PropertyAccessor {

    @JvmField
    val descriptor = ClassDescriptor(
        type = FillMaxHeightParams::class.java,
        annotations = arrayOf(c_2(ClassAnnotation::class.java, 18, NoArguments)),
        properties = arrayOf(
            PropertyDescriptor(
                name = "fraction",
                visibility = Visibility.PUBLIC,
                annotations = arrayOf(c_2(PropertyAnnotation::class.java, 18, NoArguments)),
                propertyType = TypeFactory.FLOAT,
                index = 0,
                accessor = this@FillMaxHeightParamsBindings
            )
        ),
        propertyFlags = arrayOf(PropertyFlags(16), PropertyFlags(16), PropertyFlags(16), PropertyFlags(16), PropertyFlags(16))
    )

    /**
     * Only index 0 is valid; any other index throws IndexOutOfBoundsException. A null obj, or one
     * that is not a FillMaxHeightParams, fails the cast.
     */
    override fun `__pika$PropertyGet`(obj: Any?, index: Int): Any? = when (index) {
        
            0 -> (obj as FillMaxHeightParams).fraction
        
        else -> throw IndexOutOfBoundsException(index.toString())
    }

    /**
     * The cast to non-null Float rejects null and does not convert other numbers, so a Double 0.5
     * throws while 0.5f is stored.
     */
    override fun `__pika$PropertySet`(obj: Any, index: Int, value: Any?) {
        when (index) {
            
            0 -> (obj as FillMaxHeightParams).fraction = value as Float
            
            else -> throw IndexOutOfBoundsException(index.toString())
        }
    }
}
