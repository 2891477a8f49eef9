/*
 * Wraps the result of a Firestore read in one of three states, so a flow can emit loading, data or
 * an error as a single type. Only Success overrides data, so data and unwrappedData are null in
 * every other state. The companion factories return the base type, so callers get a
 * FirestoreState<T> without naming a subclass.
 */
package ly.blissful.bliss.api.components

/**
 * The state every Firestore flow emits
 *
 * loading - the read has started and no result has arrived yet
 * success - the read data (may be null when the document does not exist)
 * failed - the read threw an error*/
sealed class FirestoreState<out T> {

    /** The data of a success; null while loading or after a failure. */
    open val data: T? get() = null

    /** Same as [data]: the success data, or null in any other state. */
    val unwrappedData: T? get() = data

    class Loading<out T>(val message: String? = null) : FirestoreState<T>()

    /** Built from nullable data too: a missing document is still a success, carrying null. */
    class Success<out T>(data: T?) : FirestoreState<T>() {
        /**
         * The unchecked cast is not tested at runtime, so a null from a missing document passes
         * through even though the type reads non-null.
         */
        @Suppress("UNCHECKED_CAST")
        override val data: T = data as T
    }

    /** Any error state; [Failed] is the only one. */
    sealed class Error<out T>(val exception: Exception, val message: String?) : FirestoreState<T>()

    class Failed<out T>(exception: Exception, message: String? = exception.message) :
        Error<T>(exception, message) {
        /**
         * Wraps a bare message in a new Exception, so exception is set in every Failed.
         */
        constructor(message: String? = null) : this(Exception(message), message)
    }

    companion object {
        fun <T> loading(): FirestoreState<T> = Loading()

        /** A missing document (null data) is still a success, carrying null. */
        fun <T> success(data: T?): FirestoreState<T> = Success(data)

        fun <T> failed(exception: Exception): FirestoreState<T> = Failed(exception)
    }
}
