/*
 * Selection menu copy settings: two toggles that default to on, labels that default to empty, and
 * a list of plural templates.
 */
package app.textselect

data class SelectionMenuConfig(
    val copyAsMarkdown: Boolean = true,
    val copyImageUrl: Boolean = true,
    val copyLabel: String = "",
    val copyAsMarkdownLabel: String = "",
    val copyImageUrlLabel: String = "",
    val copyImageUrlsLabel: String = "",
    val copyImageUrlPluralTemplates: List<String> = emptyList(),
)
