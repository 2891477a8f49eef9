/*
 * Maps the 37 nullable color properties of DateTimePickerColorOverrides to integer positions, so
 * that other code can read and write them without naming each one. The descriptor field lists
 * every property with its name, visibility, annotations, type and position, and each entry points
 * back at this same object as its accessor. A caller that holds a PropertyDescriptor passes the
 * object and that entry's position to the getter or setter here, and a when block picks the
 * matching property. Three things have to stay in step: the position stored in each descriptor
 * entry, the getter's branches and the setter's branches.
 */
package app.ui.bindings

import android.graphics.Color
import annotationargs.AnnotationArguments
import expo.modules.ui.DateTimePickerColorOverrides
import fields.FieldAnnotation
import io.sentry.internal.debugmeta.c_2
import metadata.ClassDescriptor
import metadata.EmptyAnnotations
import metadata.PropertyAccessor
import metadata.PropertyDescriptor
import metadata.TypeFactory
import metadata.Visibility
import records.RecordAnnotation

// MARK: - DateTimePickerColorOverridesAccessor
// Reads and writes the color properties of DateTimePickerColorOverrides by index.
object DateTimePickerColorOverridesAccessor : PropertyAccessor {
  @JvmField
  val descriptor: ClassDescriptor = ClassDescriptor(
    DateTimePickerColorOverrides::class.java,
    arrayOf(c_2(RecordAnnotation::class.java, 18, AnnotationArguments.INSTANCE)),
    arrayOf(
      PropertyDescriptor(
        "containerColor",
        Visibility.PUBLIC,
        arrayOf(c_2(FieldAnnotation::class.java, 18, AnnotationArguments.INSTANCE)),
        TypeFactory.typeOf(Color::class.java, true, null),
        0,
        this,
      ),
      PropertyDescriptor(
        "titleContentColor",
        Visibility.PUBLIC,
        arrayOf(c_2(FieldAnnotation::class.java, 18, AnnotationArguments.INSTANCE)),
        TypeFactory.typeOf(Color::class.java, true, null),
        1,
        this,
      ),
      PropertyDescriptor(
        "headlineContentColor",
        Visibility.PUBLIC,
        arrayOf(c_2(FieldAnnotation::class.java, 18, AnnotationArguments.INSTANCE)),
        TypeFactory.typeOf(Color::class.java, true, null),
        2,
        this,
      ),
      PropertyDescriptor(
        "weekdayContentColor",
        Visibility.PUBLIC,
        arrayOf(c_2(FieldAnnotation::class.java, 18, AnnotationArguments.INSTANCE)),
        TypeFactory.typeOf(Color::class.java, true, null),
        3,
        this,
      ),
      PropertyDescriptor(
        "subheadContentColor",
        Visibility.PUBLIC,
        arrayOf(c_2(FieldAnnotation::class.java, 18, AnnotationArguments.INSTANCE)),
        TypeFactory.typeOf(Color::class.java, true, null),
        4,
        this,
      ),
      PropertyDescriptor(
        "navigationContentColor",
        Visibility.PUBLIC,
        arrayOf(c_2(FieldAnnotation::class.java, 18, AnnotationArguments.INSTANCE)),
        TypeFactory.typeOf(Color::class.java, true, null),
        5,
        this,
      ),
      PropertyDescriptor(
        "yearContentColor",
        Visibility.PUBLIC,
        arrayOf(c_2(FieldAnnotation::class.java, 18, AnnotationArguments.INSTANCE)),
        TypeFactory.typeOf(Color::class.java, true, null),
        6,
        this,
      ),
      PropertyDescriptor(
        "disabledYearContentColor",
        Visibility.PUBLIC,
        arrayOf(c_2(FieldAnnotation::class.java, 18, AnnotationArguments.INSTANCE)),
        TypeFactory.typeOf(Color::class.java, true, null),
        7,
        this,
      ),
      PropertyDescriptor(
        "currentYearContentColor",
        Visibility.PUBLIC,
        arrayOf(c_2(FieldAnnotation::class.java, 18, AnnotationArguments.INSTANCE)),
        TypeFactory.typeOf(Color::class.java, true, null),
        8,
        this,
      ),
      PropertyDescriptor(
        "selectedYearContentColor",
        Visibility.PUBLIC,
        arrayOf(c_2(FieldAnnotation::class.java, 18, AnnotationArguments.INSTANCE)),
        TypeFactory.typeOf(Color::class.java, true, null),
        9,
        this,
      ),
      PropertyDescriptor(
        "disabledSelectedYearContentColor",
        Visibility.PUBLIC,
        arrayOf(c_2(FieldAnnotation::class.java, 18, AnnotationArguments.INSTANCE)),
        TypeFactory.typeOf(Color::class.java, true, null),
        10,
        this,
      ),
      PropertyDescriptor(
        "selectedYearContainerColor",
        Visibility.PUBLIC,
        arrayOf(c_2(FieldAnnotation::class.java, 18, AnnotationArguments.INSTANCE)),
        TypeFactory.typeOf(Color::class.java, true, null),
        11,
        this,
      ),
      PropertyDescriptor(
        "disabledSelectedYearContainerColor",
        Visibility.PUBLIC,
        arrayOf(c_2(FieldAnnotation::class.java, 18, AnnotationArguments.INSTANCE)),
        TypeFactory.typeOf(Color::class.java, true, null),
        12,
        this,
      ),
      PropertyDescriptor(
        "dayContentColor",
        Visibility.PUBLIC,
        arrayOf(c_2(FieldAnnotation::class.java, 18, AnnotationArguments.INSTANCE)),
        TypeFactory.typeOf(Color::class.java, true, null),
        13,
        this,
      ),
      PropertyDescriptor(
        "disabledDayContentColor",
        Visibility.PUBLIC,
        arrayOf(c_2(FieldAnnotation::class.java, 18, AnnotationArguments.INSTANCE)),
        TypeFactory.typeOf(Color::class.java, true, null),
        14,
        this,
      ),
      PropertyDescriptor(
        "selectedDayContentColor",
        Visibility.PUBLIC,
        arrayOf(c_2(FieldAnnotation::class.java, 18, AnnotationArguments.INSTANCE)),
        TypeFactory.typeOf(Color::class.java, true, null),
        15,
        this,
      ),
      PropertyDescriptor(
        "disabledSelectedDayContentColor",
        Visibility.PUBLIC,
        arrayOf(c_2(FieldAnnotation::class.java, 18, AnnotationArguments.INSTANCE)),
        TypeFactory.typeOf(Color::class.java, true, null),
        16,
        this,
      ),
      PropertyDescriptor(
        "selectedDayContainerColor",
        Visibility.PUBLIC,
        arrayOf(c_2(FieldAnnotation::class.java, 18, AnnotationArguments.INSTANCE)),
        TypeFactory.typeOf(Color::class.java, true, null),
        17,
        this,
      ),
      PropertyDescriptor(
        "disabledSelectedDayContainerColor",
        Visibility.PUBLIC,
        arrayOf(c_2(FieldAnnotation::class.java, 18, AnnotationArguments.INSTANCE)),
        TypeFactory.typeOf(Color::class.java, true, null),
        18,
        this,
      ),
      PropertyDescriptor(
        "todayContentColor",
        Visibility.PUBLIC,
        arrayOf(c_2(FieldAnnotation::class.java, 18, AnnotationArguments.INSTANCE)),
        TypeFactory.typeOf(Color::class.java, true, null),
        19,
        this,
      ),
      PropertyDescriptor(
        "todayDateBorderColor",
        Visibility.PUBLIC,
        arrayOf(c_2(FieldAnnotation::class.java, 18, AnnotationArguments.INSTANCE)),
        TypeFactory.typeOf(Color::class.java, true, null),
        20,
        this,
      ),
      PropertyDescriptor(
        "dayInSelectionRangeContentColor",
        Visibility.PUBLIC,
        arrayOf(c_2(FieldAnnotation::class.java, 18, AnnotationArguments.INSTANCE)),
        TypeFactory.typeOf(Color::class.java, true, null),
        21,
        this,
      ),
      PropertyDescriptor(
        "dayInSelectionRangeContainerColor",
        Visibility.PUBLIC,
        arrayOf(c_2(FieldAnnotation::class.java, 18, AnnotationArguments.INSTANCE)),
        TypeFactory.typeOf(Color::class.java, true, null),
        22,
        this,
      ),
      PropertyDescriptor(
        "dividerColor",
        Visibility.PUBLIC,
        arrayOf(c_2(FieldAnnotation::class.java, 18, AnnotationArguments.INSTANCE)),
        TypeFactory.typeOf(Color::class.java, true, null),
        23,
        this,
      ),
      PropertyDescriptor(
        "clockDialColor",
        Visibility.PUBLIC,
        arrayOf(c_2(FieldAnnotation::class.java, 18, AnnotationArguments.INSTANCE)),
        TypeFactory.typeOf(Color::class.java, true, null),
        24,
        this,
      ),
      PropertyDescriptor(
        "clockDialSelectedContentColor",
        Visibility.PUBLIC,
        arrayOf(c_2(FieldAnnotation::class.java, 18, AnnotationArguments.INSTANCE)),
        TypeFactory.typeOf(Color::class.java, true, null),
        25,
        this,
      ),
      PropertyDescriptor(
        "clockDialUnselectedContentColor",
        Visibility.PUBLIC,
        arrayOf(c_2(FieldAnnotation::class.java, 18, AnnotationArguments.INSTANCE)),
        TypeFactory.typeOf(Color::class.java, true, null),
        26,
        this,
      ),
      PropertyDescriptor(
        "selectorColor",
        Visibility.PUBLIC,
        arrayOf(c_2(FieldAnnotation::class.java, 18, AnnotationArguments.INSTANCE)),
        TypeFactory.typeOf(Color::class.java, true, null),
        27,
        this,
      ),
      PropertyDescriptor(
        "periodSelectorBorderColor",
        Visibility.PUBLIC,
        arrayOf(c_2(FieldAnnotation::class.java, 18, AnnotationArguments.INSTANCE)),
        TypeFactory.typeOf(Color::class.java, true, null),
        28,
        this,
      ),
      PropertyDescriptor(
        "periodSelectorSelectedContainerColor",
        Visibility.PUBLIC,
        arrayOf(c_2(FieldAnnotation::class.java, 18, AnnotationArguments.INSTANCE)),
        TypeFactory.typeOf(Color::class.java, true, null),
        29,
        this,
      ),
      PropertyDescriptor(
        "periodSelectorUnselectedContainerColor",
        Visibility.PUBLIC,
        arrayOf(c_2(FieldAnnotation::class.java, 18, AnnotationArguments.INSTANCE)),
        TypeFactory.typeOf(Color::class.java, true, null),
        30,
        this,
      ),
      PropertyDescriptor(
        "periodSelectorSelectedContentColor",
        Visibility.PUBLIC,
        arrayOf(c_2(FieldAnnotation::class.java, 18, AnnotationArguments.INSTANCE)),
        TypeFactory.typeOf(Color::class.java, true, null),
        31,
        this,
      ),
      PropertyDescriptor(
        "periodSelectorUnselectedContentColor",
        Visibility.PUBLIC,
        arrayOf(c_2(FieldAnnotation::class.java, 18, AnnotationArguments.INSTANCE)),
        TypeFactory.typeOf(Color::class.java, true, null),
        32,
        this,
      ),
      PropertyDescriptor(
        "timeSelectorSelectedContainerColor",
        Visibility.PUBLIC,
        arrayOf(c_2(FieldAnnotation::class.java, 18, AnnotationArguments.INSTANCE)),
        TypeFactory.typeOf(Color::class.java, true, null),
        33,
        this,
      ),
      PropertyDescriptor(
        "timeSelectorUnselectedContainerColor",
        Visibility.PUBLIC,
        arrayOf(c_2(FieldAnnotation::class.java, 18, AnnotationArguments.INSTANCE)),
        TypeFactory.typeOf(Color::class.java, true, null),
        34,
        this,
      ),
      PropertyDescriptor(
        "timeSelectorSelectedContentColor",
        Visibility.PUBLIC,
        arrayOf(c_2(FieldAnnotation::class.java, 18, AnnotationArguments.INSTANCE)),
        TypeFactory.typeOf(Color::class.java, true, null),
        35,
        this,
      ),
      PropertyDescriptor(
        "timeSelectorUnselectedContentColor",
        Visibility.PUBLIC,
        arrayOf(c_2(FieldAnnotation::class.java, 18, AnnotationArguments.INSTANCE)),
        TypeFactory.typeOf(Color::class.java, true, null),
        36,
        this,
      ),
    ),
    EmptyAnnotations.array,
  )

