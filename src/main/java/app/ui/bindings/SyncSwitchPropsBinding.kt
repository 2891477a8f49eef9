/*
 * Describes SyncSwitchProps for index-based access: isOn as a nullable ObservableState,
 * onCheckedChangeSync as a nullable WorkletCallback, enabled as a Boolean and modifiers as a list
 * of maps. init builds the ClassDescriptor with the ComposableScope class annotation. The get and
 * set overrides use indexes 0 to 3, matching each PropertyDescriptor.
 */
package app.ui.bindings

import expo.modules.ui.SyncSwitchProps
import expo.modules.ui.state.ObservableState
import expo.modules.ui.state.WorkletCallback
import introspection.Annotations
import introspection.ClassDescriptor
import introspection.PropertyAccessor
import introspection.PropertyDescriptor
import introspection.TypeFactory
import introspection.Visibility
import io.sentry.internal.debugmeta.c_2
import metadata.PropertyFlags
import views.ComposableScope

object SyncSwitchPropsBinding : PropertyAccessor {
    @JvmField
    val descriptor: ClassDescriptor

    init {
        val annotations = arrayOf(
            c_2(ComposableScope::class.java, 18, Zd.v_2.a),
        )
        // The true flag passed to classType for isOn and onCheckedChangeSync matches the nullable
        // casts in the setter, while enabled and modifiers stay non-null. Neither class type
        // supplies a nested descriptor.
        val props = arrayOf(
            PropertyDescriptor(
                name = "isOn",
                visibility = Visibility.PUBLIC,
                annotations = Annotations.EMPTY,
                type = TypeFactory.classType(ObservableState::class.java, true, null),
                propertyAccessor = this,
                index = 0,
            ),
            PropertyDescriptor(
                name = "onCheckedChangeSync",
                visibility = Visibility.PUBLIC,
                annotations = Annotations.EMPTY,
                type = TypeFactory.classType(WorkletCallback::class.java, true, null),
                propertyAccessor = this,
                index = 1,
            ),
            PropertyDescriptor(
                name = "enabled",
                visibility = Visibility.PUBLIC,
                annotations = Annotations.EMPTY,
                type = TypeFactory.BOOLEAN,
                propertyAccessor = this,
                index = 2,
            ),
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
                index = 3,
            ),
        )
        // Eight PropertyFlags entries, each with flags 16, are created no matter how many
        // properties are listed above.
        val kotlinProperties = Array<PropertyFlags>(8) {
            PropertyFlags(
                flags = 16,
            )
        }
        descriptor = ClassDescriptor(
            type = SyncSwitchProps::class.java,
            annotations = annotations,
            properties = props,
            kotlinProperties = kotlinProperties,
        )
    }

    /**
     * Values are returned as stored, so isOn or onCheckedChangeSync may be null. Any index outside
     * 0 to 3 throws IndexOutOfBoundsException with the index as text.
     */
    override fun `__pika$PropertyGet`(obj: Any?, index: Int): Any? {
        return when (index) {
            0 -> (obj as SyncSwitchProps).isOn
            1 -> (obj as SyncSwitchProps).onCheckedChangeSync
            2 -> (obj as SyncSwitchProps).enabled
            3 -> (obj as SyncSwitchProps).modifiers
            else -> throw IndexOutOfBoundsException(index.toString())
        }
    }

    override fun `__pika$PropertySet`(obj: Any?, index: Int, value: Any?) {
        when (index) {
            // Passing null for index 0 or 1 clears that property, but null for enabled fails the
            // non-null Boolean cast and throws.
            0 -> (obj as SyncSwitchProps).isOn = value as ObservableState?
            1 -> (obj as SyncSwitchProps).onCheckedChangeSync = value as WorkletCallback?
            2 -> (obj as SyncSwitchProps).enabled = value as Boolean
            // Because of erasure, only the List itself is checked here; the types of its maps and
            // their entries are not verified by this cast.
            3 -> (obj as SyncSwitchProps).modifiers = value as List<Map<String, Any?>>
            else -> throw IndexOutOfBoundsException(index.toString())
        }
    }
}
