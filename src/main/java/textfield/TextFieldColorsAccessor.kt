/*
 * Describes the colour fields of TextFieldColorsRecord to a reflection layer and lets that layer
 * read and write them by number, through direct field access rather than by looking fields up by
 * name. The descriptor lists 42 properties, indices 0 through 41. Each one carries a name, public
 * visibility, a Color type and an accessIndex, and each points back at this object as its
 * accessor. A caller holding a descriptor entry passes the record and that entry's accessIndex to
 * __pika$PropertySet or __pika$PropertyGet, and a when over the index picks the field. Nothing but
 * the descriptor is kept here, so one object serves every record; the numbering in the descriptor
 * and in both methods must stay in step.
 */
package textfield

import typeannotations.ClassAnnotation
import reflection.ClassDescriptor
import reflection.PropertyAccessor
import reflection.PropertyDescriptor
import reflection.TypeFactory
import reflection.Visibility
import annotationmeta.AnnotationRetention
import propertyannotations.PropertyAnnotation
import propertyflags.PropertyFlags
import io.sentry.internal.debugmeta.c_2

import android.graphics.Color

import expo.modules.ui.textfield.TextFieldColorsRecord

/**
 * As a Kotlin object there is exactly one instance, which both owns the descriptor and implements
 * PropertyAccessor. That is why every descriptor entry can name TextFieldColorsAccessor itself as
 * its accessor, and why a caller that finds a property in the descriptor is routed back to the two
 * methods below.
 */