  /**
   * Returns the property that sits at the given position in descriptor, boxed as Any?, and the
   * value may be null. Each branch casts obj to DateTimePickerColorOverrides on its own. A
   * receiver of another type makes the cast throw ClassCastException, and a null receiver also
   * makes the cast throw. Both happen before any property is read. A position outside 0 to 36
   * throws IndexOutOfBoundsException with the number as its message, so asking for 37 fails with
   * the message "37".
   */
  override fun `__pika$PropertyGet`(obj: Any?, index: Int): Any? {
    return when (index) {
      // Positions 0 to 12 cover the container, title, headline, weekday, subhead, navigation and
      // year colors, in the same order as the first thirteen descriptor entries. For example, the
      // descriptor entry named "containerColor" carries position 0, so a descriptor-driven read of
      // that name lands on this branch.
      0 -> (obj as DateTimePickerColorOverrides).containerColor
      1 -> (obj as DateTimePickerColorOverrides).titleContentColor
      2 -> (obj as DateTimePickerColorOverrides).headlineContentColor
      3 -> (obj as DateTimePickerColorOverrides).weekdayContentColor
      4 -> (obj as DateTimePickerColorOverrides).subheadContentColor
      5 -> (obj as DateTimePickerColorOverrides).navigationContentColor
      6 -> (obj as DateTimePickerColorOverrides).yearContentColor
      7 -> (obj as DateTimePickerColorOverrides).disabledYearContentColor
      8 -> (obj as DateTimePickerColorOverrides).currentYearContentColor
      9 -> (obj as DateTimePickerColorOverrides).selectedYearContentColor
      10 -> (obj as DateTimePickerColorOverrides).disabledSelectedYearContentColor
      11 -> (obj as DateTimePickerColorOverrides).selectedYearContainerColor
      12 -> (obj as DateTimePickerColorOverrides).disabledSelectedYearContainerColor
      // Positions 13 to 22 are the day colors, starting with "dayContentColor", whose descriptor
      // entry holds 13. The today colors and the selection-range colors follow in the same run.
      // Because every number is written out by hand in both places, any gap or swap in this run
      // would silently return the neighbouring property.
      13 -> (obj as DateTimePickerColorOverrides).dayContentColor
      14 -> (obj as DateTimePickerColorOverrides).disabledDayContentColor
      15 -> (obj as DateTimePickerColorOverrides).selectedDayContentColor
      16 -> (obj as DateTimePickerColorOverrides).disabledSelectedDayContentColor
      17 -> (obj as DateTimePickerColorOverrides).selectedDayContainerColor
      18 -> (obj as DateTimePickerColorOverrides).disabledSelectedDayContainerColor
      19 -> (obj as DateTimePickerColorOverrides).todayContentColor
      20 -> (obj as DateTimePickerColorOverrides).todayDateBorderColor
      21 -> (obj as DateTimePickerColorOverrides).dayInSelectionRangeContentColor
      22 -> (obj as DateTimePickerColorOverrides).dayInSelectionRangeContainerColor
      // Position 23 is the one divider color. It sits between the day group and the clock group,
      // and the descriptor declares it at the same place in its list.
      23 -> (obj as DateTimePickerColorOverrides).dividerColor
      // Positions 24 to 27 are the clock dial colors and the selector color. The descriptor entry
      // "clockDialColor" holds 24, and that entry leads to this branch.
      24 -> (obj as DateTimePickerColorOverrides).clockDialColor
      25 -> (obj as DateTimePickerColorOverrides).clockDialSelectedContentColor
      26 -> (obj as DateTimePickerColorOverrides).clockDialUnselectedContentColor
      27 -> (obj as DateTimePickerColorOverrides).selectorColor
      // Positions 28 to 32 are the five period selector colors: a border color, then a selected
      // and an unselected container color, then a selected and an unselected content color. This
      // matches the order in which descriptor lists them.
      28 -> (obj as DateTimePickerColorOverrides).periodSelectorBorderColor
      29 -> (obj as DateTimePickerColorOverrides).periodSelectorSelectedContainerColor
      30 -> (obj as DateTimePickerColorOverrides).periodSelectorUnselectedContainerColor
      31 -> (obj as DateTimePickerColorOverrides).periodSelectorSelectedContentColor
      32 -> (obj as DateTimePickerColorOverrides).periodSelectorUnselectedContentColor
      // Positions 33 to 36 are the time selector colors, in the same selected and unselected
      // pattern as the period selector run above.
      33 -> (obj as DateTimePickerColorOverrides).timeSelectorSelectedContainerColor
      34 -> (obj as DateTimePickerColorOverrides).timeSelectorUnselectedContainerColor
      35 -> (obj as DateTimePickerColorOverrides).timeSelectorSelectedContentColor
      // 36 is the highest position here and the last descriptor entry. Any larger number, or a
      // negative one, falls through to the else branch and throws.
      36 -> (obj as DateTimePickerColorOverrides).timeSelectorUnselectedContentColor
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  /**
   * Writes value into the property at the given position, using the same numbering as descriptor
   * and the getter. The receiver is cast first and then the value is cast to Color?, and only
   * after both casts succeed does the assignment run. A null value therefore stores null in the
   * property. A non-null value that is not a Color throws ClassCastException and leaves the
   * property as it was. A bad receiver or a position outside 0 to 36 fails the same way as in the
   * getter, and nothing is written.
   */
  override fun `__pika$PropertySet`(obj: Any?, index: Int, value: Any?) {
    when (index) {
      // Each branch here must use the same number as the getter branch for the same property. With
      // that in place, a value written at position 0 and then read back at position 0 is the same
      // containerColor value.
      0 -> (obj as DateTimePickerColorOverrides).containerColor = value as Color?
      1 -> (obj as DateTimePickerColorOverrides).titleContentColor = value as Color?
      2 -> (obj as DateTimePickerColorOverrides).headlineContentColor = value as Color?
      3 -> (obj as DateTimePickerColorOverrides).weekdayContentColor = value as Color?
      4 -> (obj as DateTimePickerColorOverrides).subheadContentColor = value as Color?
      5 -> (obj as DateTimePickerColorOverrides).navigationContentColor = value as Color?
      6 -> (obj as DateTimePickerColorOverrides).yearContentColor = value as Color?
      7 -> (obj as DateTimePickerColorOverrides).disabledYearContentColor = value as Color?
      8 -> (obj as DateTimePickerColorOverrides).currentYearContentColor = value as Color?
      9 -> (obj as DateTimePickerColorOverrides).selectedYearContentColor = value as Color?
      10 -> (obj as DateTimePickerColorOverrides).disabledSelectedYearContentColor = value as Color?
      11 -> (obj as DateTimePickerColorOverrides).selectedYearContainerColor = value as Color?
      12 -> (obj as DateTimePickerColorOverrides).disabledSelectedYearContainerColor = value as Color?
      13 -> (obj as DateTimePickerColorOverrides).dayContentColor = value as Color?
      14 -> (obj as DateTimePickerColorOverrides).disabledDayContentColor = value as Color?
      15 -> (obj as DateTimePickerColorOverrides).selectedDayContentColor = value as Color?
      16 -> (obj as DateTimePickerColorOverrides).disabledSelectedDayContentColor = value as Color?
      17 -> (obj as DateTimePickerColorOverrides).selectedDayContainerColor = value as Color?
      18 -> (obj as DateTimePickerColorOverrides).disabledSelectedDayContainerColor = value as Color?
      19 -> (obj as DateTimePickerColorOverrides).todayContentColor = value as Color?
      20 -> (obj as DateTimePickerColorOverrides).todayDateBorderColor = value as Color?
      21 -> (obj as DateTimePickerColorOverrides).dayInSelectionRangeContentColor = value as Color?
      22 -> (obj as DateTimePickerColorOverrides).dayInSelectionRangeContainerColor = value as Color?
      23 -> (obj as DateTimePickerColorOverrides).dividerColor = value as Color?
      24 -> (obj as DateTimePickerColorOverrides).clockDialColor = value as Color?
      25 -> (obj as DateTimePickerColorOverrides).clockDialSelectedContentColor = value as Color?
      26 -> (obj as DateTimePickerColorOverrides).clockDialUnselectedContentColor = value as Color?
      27 -> (obj as DateTimePickerColorOverrides).selectorColor = value as Color?
      28 -> (obj as DateTimePickerColorOverrides).periodSelectorBorderColor = value as Color?
      29 -> (obj as DateTimePickerColorOverrides).periodSelectorSelectedContainerColor = value as Color?
      30 -> (obj as DateTimePickerColorOverrides).periodSelectorUnselectedContainerColor = value as Color?
      31 -> (obj as DateTimePickerColorOverrides).periodSelectorSelectedContentColor = value as Color?
      32 -> (obj as DateTimePickerColorOverrides).periodSelectorUnselectedContentColor = value as Color?
      33 -> (obj as DateTimePickerColorOverrides).timeSelectorSelectedContainerColor = value as Color?
      34 -> (obj as DateTimePickerColorOverrides).timeSelectorUnselectedContainerColor = value as Color?
      35 -> (obj as DateTimePickerColorOverrides).timeSelectorSelectedContentColor = value as Color?
      36 -> (obj as DateTimePickerColorOverrides).timeSelectorUnselectedContentColor = value as Color?
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }
}
