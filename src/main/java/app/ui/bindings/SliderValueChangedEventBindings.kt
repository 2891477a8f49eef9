/*
 * Describes the one Float property, value, of SliderValueChangedEvent at index 0 and reads or
 * writes it by index. The descriptor entry names this object as accessor, so a caller passes that
 * index to the getter or setter here.
 */
package app.ui.bindings

import arguments.NoArguments
import expo.modules.ui.SliderValueChangedEvent
import fields.PropertyAnnotation
import introspection.ClassDescriptor
import introspection.PropertyAccessor
import introspection.PropertyDescriptor
import introspection.TypeFactory
import introspection.Visibility
import io.sentry.internal.debugmeta.c_2
import metadata.PropertyFlags
import records.ClassAnnotation

// Describes SliderValueChangedEvent's properties and reads or writes them by index.
object SliderValueChangedEventBindings : PropertyAccessor {

    @JvmField
    val descriptor = ClassDescriptor(
        type = SliderValueChangedEvent::class.java,
        annotations = arrayOf(c_2(ClassAnnotation::class.java, 18, NoArguments)),
        properties = arrayOf(
            PropertyDescriptor(
                name = "value",
                visibility = Visibility.PUBLIC,
                annotations = arrayOf(c_2(PropertyAnnotation::class.java, 18, NoArguments)),
                propertyType = TypeFactory.FLOAT,
                index = 0,
                accessor = this@SliderValueChangedEventBindings
            )
        ),
        propertyFlags = arrayOf(PropertyFlags(16), PropertyFlags(16), PropertyFlags(16), PropertyFlags(16), PropertyFlags(16))
    )

    /**
     * Index 0 returns the value boxed as a Float, and any other index throws
     * IndexOutOfBoundsException. obj must be a SliderValueChangedEvent, or the cast throws.
     */
    override fun `__pika$PropertyGet`(obj: Any?, index: Int): Any? = when (index) {
        
            0 -> (obj as SliderValueChangedEvent).value
        
        else -> throw IndexOutOfBoundsException(index.toString())
    }

    override fun `__pika$PropertySet`(obj: Any, index: Int, value: Any?) {
        when (index) {
            
            // The left-hand value is the event's property, reached through the cast, and the
            // right-hand value is the method parameter. The parameter must be a boxed Float, so
            // null or a Double throws.
            0 -> (obj as SliderValueChangedEvent).value = value as Float
            
            else -> throw IndexOutOfBoundsException(index.toString())
        }
    }
}