object TextFieldColorsAccessor : PropertyAccessor {
  @JvmField
  val descriptor: ClassDescriptor = ClassDescriptor(
    type = TextFieldColorsRecord::class.java,
    annotations = arrayOf(
      c_2(ClassAnnotation::class.java, 18, AnnotationRetention.RUNTIME),
    ),
    properties = arrayOf(
      PropertyDescriptor(
        name = "focusedTextColor",
        visibility = Visibility.PUBLIC,
        annotations = arrayOf(
          c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME),
        ),
        type = TypeFactory.create(Color::class.java, true, null),
        accessIndex = 0,
        accessor = TextFieldColorsAccessor
      ),
      PropertyDescriptor(
        name = "unfocusedTextColor",
        visibility = Visibility.PUBLIC,
        annotations = arrayOf(
          c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME),
        ),
        type = TypeFactory.create(Color::class.java, true, null),
        accessIndex = 1,
        accessor = TextFieldColorsAccessor
      ),
      PropertyDescriptor(
        name = "disabledTextColor",
        visibility = Visibility.PUBLIC,
        annotations = arrayOf(
          c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME),
        ),
        type = TypeFactory.create(Color::class.java, true, null),
        accessIndex = 2,
        accessor = TextFieldColorsAccessor
      ),
      PropertyDescriptor(
        name = "errorTextColor",
        visibility = Visibility.PUBLIC,
        annotations = arrayOf(
          c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME),
        ),
        type = TypeFactory.create(Color::class.java, true, null),
        accessIndex = 3,
        accessor = TextFieldColorsAccessor
      ),
      PropertyDescriptor(
        name = "focusedContainerColor",
        visibility = Visibility.PUBLIC,
        annotations = arrayOf(
          c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME),
        ),
        type = TypeFactory.create(Color::class.java, true, null),
        accessIndex = 4,
        accessor = TextFieldColorsAccessor
      ),
      PropertyDescriptor(
        name = "unfocusedContainerColor",
        visibility = Visibility.PUBLIC,
        annotations = arrayOf(
          c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME),
        ),
        type = TypeFactory.create(Color::class.java, true, null),
        accessIndex = 5,
        accessor = TextFieldColorsAccessor
      ),
      PropertyDescriptor(
        name = "disabledContainerColor",
        visibility = Visibility.PUBLIC,
        annotations = arrayOf(
          c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME),
        ),
        type = TypeFactory.create(Color::class.java, true, null),
        accessIndex = 6,
        accessor = TextFieldColorsAccessor
      ),
      PropertyDescriptor(
        name = "errorContainerColor",
        visibility = Visibility.PUBLIC,
        annotations = arrayOf(
          c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME),
        ),
        type = TypeFactory.create(Color::class.java, true, null),
        accessIndex = 7,
        accessor = TextFieldColorsAccessor
      ),
      PropertyDescriptor(
        name = "cursorColor",
        visibility = Visibility.PUBLIC,
        annotations = arrayOf(
          c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME),
        ),
        type = TypeFactory.create(Color::class.java, true, null),
        accessIndex = 8,
        accessor = TextFieldColorsAccessor
      ),
      PropertyDescriptor(
        name = "errorCursorColor",
        visibility = Visibility.PUBLIC,
        annotations = arrayOf(
          c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME),
        ),
        type = TypeFactory.create(Color::class.java, true, null),
        accessIndex = 9,
        accessor = TextFieldColorsAccessor
      ),
      PropertyDescriptor(
        name = "focusedIndicatorColor",
        visibility = Visibility.PUBLIC,
        annotations = arrayOf(
          c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME),
        ),
        type = TypeFactory.create(Color::class.java, true, null),
        accessIndex = 10,
        accessor = TextFieldColorsAccessor
      ),
      PropertyDescriptor(
        name = "unfocusedIndicatorColor",
        visibility = Visibility.PUBLIC,
        annotations = arrayOf(
          c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME),
        ),
        type = TypeFactory.create(Color::class.java, true, null),
        accessIndex = 11,
        accessor = TextFieldColorsAccessor
      ),
      PropertyDescriptor(
        name = "disabledIndicatorColor",
        visibility = Visibility.PUBLIC,
        annotations = arrayOf(
          c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME),
        ),
        type = TypeFactory.create(Color::class.java, true, null),
        accessIndex = 12,
        accessor = TextFieldColorsAccessor
      ),
      PropertyDescriptor(
        name = "errorIndicatorColor",
        visibility = Visibility.PUBLIC,
        annotations = arrayOf(
          c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME),
        ),
        type = TypeFactory.create(Color::class.java, true, null),
        accessIndex = 13,
        accessor = TextFieldColorsAccessor
      ),
      PropertyDescriptor(
        name = "focusedLeadingIconColor",
        visibility = Visibility.PUBLIC,
        annotations = arrayOf(
          c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME),
        ),
        type = TypeFactory.create(Color::class.java, true, null),
        accessIndex = 14,
        accessor = TextFieldColorsAccessor
      ),
      PropertyDescriptor(
        name = "unfocusedLeadingIconColor",
        visibility = Visibility.PUBLIC,
        annotations = arrayOf(
          c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME),
        ),
        type = TypeFactory.create(Color::class.java, true, null),
        accessIndex = 15,
        accessor = TextFieldColorsAccessor
      ),
      PropertyDescriptor(
        name = "disabledLeadingIconColor",
        visibility = Visibility.PUBLIC,
        annotations = arrayOf(
          c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME),
        ),
        type = TypeFactory.create(Color::class.java, true, null),
        accessIndex = 16,
        accessor = TextFieldColorsAccessor
      ),
      PropertyDescriptor(
        name = "errorLeadingIconColor",
        visibility = Visibility.PUBLIC,
        annotations = arrayOf(
          c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME),
        ),
        type = TypeFactory.create(Color::class.java, true, null),
        accessIndex = 17,
        accessor = TextFieldColorsAccessor
      ),
      PropertyDescriptor(
        name = "focusedTrailingIconColor",
        visibility = Visibility.PUBLIC,
        annotations = arrayOf(
          c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME),
        ),
        type = TypeFactory.create(Color::class.java, true, null),
        accessIndex = 18,
        accessor = TextFieldColorsAccessor
      ),
      PropertyDescriptor(
        name = "unfocusedTrailingIconColor",
        visibility = Visibility.PUBLIC,
        annotations = arrayOf(
          c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME),
        ),
        type = TypeFactory.create(Color::class.java, true, null),
        accessIndex = 19,
        accessor = TextFieldColorsAccessor
      ),
      PropertyDescriptor(
        name = "disabledTrailingIconColor",
        visibility = Visibility.PUBLIC,
        annotations = arrayOf(
          c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME),
        ),
        type = TypeFactory.create(Color::class.java, true, null),
        accessIndex = 20,
        accessor = TextFieldColorsAccessor
      ),
      PropertyDescriptor(
        name = "errorTrailingIconColor",
        visibility = Visibility.PUBLIC,
        annotations = arrayOf(
          c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME),
        ),
        type = TypeFactory.create(Color::class.java, true, null),
        accessIndex = 21,
        accessor = TextFieldColorsAccessor
      ),
      PropertyDescriptor(
        name = "focusedLabelColor",
        visibility = Visibility.PUBLIC,
        annotations = arrayOf(
          c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME),
        ),
        type = TypeFactory.create(Color::class.java, true, null),
        accessIndex = 22,
        accessor = TextFieldColorsAccessor
      ),
      PropertyDescriptor(
        name = "unfocusedLabelColor",
        visibility = Visibility.PUBLIC,
        annotations = arrayOf(
          c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME),
        ),
        type = TypeFactory.create(Color::class.java, true, null),
        accessIndex = 23,
        accessor = TextFieldColorsAccessor
      ),
      PropertyDescriptor(
        name = "disabledLabelColor",
        visibility = Visibility.PUBLIC,
        annotations = arrayOf(
          c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME),
        ),
        type = TypeFactory.create(Color::class.java, true, null),
        accessIndex = 24,
        accessor = TextFieldColorsAccessor
      ),
      PropertyDescriptor(
        name = "errorLabelColor",
        visibility = Visibility.PUBLIC,
        annotations = arrayOf(
          c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME),
        ),
        type = TypeFactory.create(Color::class.java, true, null),
        accessIndex = 25,
        accessor = TextFieldColorsAccessor
      ),
      PropertyDescriptor(
        name = "focusedPlaceholderColor",
        visibility = Visibility.PUBLIC,
        annotations = arrayOf(
          c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME),
        ),
        type = TypeFactory.create(Color::class.java, true, null),
        accessIndex = 26,
        accessor = TextFieldColorsAccessor
      ),
      PropertyDescriptor(
        name = "unfocusedPlaceholderColor",
        visibility = Visibility.PUBLIC,
        annotations = arrayOf(
          c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME),
        ),
        type = TypeFactory.create(Color::class.java, true, null),
        accessIndex = 27,
        accessor = TextFieldColorsAccessor
      ),
      PropertyDescriptor(
        name = "disabledPlaceholderColor",
        visibility = Visibility.PUBLIC,
        annotations = arrayOf(
          c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME),
        ),
        type = TypeFactory.create(Color::class.java, true, null),
        accessIndex = 28,
        accessor = TextFieldColorsAccessor
      ),
      PropertyDescriptor(
        name = "errorPlaceholderColor",
        visibility = Visibility.PUBLIC,
        annotations = arrayOf(
          c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME),
        ),
        type = TypeFactory.create(Color::class.java, true, null),
        accessIndex = 29,
        accessor = TextFieldColorsAccessor
      ),
      PropertyDescriptor(
        name = "focusedSupportingTextColor",
        visibility = Visibility.PUBLIC,
        annotations = arrayOf(
          c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME),
        ),
        type = TypeFactory.create(Color::class.java, true, null),
        accessIndex = 30,
        accessor = TextFieldColorsAccessor
      ),
      PropertyDescriptor(
        name = "unfocusedSupportingTextColor",
        visibility = Visibility.PUBLIC,
        annotations = arrayOf(
          c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME),
        ),
        type = TypeFactory.create(Color::class.java, true, null),
        accessIndex = 31,
        accessor = TextFieldColorsAccessor
      ),
      PropertyDescriptor(
        name = "disabledSupportingTextColor",
        visibility = Visibility.PUBLIC,
        annotations = arrayOf(
          c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME),
        ),
        type = TypeFactory.create(Color::class.java, true, null),
        accessIndex = 32,
        accessor = TextFieldColorsAccessor
      ),
      PropertyDescriptor(
        name = "errorSupportingTextColor",
        visibility = Visibility.PUBLIC,
        annotations = arrayOf(
          c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME),
        ),
        type = TypeFactory.create(Color::class.java, true, null),
        accessIndex = 33,
        accessor = TextFieldColorsAccessor
      ),
      PropertyDescriptor(
        name = "focusedPrefixColor",
        visibility = Visibility.PUBLIC,
        annotations = arrayOf(
          c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME),
        ),
        type = TypeFactory.create(Color::class.java, true, null),
        accessIndex = 34,
        accessor = TextFieldColorsAccessor
      ),
      PropertyDescriptor(
        name = "unfocusedPrefixColor",
        visibility = Visibility.PUBLIC,
        annotations = arrayOf(
          c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME),
        ),
        type = TypeFactory.create(Color::class.java, true, null),
        accessIndex = 35,
        accessor = TextFieldColorsAccessor
      ),
      PropertyDescriptor(
        name = "disabledPrefixColor",
        visibility = Visibility.PUBLIC,
        annotations = arrayOf(
          c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME),
        ),
        type = TypeFactory.create(Color::class.java, true, null),
        accessIndex = 36,
        accessor = TextFieldColorsAccessor
      ),
      PropertyDescriptor(
        name = "errorPrefixColor",
        visibility = Visibility.PUBLIC,
        annotations = arrayOf(
          c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME),
        ),
        type = TypeFactory.create(Color::class.java, true, null),
        accessIndex = 37,
        accessor = TextFieldColorsAccessor
      ),
      PropertyDescriptor(
        name = "focusedSuffixColor",
        visibility = Visibility.PUBLIC,
        annotations = arrayOf(
          c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME),
        ),
        type = TypeFactory.create(Color::class.java, true, null),
        accessIndex = 38,
        accessor = TextFieldColorsAccessor
      ),
      PropertyDescriptor(
        name = "unfocusedSuffixColor",
        visibility = Visibility.PUBLIC,
        annotations = arrayOf(
          c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME),
        ),
        type = TypeFactory.create(Color::class.java, true, null),
        accessIndex = 39,
        accessor = TextFieldColorsAccessor
      ),
      PropertyDescriptor(
        name = "disabledSuffixColor",
        visibility = Visibility.PUBLIC,
        annotations = arrayOf(
          c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME),
        ),
        type = TypeFactory.create(Color::class.java, true, null),
        accessIndex = 40,
        accessor = TextFieldColorsAccessor
      ),
      PropertyDescriptor(
        name = "errorSuffixColor",
        visibility = Visibility.PUBLIC,
        annotations = arrayOf(
          c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME),
        ),
        type = TypeFactory.create(Color::class.java, true, null),
        accessIndex = 41,
        accessor = TextFieldColorsAccessor
      ),
    ),
    propertyFlags = arrayOf(
      PropertyFlags(flags = 16),
      PropertyFlags(flags = 16),
      PropertyFlags(flags = 16),
      PropertyFlags(flags = 16),
      PropertyFlags(flags = 16),
      PropertyFlags(flags = 16),
      PropertyFlags(flags = 16),
      PropertyFlags(flags = 16),
      PropertyFlags(flags = 16),
      PropertyFlags(flags = 16),
      PropertyFlags(flags = 16),
      PropertyFlags(flags = 16),
      PropertyFlags(flags = 16),
      PropertyFlags(flags = 16),
      PropertyFlags(flags = 16),
      PropertyFlags(flags = 16),
      PropertyFlags(flags = 16),
      PropertyFlags(flags = 16),
      PropertyFlags(flags = 16),
      PropertyFlags(flags = 16),
      PropertyFlags(flags = 16),
      PropertyFlags(flags = 16),
      PropertyFlags(flags = 16),
      PropertyFlags(flags = 16),
      PropertyFlags(flags = 16),
      PropertyFlags(flags = 16),
      PropertyFlags(flags = 16),
      PropertyFlags(flags = 16),
      PropertyFlags(flags = 16),
      PropertyFlags(flags = 16),
      PropertyFlags(flags = 16),
      PropertyFlags(flags = 16),
      PropertyFlags(flags = 16),
      PropertyFlags(flags = 16),
      PropertyFlags(flags = 16),
      PropertyFlags(flags = 16),
      PropertyFlags(flags = 16),
      PropertyFlags(flags = 16),
      PropertyFlags(flags = 16),
      PropertyFlags(flags = 16),
      PropertyFlags(flags = 16),
      PropertyFlags(flags = 16),
      PropertyFlags(flags = 16),
      PropertyFlags(flags = 16),
      PropertyFlags(flags = 16),
      PropertyFlags(flags = 16),
    )
  )

  /**
   * Writes value into the field of record o chosen by index i, where i is the accessIndex taken
   * from a descriptor entry. The when tests i before either cast runs. An index outside 0 to 41
   * therefore throws IndexOutOfBoundsException whose message is the index, and it does so whatever
   * o and value are. On a matching index, o must be a TextFieldColorsRecord or the cast throws
   * ClassCastException. value may be null, which stores null in the field. A non-null value that
   * is not a Color throws ClassCastException before the field is written, so a failing call leaves
   * the record as it was. Example: i = 8 with a Color sets cursorColor.
   */
  override fun `__pika$PropertySet`(
    o: Any,
    i: Int,
    value: Any?
  ) {
    // Indices come in blocks of four ordered focused, unfocused, disabled, error. The one
    // exception is the cursor pair at 8 and 9, which has only a plain and an error entry. Because
    // of that pair, every block after it starts at 10 + 4k rather than 12 + 4k. The error member
    // of a block is always its start plus 3.
    when (i) {
      // Branch 0 matches the descriptor entry focusedTextColor, which has accessIndex 0. Renaming
      // or renumbering a field means changing the descriptor entry, this branch and the matching
      // getter branch together. Otherwise the descriptor would advertise one field while reads and
      // writes land on another, and no error would be raised, since every field has the same
      // Color? type.
      0 -> (o as TextFieldColorsRecord).focusedTextColor =
        value as Color?

      1 -> (o as TextFieldColorsRecord).unfocusedTextColor =
        value as Color?

      2 -> (o as TextFieldColorsRecord).disabledTextColor =
        value as Color?

      3 -> (o as TextFieldColorsRecord).errorTextColor =
        value as Color?

      4 -> (o as TextFieldColorsRecord).focusedContainerColor =
        value as Color?

      5 -> (o as TextFieldColorsRecord).unfocusedContainerColor =
        value as Color?

      6 -> (o as TextFieldColorsRecord).disabledContainerColor =
        value as Color?

      7 -> (o as TextFieldColorsRecord).errorContainerColor =
        value as Color?

      8 -> (o as TextFieldColorsRecord).cursorColor =
        value as Color?

      9 -> (o as TextFieldColorsRecord).errorCursorColor =
        value as Color?

      10 -> (o as TextFieldColorsRecord).focusedIndicatorColor =
        value as Color?

      11 -> (o as TextFieldColorsRecord).unfocusedIndicatorColor =
        value as Color?

      12 -> (o as TextFieldColorsRecord).disabledIndicatorColor =
        value as Color?

      13 -> (o as TextFieldColorsRecord).errorIndicatorColor =
        value as Color?

      14 -> (o as TextFieldColorsRecord).focusedLeadingIconColor =
        value as Color?

      15 -> (o as TextFieldColorsRecord).unfocusedLeadingIconColor =
        value as Color?

      16 -> (o as TextFieldColorsRecord).disabledLeadingIconColor =
        value as Color?

      17 -> (o as TextFieldColorsRecord).errorLeadingIconColor =
        value as Color?

      18 -> (o as TextFieldColorsRecord).focusedTrailingIconColor =
        value as Color?

      19 -> (o as TextFieldColorsRecord).unfocusedTrailingIconColor =
        value as Color?

      20 -> (o as TextFieldColorsRecord).disabledTrailingIconColor =
        value as Color?

      21 -> (o as TextFieldColorsRecord).errorTrailingIconColor =
        value as Color?

      22 -> (o as TextFieldColorsRecord).focusedLabelColor =
        value as Color?

      23 -> (o as TextFieldColorsRecord).unfocusedLabelColor =
        value as Color?

      24 -> (o as TextFieldColorsRecord).disabledLabelColor =
        value as Color?

      25 -> (o as TextFieldColorsRecord).errorLabelColor =
        value as Color?

      26 -> (o as TextFieldColorsRecord).focusedPlaceholderColor =
        value as Color?

      27 -> (o as TextFieldColorsRecord).unfocusedPlaceholderColor =
        value as Color?

      28 -> (o as TextFieldColorsRecord).disabledPlaceholderColor =
        value as Color?

      29 -> (o as TextFieldColorsRecord).errorPlaceholderColor =
        value as Color?

      30 -> (o as TextFieldColorsRecord).focusedSupportingTextColor =
        value as Color?

      31 -> (o as TextFieldColorsRecord).unfocusedSupportingTextColor =
        value as Color?

      32 -> (o as TextFieldColorsRecord).disabledSupportingTextColor =
        value as Color?

      33 -> (o as TextFieldColorsRecord).errorSupportingTextColor =
        value as Color?

      34 -> (o as TextFieldColorsRecord).focusedPrefixColor =
        value as Color?

      35 -> (o as TextFieldColorsRecord).unfocusedPrefixColor =
        value as Color?

      36 -> (o as TextFieldColorsRecord).disabledPrefixColor =
        value as Color?

      37 -> (o as TextFieldColorsRecord).errorPrefixColor =
        value as Color?

      38 -> (o as TextFieldColorsRecord).focusedSuffixColor =
        value as Color?

      39 -> (o as TextFieldColorsRecord).unfocusedSuffixColor =
        value as Color?

      40 -> (o as TextFieldColorsRecord).disabledSuffixColor =
        value as Color?

      41 -> (o as TextFieldColorsRecord).errorSuffixColor =
        value as Color?

      else -> throw IndexOutOfBoundsException(i.toString())
    }
  }

  /**
   * Reads the field of record o chosen by index i and returns it as Any?, so the result is either
   * a Color or null when the field holds null. o is typed Any? here, unlike the setter's Any. Even
   * so, each branch casts it to the non-null record type, so a null o throws once i has matched.
   * An unmatched i throws IndexOutOfBoundsException first, whatever o is. Both methods map each
   * index to the same field, so a Color written at index n is read back at index n. For instance,
   * n = 21 is errorTrailingIconColor in both.
   */
  override fun `__pika$PropertyGet`(
    o: Any?,
    i: Int
  ): Any? = when (i) {
    // Indices 0 to 3 form the text-colour block, starting at 0 in the order focused, unfocused,
    // disabled, error.
    0 -> (o as TextFieldColorsRecord).focusedTextColor

    1 -> (o as TextFieldColorsRecord).unfocusedTextColor

    2 -> (o as TextFieldColorsRecord).disabledTextColor

    3 -> (o as TextFieldColorsRecord).errorTextColor

    // The container block starts at 4 and ends at 7 with errorContainerColor, which is 4 + 3.
    4 -> (o as TextFieldColorsRecord).focusedContainerColor

    5 -> (o as TextFieldColorsRecord).unfocusedContainerColor

    6 -> (o as TextFieldColorsRecord).disabledContainerColor

    7 -> (o as TextFieldColorsRecord).errorContainerColor

    // cursorColor at 8 and errorCursorColor at 9 are the only two-member group. There is no
    // focused, unfocused or disabled cursor entry in the descriptor or in either method.
    8 -> (o as TextFieldColorsRecord).cursorColor

    // errorCursorColor closes the cursor pair at 9. That is why the next block begins at 10 rather
    // than 12.
    9 -> (o as TextFieldColorsRecord).errorCursorColor

    // The indicator block is k = 0 after the cursor pair, so it starts at 10 + 4 × 0 = 10 and ends
    // at 13.
    10 -> (o as TextFieldColorsRecord).focusedIndicatorColor

    11 -> (o as TextFieldColorsRecord).unfocusedIndicatorColor

    12 -> (o as TextFieldColorsRecord).disabledIndicatorColor

    13 -> (o as TextFieldColorsRecord).errorIndicatorColor

    // Leading-icon colours are k = 1, so they start at 10 + 4 × 1 = 14, and errorLeadingIconColor
    // is 14 + 3 = 17.
    14 -> (o as TextFieldColorsRecord).focusedLeadingIconColor

    15 -> (o as TextFieldColorsRecord).unfocusedLeadingIconColor

    16 -> (o as TextFieldColorsRecord).disabledLeadingIconColor

    17 -> (o as TextFieldColorsRecord).errorLeadingIconColor

    // Trailing-icon colours are k = 2, so they start at 10 + 4 × 2 = 18 and end at 21.
    18 -> (o as TextFieldColorsRecord).focusedTrailingIconColor

    19 -> (o as TextFieldColorsRecord).unfocusedTrailingIconColor

    20 -> (o as TextFieldColorsRecord).disabledTrailingIconColor

    21 -> (o as TextFieldColorsRecord).errorTrailingIconColor

    // Label colours are k = 3, so they start at 10 + 4 × 3 = 22, with errorLabelColor at 25.
    22 -> (o as TextFieldColorsRecord).focusedLabelColor

    23 -> (o as TextFieldColorsRecord).unfocusedLabelColor

    24 -> (o as TextFieldColorsRecord).disabledLabelColor

    25 -> (o as TextFieldColorsRecord).errorLabelColor

    // Placeholder colours are k = 4, so they start at 10 + 4 × 4 = 26 and end at 29.
    26 -> (o as TextFieldColorsRecord).focusedPlaceholderColor

    27 -> (o as TextFieldColorsRecord).unfocusedPlaceholderColor

    28 -> (o as TextFieldColorsRecord).disabledPlaceholderColor

    29 -> (o as TextFieldColorsRecord).errorPlaceholderColor

    // Supporting-text colours are k = 5, so they start at 10 + 4 × 5 = 30, with
    // errorSupportingTextColor at 33.
    30 -> (o as TextFieldColorsRecord).focusedSupportingTextColor

    31 -> (o as TextFieldColorsRecord).unfocusedSupportingTextColor

    32 -> (o as TextFieldColorsRecord).disabledSupportingTextColor

    33 -> (o as TextFieldColorsRecord).errorSupportingTextColor

    // Prefix colours are k = 6, so they start at 10 + 4 × 6 = 34 and end at 37.
    34 -> (o as TextFieldColorsRecord).focusedPrefixColor

    35 -> (o as TextFieldColorsRecord).unfocusedPrefixColor

    36 -> (o as TextFieldColorsRecord).disabledPrefixColor

    37 -> (o as TextFieldColorsRecord).errorPrefixColor

    // Suffix colours are the last block, k = 7, so they start at 10 + 4 × 7 = 38.
    38 -> (o as TextFieldColorsRecord).focusedSuffixColor

    39 -> (o as TextFieldColorsRecord).unfocusedSuffixColor

    40 -> (o as TextFieldColorsRecord).disabledSuffixColor

    // errorSuffixColor at 38 + 3 = 41 is the highest index in the descriptor and in both methods.
    // Index 42 and above, like any negative index, falls through to the IndexOutOfBoundsException
    // branch. A new field would take 42 and need a matching descriptor entry and setter branch.
    41 -> (o as TextFieldColorsRecord).errorSuffixColor

    else -> throw IndexOutOfBoundsException(i.toString())
  }
}
