/*
 * Builds a reflection descriptor for TextFieldTextStyleRecord and acts as the accessor that reads
 * and writes its seven properties by integer id. Each PropertyDescriptor holds a name, a type, an
 * id from 0 to 6 and this object as its accessor, so code holding a descriptor passes that id back
 * into the get and set methods below. The ids in the descriptor list must match the branches of
 * both when expressions, or a lookup reads or writes the wrong field.
 */
package textfield

import android.graphics.Color
import annotationargs.AnnotationArguments
import classannotation.ClassAnnotation
import expo.modules.ui.TextAlignType
import expo.modules.ui.TextFontWeight
import expo.modules.ui.textfield.TextFieldTextStyleRecord
import io.sentry.internal.debugmeta.c_2
import propertyannotation.PropertyAnnotation
import propertyflags.PropertyFlags
import reflection.ClassDescriptor
import reflection.PropertyAccessor
import reflection.PropertyDescriptor
import reflection.TypeFactory
import reflection.Visibility

/**
 * Describes the properties of [TextFieldTextStyleRecord] and reads or writes them by their index.
 */
public object TextFieldTextStyleDescriptorProvider : PropertyAccessor {
  /**
   * JvmField on an object property makes it a static field, so Java code reads it directly rather
   * than through a getter; the descriptor is built once, when the object is first initialised.
   */
  @JvmField
  public val textStyleDescriptor: ClassDescriptor = ClassDescriptor(
      TextFieldTextStyleRecord::class.java,
      arrayOf(
      c_2(
      ClassAnnotation::class.java,
      18,
      AnnotationArguments.DEFAULT
    )
    ),
      arrayOf<PropertyDescriptor>(
      PropertyDescriptor(
      "textAlign",
      Visibility.PUBLIC,
      arrayOf(
      c_2(
      PropertyAnnotation::class.java,
      18,
      AnnotationArguments.DEFAULT
    )
    ),
      TypeFactory.typeOf(TextAlignType::class.java, true, null),
      0,
      this@TextFieldTextStyleDescriptorProvider
    ),
      PropertyDescriptor(
      "color",
      Visibility.PUBLIC,
      arrayOf(
      c_2(
      PropertyAnnotation::class.java,
      18,
      AnnotationArguments.DEFAULT
    )
    ),
      TypeFactory.typeOf(Color::class.java, true, null),
      1,
      this@TextFieldTextStyleDescriptorProvider
    ),
      PropertyDescriptor(
      "fontSize",
      Visibility.PUBLIC,
      arrayOf(
      c_2(
      PropertyAnnotation::class.java,
      18,
      AnnotationArguments.DEFAULT
    )
    ),
      TypeFactory.floatType,
      2,
      this@TextFieldTextStyleDescriptorProvider
    ),
      PropertyDescriptor(
      "fontFamily",
      Visibility.PUBLIC,
      arrayOf(
      c_2(
      PropertyAnnotation::class.java,
      18,
      AnnotationArguments.DEFAULT
    )
    ),
      TypeFactory.stringType,
      3,
      this@TextFieldTextStyleDescriptorProvider
    ),
      PropertyDescriptor(
      "fontWeight",
      Visibility.PUBLIC,
      arrayOf(
      c_2(
      PropertyAnnotation::class.java,
      18,
      AnnotationArguments.DEFAULT
    )
    ),
      TypeFactory.typeOf(TextFontWeight::class.java, true, null),
      4,
      this@TextFieldTextStyleDescriptorProvider
    ),
      PropertyDescriptor(
      "lineHeight",
      Visibility.PUBLIC,
      arrayOf(
      c_2(
      PropertyAnnotation::class.java,
      18,
      AnnotationArguments.DEFAULT
    )
    ),
      TypeFactory.floatType,
      5,
      this@TextFieldTextStyleDescriptorProvider
    ),
      PropertyDescriptor(
      "letterSpacing",
      Visibility.PUBLIC,
      arrayOf(
      c_2(
      PropertyAnnotation::class.java,
      18,
      AnnotationArguments.DEFAULT
    )
    ),
      TypeFactory.floatType,
      6,
      this@TextFieldTextStyleDescriptorProvider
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
      PropertyFlags(16),
      PropertyFlags(16),
      PropertyFlags(16),
      PropertyFlags(16)
    )
    )

  /**
   * Resolves the id by a fixed when branch rather than by runtime reflection; the receiver is cast
   * on every branch, so a null receiver or one of another class makes the cast throw.
   */
  override fun `__pika$PropertyGet`(receiver: Any?, id: Int): Any? = when (id) {
    0 -> (receiver as TextFieldTextStyleRecord).textAlign
    1 -> (receiver as TextFieldTextStyleRecord).color
    // The Float value comes back boxed as Any?, so callers must cast it back themselves.
    2 -> (receiver as TextFieldTextStyleRecord).fontSize
    3 -> (receiver as TextFieldTextStyleRecord).fontFamily
    4 -> (receiver as TextFieldTextStyleRecord).fontWeight
    5 -> (receiver as TextFieldTextStyleRecord).lineHeight
    // Id 6 is the last valid id; id 7 falls to the else branch and throws
    // IndexOutOfBoundsException with the message "7".
    6 -> (receiver as TextFieldTextStyleRecord).letterSpacing
    else -> throw IndexOutOfBoundsException(id.toString())
  }

  /**
   * The value casts use nullable types, so passing null clears a property instead of failing.
   */
  override fun `__pika$PropertySet`(receiver: Any?, id: Int, value: Any?) {
    when (id) {
      0 -> (receiver as TextFieldTextStyleRecord).textAlign = (value as TextAlignType?)
      1 -> (receiver as TextFieldTextStyleRecord).color = (value as Color?)
      // The cast demands an exact Float: passing the Double 12.0 here throws ClassCastException
      // rather than converting it to 12.0f.
      2 -> (receiver as TextFieldTextStyleRecord).fontSize = (value as Float?)
      3 -> (receiver as TextFieldTextStyleRecord).fontFamily = (value as String?)
      4 -> (receiver as TextFieldTextStyleRecord).fontWeight = (value as TextFontWeight?)
      5 -> (receiver as TextFieldTextStyleRecord).lineHeight = (value as Float?)
      // Any id outside 0 to 6 throws here, as it does in the getter, so both methods accept
      // exactly the same ids.
      6 -> (receiver as TextFieldTextStyleRecord).letterSpacing = (value as Float?)
      else -> throw IndexOutOfBoundsException(id.toString())
    }
  }
}
