// Stand-in for the Expo modules API (expo-modules-core, served on npm only): the host that loads
// Expo modules, which this program lacks. The host's common errors.
package expo.modules.kotlin.exception

class Exceptions {
  /** The host's Android context is gone. */
  class ReactContextLost : CodedException("The react context has been lost")
}
