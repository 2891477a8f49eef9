/*
 * Publishes a descriptor of the four nullable Color fields of AlertDialogColors and serves reads
 * and writes of those fields by numeric index. Each PropertyDescriptor carries its index and names
 * this object as its accessor, so a caller holding a descriptor passes that index back into the
 * get or set method below. The index order in the descriptor and the branches of both when
 * expressions must stay identical; reordering one without the other would read or write the wrong
 * color.
 */
package app.ui.bindings

import android.graphics.Color
import arguments.NoArguments
import expo.modules.ui.AlertDialogColors
import fields.PropertyAnnotation
import introspection.ClassDescriptor
import introspection.PropertyAccessor
import introspection.PropertyDescriptor
import introspection.TypeFactory
import introspection.Visibility
import io.sentry.internal.debugmeta.c_2
import metadata.PropertyFlags
import records.ClassAnnotation

// Describes AlertDialogColors' properties and reads or writes them by index.
object AlertDialogColorsBindings : PropertyAccessor {

    @JvmField
    val descriptor = ClassDescriptor(
        type = AlertDialogColors::class.java,
        annotations = arrayOf(c_2(ClassAnnotation::class.java, 18, NoArguments)),
        properties = arrayOf(
            PropertyDescriptor(
                name = "containerColor",
                visibility = Visibility.PUBLIC,
                annotations = arrayOf(c_2(PropertyAnnotation::class.java, 18, NoArguments)),
                propertyType = TypeFactory.classType(Color::class.java,
                    nullable = true,
                    typeArguments = null
                ),
                index = 0,
                accessor = this@AlertDialogColorsBindings
            ),
            PropertyDescriptor(
                name = "iconContentColor",
                visibility = Visibility.PUBLIC,
                annotations = arrayOf(c_2(PropertyAnnotation::class.java, 18, NoArguments)),
                propertyType = TypeFactory.classType(Color::class.java,
                    nullable = true,
                    typeArguments = null
                ),
                index = 1,
                accessor = this@AlertDialogColorsBindings
            ),
            PropertyDescriptor(
                name = "titleContentColor",
                visibility = Visibility.PUBLIC,
                annotations = arrayOf(c_2(PropertyAnnotation::class.java, 18, NoArguments)),
                propertyType = TypeFactory.classType(Color::class.java,
                    nullable = true,
                    typeArguments = null
                ),
                index = 2,
                accessor = this@AlertDialogColorsBindings
            ),
            PropertyDescriptor(
                name = "textContentColor",
                visibility = Visibility.PUBLIC,
                annotations = arrayOf(c_2(PropertyAnnotation::class.java, 18, NoArguments)),
                propertyType = TypeFactory.classType(Color::class.java,
                    nullable = true,
                    typeArguments = null
                ),
                index = 3,
                accessor = this@AlertDialogColorsBindings
            )
        ),
        propertyFlags = arrayOf(PropertyFlags(16), PropertyFlags(16), PropertyFlags(16), PropertyFlags(16), PropertyFlags(16), PropertyFlags(16), PropertyFlags(16), PropertyFlags(16))
    )

    /**
     * Casts obj to AlertDialogColors on every branch, so a null obj or an object of another type
     * fails the cast instead of returning null. An index outside 0 to 3 throws
     * IndexOutOfBoundsException whose message is the index, so 4 gives "4".
     */
    override fun `__pika$PropertyGet`(obj: Any?, index: Int): Any? = when (index) {
        
            0 -> (obj as AlertDialogColors).containerColor
        
            1 -> (obj as AlertDialogColors).iconContentColor
        
            2 -> (obj as AlertDialogColors).titleContentColor
        
            3 -> (obj as AlertDialogColors).textContentColor
        
        else -> throw IndexOutOfBoundsException(index.toString())
    }

    /**
     * Because each cast is to Color?, passing null clears the chosen color. A value of another
     * type throws ClassCastException before any field is written, which leaves the object as it
     * was.
     */
    override fun `__pika$PropertySet`(obj: Any, index: Int, value: Any?) {
        when (index) {
            
            0 -> (obj as AlertDialogColors).containerColor = value as Color?
            
            1 -> (obj as AlertDialogColors).iconContentColor = value as Color?
            
            2 -> (obj as AlertDialogColors).titleContentColor = value as Color?
            
            3 -> (obj as AlertDialogColors).textContentColor = value as Color?
            
            else -> throw IndexOutOfBoundsException(index.toString())
        }
    }
}
