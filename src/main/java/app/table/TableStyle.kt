/*
 * Holds the resolved table font, header and row colors, border and cell padding values as one
 * immutable value.
 */
package app.table

/**
 * As a data class its equality covers every constructor field, so TableConfig compares tableStyle
 * values field by field.
 */
data class TableStyle(
    override val fontSize: Float,
    override val fontFamily: String,
    override val fontWeight: String,
    override val color: Int,
    val marginTop: Float,
    val marginBottom: Float,
    val lineHeight: Float,
    val headerFontFamily: String,
    val headerBackgroundColor: Int,
    val headerTextColor: Int,
    val rowEvenBackgroundColor: Int,
    val rowOddBackgroundColor: Int,
    val borderColor: Int,
    val borderWidth: Float,
    val borderRadius: Float,
    val cellPaddingHorizontal: Float,
    val cellPaddingVertical: Float,
    val horizontalOverflow: Float,
    val align: String,
) : FontStyle
