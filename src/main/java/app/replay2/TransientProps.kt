/*
 * Holds two fields marked transient, so JVM serialization skips them.
 */
package app.replay2

data class TransientProps(
    @Transient var bitmapRendering: ReplayStringResolver? = null,
    @Transient var duration: Long = 0L,
)
