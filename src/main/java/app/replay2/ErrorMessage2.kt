/*
 * Lazy log-message supplier that prefixes an exception message with the worker's view name.
 * Variants 0 and 1 give the same text, and any other variant adds "Error processing event data".
 */
package app.replay2

class ErrorMessage2(
    val pattern: ReplayWorker,
    val exception: Throwable,
    val variant: Int,
) : () -> String {
    override fun invoke(): String = when {
        variant == 0 -> "[${pattern.viewName()}] ${exception.message}"
        variant == 1 -> "[${pattern.viewName()}] ${exception.message}"
        else -> "[${pattern.viewName()}] Error processing event data: ${exception.message}"
    }
}
