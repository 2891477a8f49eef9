package app.tracking

/**
 * Adapts a Lazy<String> to a function: the first call computes the value, and later calls reuse
 * it.
 */
internal class LazyStringFunction(private val lazyValue: kotlin.Lazy<String>) : () -> String {
            override fun invoke(): String = lazyValue.value
        }
