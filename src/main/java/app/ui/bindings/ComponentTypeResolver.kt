/*
 * Maps a small integer id to a Kotlin KType, so a caller can hold a cheap function object and
 * build the reflected type only when it invokes it. The companion creates one shared instance for
 * each id from 0 to 29, and each instance's invoke switches on its id to pick the type. The id is
 * the only key and nothing checks its range, so any id without its own case gets the
 * ComposeFunctionHolder type of the else branch.
 */
package app.ui.bindings

import composition.ComposeFunctionHolderMarker
import expo.modules.kotlin.views.ComposeFunctionHolder
import expo.modules.ui.HostView
import expo.modules.ui.LazyColumnView
import expo.modules.ui.LazyRowView
import expo.modules.ui.PlainTooltipView
import expo.modules.ui.RNHostView
import expo.modules.ui.RichTooltipView
import expo.modules.ui.SlotView
import expo.modules.ui.SnackbarShowOptions
import expo.modules.ui.SnackbarView
import expo.modules.ui.colors.MaterialColorsOptions
import expo.modules.ui.icon.IconView
import expo.modules.ui.image.ImageView
import expo.modules.ui.state.ObservableState
import expo.modules.ui.state.WorkletCallback
import expo.modules.ui.textfield.InnerTextFieldView
import expo.modules.ui.textfield.PlaceholderView
import kotlin.reflect.KType
import kotlin.reflect.typeOf

/**
 * Lazily resolves one of the component and prop types, picked by [id].
 */
