/*
 * Reads a React Native style map into a table configuration whose style objects are each parsed
 * lazily on first access. The text style in force is the override when set, else the parsed
 * default, and createTextStyle derives cell text styles from a TableStyle. Equality and hashing
 * walk the same properties in the same order, forcing each compared lazy value to parse.
 */
package app.table

import android.content.Context
import android.content.res.AssetManager
import com.facebook.react.bridge.ReadableMap

class TableConfig(
    val style: ReadableMap,
    context: Context,
    isHeader: Boolean,
    pixelDensity: Float,
) {
    /**
     * Built eagerly, so the context, header flag and pixel density are used here and not kept;
     * only the asset manager is retained, for the lazy default text style.
     */
    val measurer = TextMeasurer(context, isHeader, pixelDensity)
    val assets: AssetManager = context.assets

    /**
     * Kotlin's default lazy is synchronized, so each successful parse of the map runs once even
     * when first read from several threads.
     */
    val defaultStyle = lazy { TextStyle(style, assets) }
    val columnStyles = lazy { ColumnStyle.parse(style) }
    val spacingStyle = lazy { HeaderStyle(style, HeaderStyle.Kind.Spacing) }
    val headerStyle = lazy { HeaderStyle(style, HeaderStyle.Kind.Header) }
    val cells = lazy { style.getArray("cells")?.toArrayList() }
    /**
     * Setting this replaces the default in activeStyle and so changes equals and hashCode;
     * changing it or attributes while the config is a key in a hashed collection leaves it under a
     * stale hash.
     */
    var overrideStyle: TextStyle? = null

    val fontStyle = lazy { FontSpec(style) }
    val cellSpacing = lazy { CellSpacing(style) }
    val fontWeightSpec = lazy { FontWeightSpec(style) }
    val cellBorder = lazy { PaddingSpec(style, 0) }
    val rowStyle = lazy { ColorScheme(style) }
    val textFormat = lazy { TextFormat(style) }
    var attributes: Map<String, Any?> = emptyMap()
    val overflowStyle = lazy { OverflowStyle(style) }
    val sizeStyle = lazy { ColorStyle(style) }
    val lineStyle = lazy { LineStyle(style) }
    val titleBorderStyle = lazy { BorderStyle(style) }
    val spacing = lazy { SpacingStyle(style) }
    val tableStyle = lazy { TableStyle(style) }
    val tableLayout = lazy { TableLayout(style) }
    val listStyle = lazy { ListStyle(style) }
    val sizeSpec = lazy { SizeSpec(style, 0u) }
    val dividerStyle = lazy { DividerStyle(style) }
    val scrollStyle = lazy { ScrollStyle(style) }
    val separatorStyle = lazy { SeparatorStyle(style) }
    val paddingStyle = lazy { PaddingStyle(style) }
    val fillStyle = lazy { FillStyle(style) }
    val shadowStyle = lazy { ShadowStyle(style) }
    val cellMarginStyle = lazy { CellMarginStyle(style) }

    // Header cells use the header font family (when set), bold weight and the header text color.
    fun createTextStyle(tableStyle: TableStyle, isHeader: Boolean): TextStyle {
        // Only textAlign comes from the parsed default, and margins are forced to zero. Example: a
        // header with an empty headerFontFamily falls back to tableStyle.fontFamily, gets weight
        // "bold" and color headerTextColor; a body cell keeps fontFamily, fontWeight and color.
        // The isHeader argument, not the constructor flag, picks the branch.
        val s = defaultStyle.value
        return TextStyle(
            fontSize = tableStyle.fontSize,
            fontFamily = if (isHeader && tableStyle.headerFontFamily.isNotEmpty()) {
                tableStyle.headerFontFamily
            } else {
                tableStyle.fontFamily
            },
            fontWeight = if (isHeader) "bold" else tableStyle.fontWeight,
            color = if (isHeader) tableStyle.headerTextColor else tableStyle.color,
            marginTop = 0f,
            marginBottom = 0f,
            lineHeight = tableStyle.lineHeight,
            textAlign = s.textAlign,
        )
    }

    val activeStyle: TextStyle get() = overrideStyle ?: defaultStyle.value
    /**
     * Arrays compare by identity, so equals and hashCode use contentEquals and contentHashCode on
     * this.
     */
    val columns: Array<ColumnStyle> get() = columnStyles.value
    val borderStyle: BorderStyle get() = titleBorderStyle.value

    /**
     * spacingStyle, fillStyle, shadowStyle, cellMarginStyle, the measurer, and defaultStyle while
     * an override is set take no part, so configs differing only there are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TableConfig) return false
        return activeStyle == other.activeStyle &&
            columns.contentEquals(other.columns) &&
            headerStyle.value == other.headerStyle.value &&
            cells.value == other.cells.value &&
            fontStyle.value == other.fontStyle.value &&
            cellSpacing.value == other.cellSpacing.value &&
            fontWeightSpec.value == other.fontWeightSpec.value &&
            cellBorder.value == other.cellBorder.value &&
            rowStyle.value == other.rowStyle.value &&
            textFormat.value == other.textFormat.value &&
            overflowStyle.value == other.overflowStyle.value &&
            sizeStyle.value == other.sizeStyle.value &&
            lineStyle.value == other.lineStyle.value &&
            borderStyle == other.borderStyle &&
            spacing.value == other.spacing.value &&
            tableStyle.value == other.tableStyle.value &&
            tableLayout.value == other.tableLayout.value &&
            listStyle.value == other.listStyle.value &&
            sizeSpec.value == other.sizeSpec.value &&
            dividerStyle.value == other.dividerStyle.value &&
            scrollStyle.value == other.scrollStyle.value &&
            separatorStyle.value == other.separatorStyle.value &&
            paddingStyle.value == other.paddingStyle.value &&
            attributes == other.attributes
    }

    /**
     * Uses the same properties as equals in the same order with the usual 31 multiplier; a null
     * cells list adds 0 through Kotlin's nullable hashCode.
     */
    override fun hashCode(): Int {
        var result = activeStyle.hashCode()
        result = 31 * result + columns.contentHashCode()
        result = 31 * result + headerStyle.value.hashCode()
        result = 31 * result + cells.value.hashCode()
        result = 31 * result + fontStyle.value.hashCode()
        result = 31 * result + cellSpacing.value.hashCode()
        result = 31 * result + fontWeightSpec.value.hashCode()
        result = 31 * result + cellBorder.value.hashCode()
        result = 31 * result + rowStyle.value.hashCode()
        result = 31 * result + textFormat.value.hashCode()
        result = 31 * result + overflowStyle.value.hashCode()
        result = 31 * result + sizeStyle.value.hashCode()
        result = 31 * result + lineStyle.value.hashCode()
        result = 31 * result + borderStyle.hashCode()
        result = 31 * result + spacing.value.hashCode()
        result = 31 * result + tableStyle.value.hashCode()
        result = 31 * result + tableLayout.value.hashCode()
        result = 31 * result + listStyle.value.hashCode()
        result = 31 * result + sizeSpec.value.hashCode()
        result = 31 * result + dividerStyle.value.hashCode()
        result = 31 * result + scrollStyle.value.hashCode()
        result = 31 * result + separatorStyle.value.hashCode()
        result = 31 * result + paddingStyle.value.hashCode()
        result = 31 * result + attributes.hashCode()
        return result
    }
}
