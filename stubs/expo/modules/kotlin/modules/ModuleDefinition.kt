// Stand-in for the Expo modules API (expo-modules-core, served on npm only): the host that loads
// Expo modules, which this program lacks. The definition DSL a module's definition() uses, and
// the definition the host reads back (name, events, functions, observing and destroy hooks).
package expo.modules.kotlin.modules

import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record

@Suppress("FunctionName")
inline fun Module.ModuleDefinition(block: ModuleDefinitionBuilder.() -> Unit): ModuleDefinitionData =
  ModuleDefinitionBuilder(this).also(block).buildModule()

@Suppress("FunctionName")
class ModuleDefinitionBuilder(val module: Module) {
  private var name: String? = null
  private val eventNames = mutableListOf<String>()
  @PublishedApi internal val asyncFunctions = linkedMapOf<String, AsyncFunctionComponent>()
  private val onStartObserving = mutableMapOf<String, () -> Unit>()
  private val onStopObserving = mutableMapOf<String, () -> Unit>()
  private var onDestroy: (() -> Unit)? = null

  fun Name(name: String) {
    this.name = name
  }

  fun Events(vararg names: String) {
    eventNames += names
  }

  inline fun <reified R> AsyncFunction(name: String, crossinline body: () -> R) {
    asyncFunctions[name] = AsyncFunctionComponent(name, emptyArray()) { body() }
  }

  // Declared as a member extension so that a lambda without parameters picks the one above
  // (a plain member wins over a member extension), and one with a parameter picks this one.
  inline fun <reified R, reified P0> ModuleDefinitionBuilder.AsyncFunction(name: String, crossinline body: (p0: P0) -> R) {
    asyncFunctions[name] = AsyncFunctionComponent(name, arrayOf(P0::class.java)) { args -> body(args[0] as P0) }
  }

  fun OnStartObserving(eventName: String, body: () -> Unit) {
    onStartObserving[eventName] = body
  }

  fun OnStopObserving(eventName: String, body: () -> Unit) {
    onStopObserving[eventName] = body
  }

  fun OnDestroy(body: () -> Unit) {
    onDestroy = body
  }

  fun buildModule() = ModuleDefinitionData(
    requireNotNull(name) { "Module ${module.javaClass.name} has no Name" },
    eventNames.toList(),
    asyncFunctions.toMap(),
    onStartObserving.toMap(),
    onStopObserving.toMap(),
    onDestroy,
  )
}

/** A module's definition as the host reads it. */
class ModuleDefinitionData(
  val name: String,
  val eventNames: List<String>,
  val asyncFunctions: Map<String, AsyncFunctionComponent>,
  private val onStartObserving: Map<String, () -> Unit>,
  private val onStopObserving: Map<String, () -> Unit>,
  private val onDestroy: (() -> Unit)?,
) {
  /** The host's first listener of an event arrived. */
  fun startObserving(eventName: String) {
    onStartObserving[eventName]?.invoke()
  }

  /** The host's last listener of an event left. */
  fun stopObserving(eventName: String) {
    onStopObserving[eventName]?.invoke()
  }

  /** The host unloads the module. */
  fun destroy() {
    onDestroy?.invoke()
  }
}

/**
 * One function a module offers. The host calls it with JS-like values (strings, numbers, lists,
 * maps for records) and gets JS-like values back (a record comes back as a map of its fields).
 */
class AsyncFunctionComponent(
  val name: String,
  private val argTypes: Array<Class<*>>,
  private val body: (Array<Any?>) -> Any?,
) {
  /**
   * Runs the body on the caller's thread and returns its converted result; the Expo host instead
   * settles a JS promise with it.
   */
  fun call(vararg args: Any?): Any? {
    if (args.size != argTypes.size) {
      throw CodedException("Call to function '$name' has been rejected: received ${args.size} arguments, but ${argTypes.size} was expected")
    }
    val converted = Array(args.size) { i -> fromJs(args[i], argTypes[i]) }
    return toJs(body(converted))
  }

  /**
   * Accepts only null, a value already of the parameter's type, or a map for a record; Expo's own
   * converters accept more, such as numbers of another numeric type.
   */
  private fun fromJs(value: Any?, type: Class<*>): Any? = when {
    value == null || type.isInstance(value) -> value
    Record::class.java.isAssignableFrom(type) && value is Map<*, *> -> {
      val record = try {
        type.getDeclaredConstructor().newInstance()
      } catch (e: ReflectiveOperationException) {
        throw CodedException("Cannot create a record of type ${type.name}", e)
      }
      for (field in recordFields(type)) {
        val key = field.getAnnotation(Field::class.java).key.ifEmpty { field.name }
        if (value.containsKey(key)) {
          field.isAccessible = true
          field.set(record, fromJs(value[key], field.type))
        }
      }
      record
    }
    else -> throw CodedException("Cannot convert '$value' to ${type.name} in function '$name'")
  }

  private fun toJs(value: Any?): Any? = when (value) {
    is Unit -> null
    is Record -> recordFields(value.javaClass).associate { field ->
      field.isAccessible = true
      field.getAnnotation(Field::class.java).key.ifEmpty { field.name } to toJs(field.get(value))
    }
    is List<*> -> value.map { toJs(it) }
    else -> value
  }

  private fun recordFields(type: Class<*>) =
    type.declaredFields.filter { it.isAnnotationPresent(Field::class.java) }
}
