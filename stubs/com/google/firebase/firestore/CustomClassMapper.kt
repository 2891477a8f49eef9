// Stand-in for Firebase Firestore (not served on Maven Central): maps the app's model objects to
// stored document data and back, by their properties (public getters, setters and fields), the way
// Firestore's own class mapper does.
//
// Serializing: Int/Long -> Long, Float/Double -> Double, Date -> Timestamp, enum -> its name, Map
// (String keys) and List recursively, any other object -> a map of its properties. Deserializing:
// the class needs a no-argument constructor (a Kotlin data class whose parameters all have
// defaults has one); each stored field goes through the property's setter, else its backing
// field; numbers convert to the property type, Timestamp <-> Date, String -> enum, nested maps to
// nested model objects, lists and maps by their element types. Stored fields the class does not
// have are ignored.
//
// @Exclude leaves a property out when it is on the getter, the setter or the backing field (so
// `@Exclude var x` in a Kotlin constructor, whose annotation lands on the field, is left out too).
package com.google.firebase.firestore

import android.net.Uri
import com.google.firebase.Timestamp
import java.lang.reflect.Field
import java.lang.reflect.GenericArrayType
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import java.lang.reflect.WildcardType
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/**
 * Maps model objects to and from stored maps by reflection. Of the mapping annotations it reads
 * only Exclude, so PropertyName, DocumentId, ServerTimestamp, IgnoreExtraProperties and
 * ThrowOnExtraProperties have no effect here, while Firestore's mapper honors them.
 */
internal object CustomClassMapper {

    private const val MAX_DEPTH = 500

    private val mappers = ConcurrentHashMap<Class<*>, BeanMapper>()

    private fun mapper(cls: Class<*>): BeanMapper = mappers.getOrPut(cls) { BeanMapper(cls) }

    /** Converts app data to stored form. FieldValue sentinels are kept for the write engine. */
    fun serialize(value: Any?): Any? = serialize(value, 0, "")

    /** Converts the data given to set()/add() to a stored document map. */
    @Suppress("UNCHECKED_CAST")
    fun serializeDocument(data: Any): MutableMap<String, Any?> {
        val result = serialize(data)
        require(result is Map<*, *>) {
            "Invalid data. Data must be a Map<String, Object> or a suitable POJO object, but it was of type: ${data.javaClass.name}"
        }
        return result as MutableMap<String, Any?>
    }

    private fun serialize(o: Any?, depth: Int, path: String): Any? {
        if (depth > MAX_DEPTH) throw IllegalArgumentException(
            "Exceeded maximum depth of $MAX_DEPTH, which likely indicates there's an object cycle (found in field $path)"
        )
        // Short and Byte values are widened to Long here, while Firestore's mapper rejects them
        // with the same unsupported-number error it gives other Number types.
        return when (o) {
            null -> null
            is String, is Boolean -> o
            is Int -> o.toLong()
            is Long -> o
            is Short -> o.toLong()
            is Byte -> o.toLong()
            is Double -> o
            is Float -> o.toDouble()
            is Number -> throw IllegalArgumentException(
                "Numbers of type ${o.javaClass.simpleName} are not supported, please use an int, long, float or double (found in field $path)"
            )
            is Char -> throw IllegalArgumentException("Characters are not supported, please use Strings (found in field $path)")
            is FieldValue, is Timestamp, is DocumentReference -> o
            is Date -> Timestamp(o)
            is Enum<*> -> o.name
            is Map<*, *> -> LinkedHashMap<String, Any?>().also { result ->
                for ((key, value) in o) {
                    if (key !is String) throw IllegalArgumentException(
                        "Maps with non-string keys are not supported (found in field $path)"
                    )
                    result[key] = serialize(value, depth + 1, if (path.isEmpty()) key else "$path.$key")
                }
            }
            is List<*> -> ArrayList<Any?>().also { result ->
                o.forEachIndexed { i, value -> result.add(serialize(value, depth + 1, "$path.$i")) }
            }
            is Collection<*> -> throw IllegalArgumentException(
                "Serializing Collections is not supported, please use Lists instead (found in field $path)"
            )
            is Array<*>, is IntArray, is LongArray, is DoubleArray, is FloatArray, is BooleanArray, is ByteArray ->
                throw IllegalArgumentException("Serializing Arrays is not supported, please use Lists instead (found in field $path)")
            is Uri -> throw IllegalArgumentException("Serializing Uri is not supported, please use a String (found in field $path)")
            else -> mapper(o.javaClass).serialize(o, depth, path)
        }
    }

