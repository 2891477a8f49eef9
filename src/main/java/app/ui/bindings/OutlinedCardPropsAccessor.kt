/*
 * Gives index-based access to the four properties of OutlinedCardProps: colors, elevation, border
 * and modifiers. colors and border are described with CardColorsAccessor.descriptor and
 * CardBorderAccessor.descriptor, so building this descriptor reads those objects' descriptors and
 * links nested metadata. The getter and setter map positions 0..3 to the fields, and those
 * positions must match the descriptor.
 */
package app.ui.bindings

import app.annotation.AnnotationKind
import app.compose.ComposableScope
import app.flags.PropertyFlags
import app.metadata.ClassDescriptor
import app.metadata.Defaults
import app.metadata.PropertyAccessor
import app.metadata.PropertyDescriptor
import app.metadata.TypeFactory
import app.metadata.TypeInfo
import app.metadata.Visibility
import app.util.ArrayUtils
import expo.modules.ui.CardBorder
import expo.modules.ui.CardColors
import expo.modules.ui.OutlinedCardProps
import io.sentry.internal.debugmeta.c_2

object OutlinedCardPropsAccessor : PropertyAccessor {
  /**
   * colors is declared non-null while border is declared nullable, and elevation uses the nullable
   * float type. These match the casts in the setter: only positions 1 and 2 accept null.
   */
  @JvmField
  val descriptor = ClassDescriptor(
    OutlinedCardProps::class.java,
    arrayOf(c_2(ComposableScope::class.java, 18, AnnotationKind.ANNOTATION_CLASS)),
    arrayOf(
      PropertyDescriptor(
        "colors",
        Visibility.PUBLIC,
        Defaults.EmptyAnnotations,
        TypeFactory.of(CardColors::class.java, false, CardColorsAccessor.descriptor),
        0,
        this
      ),
      PropertyDescriptor(
        "elevation",
        Visibility.PUBLIC,
        Defaults.EmptyAnnotations,
        TypeFactory.NullableFloatType,
        1,
        this
      ),
      PropertyDescriptor(
        "border",
        Visibility.PUBLIC,
        Defaults.EmptyAnnotations,
        TypeFactory.of(CardBorder::class.java, true, CardBorderAccessor.descriptor),
        2,
        this
      ),
      PropertyDescriptor(
        "modifiers",
        Visibility.PUBLIC,
        Defaults.EmptyAnnotations,
        TypeFactory.generic(
          List::class.java,
          false,
          ArrayUtils.asList(
            arrayOf<TypeInfo>(
              TypeFactory.generic(
                Map::class.java,
                false,
                ArrayUtils.asList(arrayOf<TypeInfo>(TypeFactory.StringType, TypeFactory.of(Any::class.java, true, null)))
              )
            )
          )
        ),
        3,
        this
      )
    ),
    arrayOf(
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

  /**
   * The receiver must be OutlinedCardProps, and any index outside 0..3 throws
   * IndexOutOfBoundsException.
   */
  override fun `__pika$PropertyGet`(receiver: Any?, index: Int): Any? = when (index) {
    0 -> (receiver as OutlinedCardProps).colors
    1 -> (receiver as OutlinedCardProps).elevation
    2 -> (receiver as OutlinedCardProps).border
    3 -> (receiver as OutlinedCardProps).modifiers
    else -> throw IndexOutOfBoundsException(index.toString())
  }

  /**
   * Writing null at position 0 fails the non-null CardColors cast, so colors can never be cleared
   * through this path.
   */
  override fun `__pika$PropertySet`(receiver: Any?, index: Int, value: Any?) {
    when (index) {
      // Writing null at position 1 stores a null elevation, while a Double value fails the Float
      // cast.
      0 -> (receiver as OutlinedCardProps).colors = value as CardColors
      1 -> (receiver as OutlinedCardProps).elevation = value as Float?
      2 -> (receiver as OutlinedCardProps).border = value as CardBorder?
      3 -> (receiver as OutlinedCardProps).modifiers = value as List<Map<String, Any?>>
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }
}