public class ComponentTypeResolver(
    @JvmField public val id: Int,
) : () -> KType {
    /**
     * Builds a fresh KType on every call instead of caching one. Because typeOf is reified, the
     * result keeps nullability and type arguments, so id 24 and id 0 give different KTypes even
     * though both name WorkletCallback. For example, ComponentTypeResolver(16)() and
     * ComponentTypeResolver(18)() both return the KType of Int.
     */
    override fun invoke(): KType =
        when (id) {
            // Ids 0 to 13 each resolve a plain non-null class type.
            0 -> typeOf<WorkletCallback>()
            1 -> typeOf<ObservableState>()
            2 -> typeOf<HostView>()
            3 -> typeOf<RNHostView>()
            4 -> typeOf<SlotView>()
            5 -> typeOf<ImageView>()
            6 -> typeOf<InnerTextFieldView>()
            7 -> typeOf<PlaceholderView>()
            8 -> typeOf<IconView>()
            9 -> typeOf<LazyColumnView>()
            10 -> typeOf<LazyRowView>()
            11 -> typeOf<PlainTooltipView>()
            12 -> typeOf<RichTooltipView>()
            13 -> typeOf<SnackbarView>()
            // The trailing ? makes the resulting KType report isMarkedNullable as true, so it does
            // not equal the KType of the non-null MaterialColorsOptions.
            14 -> typeOf<MaterialColorsOptions?>()
            // The ComposeFunctionHolderMarker argument is kept in the KType's arguments. Ids 17,
            // 25 and 27 and the else branch produce an equal type.
            15 -> typeOf<ComposeFunctionHolder<ComposeFunctionHolderMarker>>()
            16 -> typeOf<Int>()
            17 -> typeOf<ComposeFunctionHolder<ComposeFunctionHolderMarker>>()
            18 -> typeOf<Int>()
            // Both type arguments are kept, including the nullable value type Any?. Id 22 gives
            // the same type.
            19 -> typeOf<Map<String, Any?>>()
            20 -> typeOf<ObservableState>()
            21 -> typeOf<ObservableState>()
            22 -> typeOf<Map<String, Any?>>()
            23 -> typeOf<ObservableState>()
            24 -> typeOf<WorkletCallback?>()
            25 -> typeOf<ComposeFunctionHolder<ComposeFunctionHolderMarker>>()
            26 -> typeOf<SnackbarShowOptions>()
            27 -> typeOf<ComposeFunctionHolder<ComposeFunctionHolderMarker>>()
            28 -> typeOf<String>()
            else -> typeOf<ComposeFunctionHolder<ComposeFunctionHolderMarker>>()
        }

    /**
     * Each constant wraps one id, and every caller that reads it shares the same instance. The
     * class does not override equals, so two resolvers that yield equal types, such as INT and
     * INT_2, still compare unequal as objects. The numeric suffixes only tell apart constants
     * whose ids resolve to equal types.
     */
    public companion object {
        @JvmField public val WORKLET_CALLBACK: ComponentTypeResolver = ComponentTypeResolver(0)
        @JvmField public val OBSERVABLE_STATE: ComponentTypeResolver = ComponentTypeResolver(1)
        @JvmField public val HOST_VIEW: ComponentTypeResolver = ComponentTypeResolver(2)
        @JvmField public val RN_HOST_VIEW: ComponentTypeResolver = ComponentTypeResolver(3)
        @JvmField public val SLOT_VIEW: ComponentTypeResolver = ComponentTypeResolver(4)
        @JvmField public val IMAGE_VIEW: ComponentTypeResolver = ComponentTypeResolver(5)
        @JvmField public val INNER_TEXT_FIELD_VIEW: ComponentTypeResolver = ComponentTypeResolver(6)
        @JvmField public val PLACEHOLDER_VIEW: ComponentTypeResolver = ComponentTypeResolver(7)
        @JvmField public val ICON_VIEW: ComponentTypeResolver = ComponentTypeResolver(8)
        @JvmField public val LAZY_COLUMN_VIEW: ComponentTypeResolver = ComponentTypeResolver(9)
        @JvmField public val LAZY_ROW_VIEW: ComponentTypeResolver = ComponentTypeResolver(10)
        @JvmField public val PLAIN_TOOLTIP_VIEW: ComponentTypeResolver = ComponentTypeResolver(11)
        @JvmField public val RICH_TOOLTIP_VIEW: ComponentTypeResolver = ComponentTypeResolver(12)
        @JvmField public val SNACKBAR_VIEW: ComponentTypeResolver = ComponentTypeResolver(13)
        @JvmField public val NULLABLE_MATERIAL_COLORS_OPTIONS: ComponentTypeResolver = ComponentTypeResolver(14)
        @JvmField public val COMPOSE_FUNCTION_HOLDER: ComponentTypeResolver = ComponentTypeResolver(15)
        @JvmField public val INT: ComponentTypeResolver = ComponentTypeResolver(16)
        @JvmField public val COMPOSE_FUNCTION_HOLDER_2: ComponentTypeResolver = ComponentTypeResolver(17)
        @JvmField public val INT_2: ComponentTypeResolver = ComponentTypeResolver(18)
        @JvmField public val STRING_MAP: ComponentTypeResolver = ComponentTypeResolver(19)
        @JvmField public val OBSERVABLE_STATE_2: ComponentTypeResolver = ComponentTypeResolver(20)
        @JvmField public val OBSERVABLE_STATE_3: ComponentTypeResolver = ComponentTypeResolver(21)
        @JvmField public val STRING_MAP_2: ComponentTypeResolver = ComponentTypeResolver(22)
        @JvmField public val OBSERVABLE_STATE_4: ComponentTypeResolver = ComponentTypeResolver(23)
        @JvmField public val NULLABLE_WORKLET_CALLBACK: ComponentTypeResolver = ComponentTypeResolver(24)
        @JvmField public val COMPOSE_FUNCTION_HOLDER_3: ComponentTypeResolver = ComponentTypeResolver(25)
        @JvmField public val SNACKBAR_SHOW_OPTIONS: ComponentTypeResolver = ComponentTypeResolver(26)
        @JvmField public val COMPOSE_FUNCTION_HOLDER_4: ComponentTypeResolver = ComponentTypeResolver(27)
        @JvmField public val STRING: ComponentTypeResolver = ComponentTypeResolver(28)
        /**
         * Id 29 has no case of its own in invoke and resolves through the else branch.
         */
        @JvmField public val COMPOSE_FUNCTION_HOLDER_5: ComponentTypeResolver = ComponentTypeResolver(29)
    }
}