    fun <T> convertToCustomClass(data: Any?, cls: Class<T>, path: String): T {
        @Suppress("UNCHECKED_CAST")
        return deserialize(data, cls, path) as T
    }

    private fun fail(path: String, message: String): RuntimeException =
        RuntimeException("Could not deserialize object. $message" + if (path.isNotEmpty()) " (found in field '$path')" else "")

    private fun deserialize(o: Any?, type: Type, path: String): Any? {
        if (o == null) return null
        return when (type) {
            is Class<*> -> deserializeToClass(o, type, path)
            is ParameterizedType -> {
                val raw = type.rawType as Class<*>
                when {
                    List::class.java.isAssignableFrom(raw) || raw == Collection::class.java || raw == Iterable::class.java -> {
                        val list = o as? List<*> ?: throw fail(path, "Expected a List while deserializing, but got a ${o.javaClass}")
                        val elementType = type.actualTypeArguments[0]
                        ArrayList<Any?>(list.mapIndexed { i, v -> deserialize(v, elementType, "$path.$i") })
                    }
                    Map::class.java.isAssignableFrom(raw) -> {
                        val map = o as? Map<*, *> ?: throw fail(path, "Expected a Map while deserializing, but got a ${o.javaClass}")
                        val keyType = type.actualTypeArguments[0]
                        val keyClass = (keyType as? WildcardType)?.upperBounds?.get(0) ?: keyType
                        if (keyClass != String::class.java && keyClass != Any::class.java) {
                            throw fail(path, "Only Maps with string keys are supported, but found Map with key type $keyType")
                        }
                        val valueType = type.actualTypeArguments[1]
                        HashMap<String, Any?>().also { result ->
                            map.forEach { (k, v) -> result[k as String] = deserialize(v, valueType, "$path.$k") }
                        }
                    }
                    else -> deserializeToClass(o, raw, path)
                }
            }
            is WildcardType -> deserialize(o, type.upperBounds[0], path)
            is TypeVariable<*> -> deserialize(o, type.bounds.firstOrNull() ?: Any::class.java, path)
            is GenericArrayType -> throw fail(path, "Generic Arrays are not supported, please use Lists instead")
            else -> throw fail(path, "Unknown type encountered: $type")
        }
    }

