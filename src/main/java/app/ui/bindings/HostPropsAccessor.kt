/*
 * Describes the seven properties of HostProps and reads or writes them by position, where every
 * property is a Compose MutableState wrapper rather than a plain value. The companion builds a
 * single ClassDescriptor whose entries record each name, the parameterized MutableState type with
 * its element type, and an index from 0 to 6. That index matches the branches of
 * __pika$PropertyGet and __pika$PropertySet. Callers move whole state holders in and out, and
 * reading or changing the current value goes through the returned MutableState's value. Unlike the
 * other accessors in this package, these properties carry no annotations.
 */
package app.ui.bindings

import android.graphics.Color
import androidx.compose.runtime.MutableState
import defaults.EmptyArguments
import expo.modules.ui.ExpoColorScheme
import expo.modules.ui.ExpoLayoutDirection
import expo.modules.ui.HostProps
import flags.PropertyFlags
import io.sentry.internal.debugmeta.c_2
import metadata.ClassDescriptor
import metadata.EmptyAnnotations
import metadata.PropertyAccessor
import metadata.PropertyDescriptor
import metadata.TypeFactory
import metadata.Visibility
import util.ListUtils
import views.ComposableScope

/**
 * Property metadata and index-based property access for [HostProps], whose
 * properties are all held in [MutableState] wrappers.
 */
class HostPropsAccessor : PropertyAccessor {
    /**
     * Each type argument repeats the nullability of the setter's cast. ExpoColorScheme and Color
     * are created with true and cast to nullable, and ExpoLayoutDirection is created with false
     * and cast to non-null. The two matchContents properties use the nullable boolean type, while
     * the other two flags use the plain one.
     */
    companion object {
        // All property descriptors share a single accessor instance.
        @JvmField
        val descriptor: ClassDescriptor =
            HostPropsAccessor().let { accessor ->
                ClassDescriptor(
                    HostProps::class.java,
                    arrayOf(
                        c_2(
                            ComposableScope::class.java,
                            18,
                            EmptyArguments.INSTANCE
                        )
                    ),
                    arrayOf(
                        PropertyDescriptor("colorScheme", Visibility.PUBLIC, EmptyAnnotations.NONE, TypeFactory.createParameterized(MutableState::class.java, false, ListUtils.listOf(arrayOf(TypeFactory.create(ExpoColorScheme::class.java, true, null)))), 0, accessor),
                        PropertyDescriptor("seedColor", Visibility.PUBLIC, EmptyAnnotations.NONE, TypeFactory.createParameterized(MutableState::class.java, false, ListUtils.listOf(arrayOf(TypeFactory.create(Color::class.java, true, null)))), 1, accessor),
                        PropertyDescriptor("layoutDirection", Visibility.PUBLIC, EmptyAnnotations.NONE, TypeFactory.createParameterized(MutableState::class.java, false, ListUtils.listOf(arrayOf(TypeFactory.create(ExpoLayoutDirection::class.java, false, null)))), 2, accessor),
                        PropertyDescriptor("useViewportSizeMeasurement", Visibility.PUBLIC, EmptyAnnotations.NONE, TypeFactory.createParameterized(MutableState::class.java, false, ListUtils.listOf(arrayOf(TypeFactory.BOOLEAN))), 3, accessor),
                        PropertyDescriptor("ignoreSafeAreaKeyboardInsets", Visibility.PUBLIC, EmptyAnnotations.NONE, TypeFactory.createParameterized(MutableState::class.java, false, ListUtils.listOf(arrayOf(TypeFactory.BOOLEAN))), 4, accessor),
                        PropertyDescriptor("matchContentsHorizontal", Visibility.PUBLIC, EmptyAnnotations.NONE, TypeFactory.createParameterized(MutableState::class.java, false, ListUtils.listOf(arrayOf(TypeFactory.NULLABLE_BOOLEAN))), 5, accessor),
                        PropertyDescriptor("matchContentsVertical", Visibility.PUBLIC, EmptyAnnotations.NONE, TypeFactory.createParameterized(MutableState::class.java, false, ListUtils.listOf(arrayOf(TypeFactory.NULLABLE_BOOLEAN))), 6, accessor)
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
                        PropertyFlags(16),
                        PropertyFlags(16),
                        PropertyFlags(16)
                    )
                )
            }
    }

    /**
     * Returns the MutableState object itself, not its current value, so a caller that wants the
     * Boolean behind index 3 must read value on the result. A non-HostProps object throws
     * ClassCastException, and an index outside 0..6 throws IndexOutOfBoundsException carrying the
     * index.
     */
    override fun `__pika$PropertyGet`(
        `object`: Any?,
        index: Int
    ): Any? =
        when (index) {
            0 -> (`object` as HostProps).colorScheme
            1 -> (`object` as HostProps).seedColor
            2 -> (`object` as HostProps).layoutDirection
            3 -> (`object` as HostProps).useViewportSizeMeasurement
            4 -> (`object` as HostProps).ignoreSafeAreaKeyboardInsets
            5 -> (`object` as HostProps).matchContentsHorizontal
            6 -> (`object` as HostProps).matchContentsVertical
            else -> throw IndexOutOfBoundsException(index.toString())
        }

    /**
     * Replaces the whole state holder at the index instead of writing into the existing one, so
     * anyone still holding the previous MutableState keeps that old object. The generic casts are
     * unchecked, because at runtime only the MutableState class is verified. The element type of
     * the passed state, such as Boolean for index 3, is never checked here.
     */
    override fun `__pika$PropertySet`(
        `object`: Any?,
        index: Int,
        `value`: Any?
    ) {
        when (index) {
            0 -> (`object` as HostProps).colorScheme = `value` as MutableState<ExpoColorScheme?>
            1 -> (`object` as HostProps).seedColor = `value` as MutableState<Color?>
            2 -> (`object` as HostProps).layoutDirection = `value` as MutableState<ExpoLayoutDirection>
            3 -> (`object` as HostProps).useViewportSizeMeasurement = `value` as MutableState<Boolean>
            4 -> (`object` as HostProps).ignoreSafeAreaKeyboardInsets = `value` as MutableState<Boolean>
            5 -> (`object` as HostProps).matchContentsHorizontal = `value` as MutableState<Boolean?>
            6 -> (`object` as HostProps).matchContentsVertical = `value` as MutableState<Boolean?>
            else -> throw IndexOutOfBoundsException(index.toString())
        }
    }
}
