/*
 * Describes the four Int padding edges of ContentPadding, which are start, top, end and bottom at
 * indices 0 to 3, and reads or writes them through a when on that index. The descriptor entries
 * point back to this object as accessor, so a caller takes a property's index from its descriptor
 * and hands it to the getter or setter. The index numbers in the descriptor and in both when
 * expressions have to agree.
 */
package app.ui.bindings

import arguments.NoArguments
import expo.modules.ui.ContentPadding
import fields.PropertyAnnotation
import introspection.ClassDescriptor
import introspection.PropertyAccessor
import introspection.PropertyDescriptor
import introspection.TypeFactory
import introspection.Visibility
import io.sentry.internal.debugmeta.c_2
import metadata.PropertyFlags
import records.ClassAnnotation

// Describes ContentPadding's properties and reads or writes them by index.
object ContentPaddingBindings : PropertyAccessor {

    /**
     * Every property is declared as TypeFactory.INT and carries the same PropertyAnnotation entry.
     */
    @JvmField
    val descriptor = ClassDescriptor(
        type = ContentPadding::class.java,
        annotations = arrayOf(c_2(ClassAnnotation::class.java, 18, NoArguments)),
        properties = arrayOf(
            PropertyDescriptor(
                name = "start",
                visibility = Visibility.PUBLIC,
                annotations = arrayOf(c_2(PropertyAnnotation::class.java, 18, NoArguments)),
                propertyType = TypeFactory.INT,
                index = 0,
                accessor = this@ContentPaddingBindings
            ),
            PropertyDescriptor(
                name = "top",
                visibility = Visibility.PUBLIC,
                annotations = arrayOf(c_2(PropertyAnnotation::class.java, 18, NoArguments)),
                propertyType = TypeFactory.INT,
                index = 1,
                accessor = this@ContentPaddingBindings
            ),
            PropertyDescriptor(
                name = "end",
                visibility = Visibility.PUBLIC,
                annotations = arrayOf(c_2(PropertyAnnotation::class.java, 18, NoArguments)),
                propertyType = TypeFactory.INT,
                index = 2,
                accessor = this@ContentPaddingBindings
            ),
            PropertyDescriptor(
                name = "bottom",
                visibility = Visibility.PUBLIC,
                annotations = arrayOf(c_2(PropertyAnnotation::class.java, 18, NoArguments)),
                propertyType = TypeFactory.INT,
                index = 3,
                accessor = this@ContentPaddingBindings
            )
        ),
        propertyFlags = arrayOf(PropertyFlags(16), PropertyFlags(16), PropertyFlags(16), PropertyFlags(16), PropertyFlags(16), PropertyFlags(16), PropertyFlags(16), PropertyFlags(16))
    )

    /**
     * Returns the Int boxed as Any?. obj is cast on each branch, so null or another type fails,
     * and an index above 3 or below 0 throws IndexOutOfBoundsException.
     */
    override fun `__pika$PropertyGet`(obj: Any?, index: Int): Any? = when (index) {
        
            0 -> (obj as ContentPadding).start
        
            1 -> (obj as ContentPadding).top
        
            2 -> (obj as ContentPadding).end
        
            3 -> (obj as ContentPadding).bottom
        
        else -> throw IndexOutOfBoundsException(index.toString())
    }

    /**
     * The casts are to non-null Int and do no numeric conversion. A boxed Int such as 8 is stored,
     * but null, a Long 8L or a Double 8.0 throws, and the field stays unchanged.
     */
    override fun `__pika$PropertySet`(obj: Any, index: Int, value: Any?) {
        when (index) {
            
            0 -> (obj as ContentPadding).start = value as Int
            
            1 -> (obj as ContentPadding).top = value as Int
            
            2 -> (obj as ContentPadding).end = value as Int
            
            3 -> (obj as ContentPadding).bottom = value as Int
            
            else -> throw IndexOutOfBoundsException(index.toString())
        }
    }
}