    private fun deserializeToClass(o: Any, cls: Class<*>, path: String): Any? {
        return when {
            cls == Any::class.java || cls == java.lang.Object::class.java -> Values.deepCopy(o)
            cls == String::class.java -> o as? String
                ?: throw fail(path, "Failed to convert value of type ${o.javaClass.name} to String")
            cls == java.lang.Boolean.TYPE || cls == java.lang.Boolean::class.java -> o as? Boolean
                ?: throw fail(path, "Failed to convert value of type ${o.javaClass.name} to boolean")
            cls == java.lang.Integer.TYPE || cls == java.lang.Integer::class.java -> {
                val n = o as? Number ?: throw fail(path, "Failed to convert a value of type ${o.javaClass.name} to int")
                if (n.toDouble() < Int.MIN_VALUE || n.toDouble() > Int.MAX_VALUE) {
                    throw fail(path, "Numeric value out of 32-bit integer range: $n. Did you mean to use a long or double instead of an int?")
                }
                n.toInt()
            }
            cls == java.lang.Long.TYPE || cls == java.lang.Long::class.java -> {
                val n = o as? Number ?: throw fail(path, "Failed to convert a value of type ${o.javaClass.name} to long")
                // Any Number converts with toLong(), so a Double beyond the Long range saturates
                // with no error, while Firestore throws for values outside the 64-bit range.
                n.toLong()
            }
            cls == java.lang.Double.TYPE || cls == java.lang.Double::class.java -> {
                val n = o as? Number ?: throw fail(path, "Failed to convert a value of type ${o.javaClass.name} to double")
                n.toDouble()
            }
            cls == java.lang.Float.TYPE || cls == java.lang.Float::class.java -> {
                val n = o as? Number ?: throw fail(path, "Failed to convert a value of type ${o.javaClass.name} to float")
                n.toFloat()
            }
            cls == Number::class.java -> o as? Number
                ?: throw fail(path, "Failed to convert a value of type ${o.javaClass.name} to Number")
            cls.isPrimitive -> throw fail(path, "Deserializing values to ${cls.name} is not supported")
            cls == Date::class.java -> when (o) {
                is Date -> o
                is Timestamp -> o.toDate()
                else -> throw fail(path, "Failed to convert value of type ${o.javaClass.name} to Date")
            }
            cls == Timestamp::class.java -> when (o) {
                is Timestamp -> o
                is Date -> Timestamp(o)
                else -> throw fail(path, "Failed to convert value of type ${o.javaClass.name} to Timestamp")
            }
            cls == DocumentReference::class.java -> o as? DocumentReference
                ?: throw fail(path, "Failed to convert value of type ${o.javaClass.name} to DocumentReference")
            cls.isEnum -> {
                val name = o as? String
                    ?: throw fail(path, "Expected a String while deserializing to enum ${cls.name}, but got a ${o.javaClass}")
                cls.enumConstants.firstOrNull { (it as Enum<*>).name == name }
                    ?: throw fail(path, "Could not find enum value of ${cls.name} for value \"$name\"")
            }
            cls.isArray -> throw fail(path, "Converting to Arrays is not supported, please use Lists instead")
            List::class.java.isAssignableFrom(cls) || Map::class.java.isAssignableFrom(cls) -> Values.deepCopy(o)
            else -> {
                val map = o as? Map<*, *>
                    ?: throw fail(path, "Can't convert object of type ${o.javaClass.name} to type ${cls.name}")
                @Suppress("UNCHECKED_CAST")
                mapper(cls).deserialize(map as Map<String, Any?>, path)
            }
        }
    }

    /** Property discovery for one model class. */
    private class BeanMapper(private val cls: Class<*>) {
        private val properties = LinkedHashMap<String, String>() // lower-case name -> name
        private val getters = LinkedHashMap<String, Method>()
        private val publicFields = LinkedHashMap<String, Field>()
        private val setters = HashMap<String, Method>()
        private val fields = HashMap<String, Field>()

        init {
            val excluded = HashSet<String>()
            hierarchy().forEach { c ->
                c.declaredFields.filter { it.isAnnotationPresent(Exclude::class.java) }.forEach { excluded.add(it.name) }
            }
            for (method in cls.methods) {
                if (!isGetter(method)) continue
                // A getter is also left out when its backing field carries @Exclude, so a Kotlin
                // `@Exclude val` is skipped. Firestore reads @Exclude from the getter itself,
                // which in Kotlin takes `@get:Exclude`.
                val name = serializedName(method.name)
                // `isX` properties keep the prefix in their field name; `getX` ones may keep the capital
                if (name.isEmpty() || name in excluded || method.name in excluded ||
                    method.name.removePrefix("get") in excluded) continue
                addProperty(name)
                getters.putIfAbsent(name, method)
            }
            for (field in cls.fields) {
                if (Modifier.isStatic(field.modifiers) || Modifier.isTransient(field.modifiers)) continue
                if (field.isAnnotationPresent(Exclude::class.java)) continue
                addProperty(field.name)
                publicFields.putIfAbsent(field.name, field)
            }
            hierarchy().forEach { c ->
                for (method in c.declaredMethods) {
                    if (!isSetter(method)) continue
                    val name = serializedName(method.name)
                    if (properties[name.lowercase(Locale.US)] == name && !setters.containsKey(name)) {
                        method.isAccessible = true
                        setters[name] = method
                    }
                }
                for (field in c.declaredFields) {
                    if (Modifier.isStatic(field.modifiers) || Modifier.isTransient(field.modifiers)) continue
                    if (field.isAnnotationPresent(Exclude::class.java)) continue
                    if (properties.containsKey(field.name.lowercase(Locale.US)) && !fields.containsKey(field.name)) {
                        field.isAccessible = true
                        fields[field.name] = field
                    }
                }
            }
        }

