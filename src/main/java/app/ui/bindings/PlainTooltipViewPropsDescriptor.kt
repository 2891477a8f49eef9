/*
 * Provides reflective access to three PlainTooltipViewProps fields, each held in a Compose
 * MutableState. The container and content colours sit at indices 0 and 1, and the modifiers list
 * sits at index 2. The getter returns the MutableState holders themselves, and the setter replaces
 * a whole holder rather than the value inside it. The descriptor records these wrapped types under
 * the same indices.
 */
package app.ui.bindings

import android.graphics.Color
import androidx.compose.runtime.MutableState
import annotationargs.AnnotationArguments
import expo.modules.ui.PlainTooltipViewProps
import flags.PropertyFlags
import io.sentry.internal.debugmeta.c_2
import reflection.ClassDescriptor
import reflection.EmptyAnnotations
import reflection.PropertyAccessor
import reflection.PropertyDescriptor
import reflection.TypeFactory
import reflection.Visibility
import views.ComposableScope

// Reflection metadata and index-based property access for PlainTooltipViewProps.
object PlainTooltipViewPropsDescriptor : PropertyAccessor {
  /**
   * Out-of-range indices, such as 3, throw IndexOutOfBoundsException, and an obj that is not
   * PlainTooltipViewProps fails its cast.
   */
  override fun `__pika$PropertyGet`(obj: Any, index: Int) =
    when (index) {
      0 -> (obj as PlainTooltipViewProps).containerColor
      1 -> (obj as PlainTooltipViewProps).contentColor
      2 -> (obj as PlainTooltipViewProps).modifiers
      else -> throw IndexOutOfBoundsException(index.toString())
    }

  /**
   * Only MutableState is checked at run time, because the Color? and list type arguments are
   * erased. A MutableState holding another type is accepted here and fails only when its value is
   * later used.
   */
  @Suppress("UNCHECKED_CAST")
  override fun `__pika$PropertySet`(obj: Any, index: Int, value: Any?) {
    when (index) {
      // Assigning a new holder means code still keeping the old MutableState no longer sees
      // changes made through this property.
      0 -> (obj as PlainTooltipViewProps).containerColor = value as MutableState<Color?>
      1 -> (obj as PlainTooltipViewProps).contentColor = value as MutableState<Color?>
      // The holder itself must be non-null, so a null value fails every branch here. Only the
      // Color held at indices 0 and 1 may be null.
      2 -> (obj as PlainTooltipViewProps).modifiers = value as MutableState<List<Map<String, Any?>>>
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  /**
   * modifiers is described as MutableState of List of Map, with a String key and nullable Object
   * values, the same shape the setter casts to. The two colour types are built with the nullable
   * flag true, matching Color?.
   */
  @JvmField
  val descriptor: ClassDescriptor = ClassDescriptor(
    clazz = PlainTooltipViewProps::class.java,
    annotations =
    arrayOf(
      c_2(ComposableScope::class.java, 18, AnnotationArguments.DEFAULT)
    ),
    properties =
    kotlin.arrayOf(
      PropertyDescriptor(
        name = "containerColor",
        visibility = Visibility.PUBLIC,
        annotations = EmptyAnnotations.EMPTY,
        type =
        TypeFactory.parameterized(MutableState::class.java, false, listOf(TypeFactory.of(Color::class.java, true, null))),
        index = 0,
        parent = PlainTooltipViewPropsDescriptor
      ),
      PropertyDescriptor(
        name = "contentColor",
        visibility = Visibility.PUBLIC,
        annotations = EmptyAnnotations.EMPTY,
        type =
        TypeFactory.parameterized(MutableState::class.java, false, listOf(TypeFactory.of(Color::class.java, true, null))),
        index = 1,
        parent = PlainTooltipViewPropsDescriptor
      ),
      PropertyDescriptor(
        name = "modifiers",
        visibility = Visibility.PUBLIC,
        annotations = EmptyAnnotations.EMPTY,
        type =
        TypeFactory.parameterized(
          MutableState::class.java,
          false,
          listOf(
            TypeFactory.parameterized(
              List::class.java,
              false,
              listOf(
                TypeFactory.parameterized(
                  Map::class.java,
                  false,
                  listOf(TypeFactory.STRING, TypeFactory.of(Object::class.java, true, null))
                )
              )
            )
          )
        ),
        index = 2,
        parent = PlainTooltipViewPropsDescriptor
      )
    ),
    propertyFlags =
    arrayOf(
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
