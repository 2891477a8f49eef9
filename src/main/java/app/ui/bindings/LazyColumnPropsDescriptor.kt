/*
 * Maps the four LazyColumnProps props to indexes 0 to 3 for reflective reads and writes. Each prop
 * is a Compose MutableState holding its value, so a set replaces the whole state holder rather
 * than the value inside it. The descriptor records each prop's full generic type, with nullability
 * at every level, and links contentPadding's inner type to ContentPaddingBindings.descriptor.
 */
package app.ui.bindings

import androidx.compose.runtime.MutableState
import descriptors.PropertyFlags
import expo.modules.kotlin.types.Either
import expo.modules.ui.ContentPadding
import expo.modules.ui.LazyColumnProps
import expo.modules.ui.convertibles.HorizontalAlignment
import expo.modules.ui.convertibles.VerticalArrangementCustom
import expo.modules.ui.convertibles.VerticalArrangementDefault
import introspection.ClassDescriptor
import introspection.EmptyAnnotations
import introspection.PropertyAccessor
import introspection.PropertyDescriptor
import introspection.TypeFactory
import introspection.Visibility
import io.sentry.internal.debugmeta.c_2
import views.ComposableScope

object LazyColumnPropsDescriptor : PropertyAccessor {
    /**
     * Returns the MutableState holder itself, not its current value; indexes outside 0..3 throw
     * IndexOutOfBoundsException.
     */
    override fun `__pika$PropertyGet`(instance: Any?, index: Int): Any? = when (index) {
        0 -> (instance as LazyColumnProps).verticalArrangement
        1 -> (instance as LazyColumnProps).horizontalAlignment
        2 -> (instance as LazyColumnProps).contentPadding
        3 -> (instance as LazyColumnProps).modifiers
        else -> throw IndexOutOfBoundsException(index.toString())
    }

    /**
     * These casts to generic MutableState types are unchecked, because type erasure means the JVM
     * only checks that value is a MutableState. A holder with the wrong content type is accepted
     * here and can fail later, where its value is read as the expected type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun `__pika$PropertySet`(instance: Any, index: Int, value: Any?) {
        when (index) {
            0 -> (instance as LazyColumnProps).verticalArrangement = value as MutableState<Either<VerticalArrangementDefault, VerticalArrangementCustom>?>
            1 -> (instance as LazyColumnProps).horizontalAlignment = value as MutableState<HorizontalAlignment?>
            2 -> (instance as LazyColumnProps).contentPadding = value as MutableState<ContentPadding?>
            3 -> (instance as LazyColumnProps).modifiers = value as MutableState<List<Map<String, Any?>>>
            else -> throw IndexOutOfBoundsException(index.toString())
        }
    }

    /**
     * The type trees mirror the property types in LazyColumnProps. For example,
     * verticalArrangement is a non-null MutableState whose value is a nullable Either of non-null
     * VerticalArrangementDefault and VerticalArrangementCustom.
     */
    @JvmField
    val descriptor = ClassDescriptor(
        LazyColumnProps::class.java,
        arrayOf(c_2(ComposableScope::class.java, 18, emptyList())),
        arrayOf(
            PropertyDescriptor("verticalArrangement", Visibility.PUBLIC, EmptyAnnotations.NONE, TypeFactory.genericType(MutableState::class.java, false, listOf(TypeFactory.genericType(Either::class.java, true, listOf(TypeFactory.classType(VerticalArrangementDefault::class.java, false, null), TypeFactory.classType(VerticalArrangementCustom::class.java, false, null))))), 0, LazyColumnPropsDescriptor),
            PropertyDescriptor("horizontalAlignment", Visibility.PUBLIC, EmptyAnnotations.NONE, TypeFactory.genericType(MutableState::class.java, false, listOf(TypeFactory.classType(HorizontalAlignment::class.java, true, null))), 1, LazyColumnPropsDescriptor),
            PropertyDescriptor("contentPadding", Visibility.PUBLIC, EmptyAnnotations.NONE, TypeFactory.genericType(MutableState::class.java, false, listOf(TypeFactory.classType(ContentPadding::class.java, true, ContentPaddingBindings.descriptor))), 2, LazyColumnPropsDescriptor),
            PropertyDescriptor("modifiers", Visibility.PUBLIC, EmptyAnnotations.NONE, TypeFactory.genericType(MutableState::class.java, false, listOf(TypeFactory.genericType(List::class.java, false, listOf(TypeFactory.genericType(Map::class.java, false, listOf(TypeFactory.STRING, TypeFactory.classType(Any::class.java, true, null))))))), 3, LazyColumnPropsDescriptor)
        ),
        Array(8) { PropertyFlags(16) }
    )
}
