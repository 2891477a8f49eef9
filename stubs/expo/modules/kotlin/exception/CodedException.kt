// Stand-in for the Expo modules API (expo-modules-core, served on npm only): the host that loads
// Expo modules, which this program lacks. An error a module or the host reports back to JS.
package expo.modules.kotlin.exception

/**
 * Unlike Expo's CodedException, this one has no code property, only a message and a cause.
 */
open class CodedException(message: String?, cause: Throwable? = null) : Exception(message, cause)
