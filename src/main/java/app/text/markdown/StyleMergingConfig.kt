/*
 * Holds style class sets for merging; blockingStyles defaults to conflictingStyles.
 */
package app.text.markdown

data class StyleMergingConfig(
    val conflictingStyles: Set<Class<*>> = emptySet(),
    val blockingStyles: Set<Class<*>> = conflictingStyles,
)