        private fun hierarchy(): List<Class<*>> {
            val list = ArrayList<Class<*>>()
            var c: Class<*>? = cls
            while (c != null && c != Any::class.java) {
                list.add(c)
                c = c.superclass
            }
            return list
        }

        private fun addProperty(name: String) {
            // When two getters or fields have names that differ only in case, the first one is
            // kept silently, while Firestore throws on such a case conflict.
            properties.putIfAbsent(name.lowercase(Locale.US), name)
        }

        private fun isGetter(m: Method): Boolean {
            if (!m.name.startsWith("get") && !m.name.startsWith("is")) return false
            if (m.name == "getClass") return false
            if (Modifier.isStatic(m.modifiers) || !Modifier.isPublic(m.modifiers)) return false
            if (m.isBridge || m.isSynthetic) return false
            if (m.returnType == Void.TYPE || m.parameterTypes.isNotEmpty()) return false
            if (m.declaringClass == Any::class.java) return false
            return !m.isAnnotationPresent(Exclude::class.java)
        }

        private fun isSetter(m: Method): Boolean {
            if (!m.name.startsWith("set")) return false
            if (Modifier.isStatic(m.modifiers) || m.isBridge || m.isSynthetic) return false
            if (m.parameterTypes.size != 1) return false
            return !m.isAnnotationPresent(Exclude::class.java)
        }

        private fun serializedName(methodName: String): String {
            val prefix = listOf("get", "set", "is").firstOrNull { methodName.startsWith(it) } ?: return methodName
            val chars = methodName.substring(prefix.length).toCharArray()
            var pos = 0
            while (pos < chars.size && Character.isUpperCase(chars[pos])) {
                chars[pos] = Character.toLowerCase(chars[pos])
                pos++
            }
            return String(chars)
        }

        fun serialize(o: Any, depth: Int, path: String): Map<String, Any?> {
            val result = LinkedHashMap<String, Any?>()
            for (name in properties.values) {
                val getter = getters[name]
                val value = if (getter != null) getter.invoke(o) else publicFields[name]?.get(o)
                result[name] = serialize(value, depth + 1, if (path.isEmpty()) name else "$path.$name")
            }
            return result
        }

        fun deserialize(values: Map<String, Any?>, path: String): Any {
            val constructor = try {
                cls.getDeclaredConstructor().also { it.isAccessible = true }
            } catch (e: NoSuchMethodException) {
                throw fail(path, "Class ${cls.name} does not define a no-argument constructor.")
            }
            val instance = constructor.newInstance()
            for ((key, value) in values) {
                val fieldPath = if (path.isEmpty()) key else "$path.$key"
                val setter = setters[key]
                if (setter != null) {
                    setter.invoke(instance, CustomClassMapper.deserialize(value, setter.genericParameterTypes[0], fieldPath))
                    continue
                }
                // Stored fields the class lacks are skipped without the warning that Firestore
                // logs.
                val field = fields[key]
                if (field != null) {
                    field.set(instance, CustomClassMapper.deserialize(value, field.genericType, fieldPath))
                }
                // A stored field without a property on the class is ignored, as Firestore does.
            }
            return instance
        }
    }
}
