package focus

import kotlin.jvm.internal.FunctionAdapter

/**
 * Wraps a function so that wrappers compare equal when their functions do.
 */
class FunctionWrapper(
    val function: Function1<*, *>,
) : FunctionAdapter {
    /**
     * Compares the wrapped functions, and hashCode uses the same function, so equal wrappers hash
     * alike.
     */
    override fun equals(other: Any?): Boolean {
        if (other is FunctionWrapper) {
            return function == other.getFunctionDelegate()
        }
        return false
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
