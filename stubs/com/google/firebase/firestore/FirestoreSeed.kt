// Stand-in for Firebase Firestore (not served on Maven Central): reads the seed data of the
// in-memory database and of the Auth stand-in.
//
// The seed file is named by the system property `firestore.seed`, else the environment variable
// FIRESTORE_SEED; without either the database starts empty. It is one JSON object:
//   {
//     "user/u1": {"name": "Ann", "age": 30, "createdOn": {"__time__": "2024-01-31T10:00:00Z"}},
//     "user/u1/en_session/s1": {"client": {"fav": {"__time__": 1706695200000}}, "order": 2},
//     "artist/a1": {"ref": {"__ref__": "session/s1"}, "tags": {"en": {"calm": 1}}},
//     "__auth_users__": [{"uid": "u1", "email": "ann@example.com", "password": "secret1"}]
//   }
// Keys are document paths (an even number of segments); values are the document's fields. JSON
// integers become Long, other numbers Double; {"__time__": ISO-8601 text or epoch milliseconds}
// is a Timestamp and {"__ref__": "path"} a DocumentReference. The reserved key "__auth_users__"
// lists the Auth stand-in's users (see FirebaseAuth).
package com.google.firebase.firestore

import com.google.firebase.Timestamp
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.time.Instant
import java.util.Date

internal object FirestoreSeed {

    const val AUTH_USERS_KEY = "__auth_users__"

    /** The seed file's text, or null when no seed is set. */
    fun fromSettings(): String? {
        val path = System.getProperty("firestore.seed")?.takeIf { it.isNotBlank() }
            ?: System.getenv("FIRESTORE_SEED")?.takeIf { it.isNotBlank() }
            ?: return null
        return File(path).readText()
    }

    fun documents(json: String): Map<String, Map<String, Any?>> {
        val root = JsonParser.parseString(json).asJsonObject
        val result = LinkedHashMap<String, Map<String, Any?>>()
        for ((key, value) in root.entrySet()) {
            if (key == AUTH_USERS_KEY) continue
            @Suppress("UNCHECKED_CAST")
            val fields = convert(value) as? Map<String, Any?>
                ?: throw IllegalArgumentException("Seed document $key must be a JSON object")
            result[Values.documentPath(key)] = fields
        }
        return result
    }

    /** The entries of "__auth_users__", each as a map of its JSON fields. */
    @Suppress("UNCHECKED_CAST")
    fun authUsers(json: String?): List<Map<String, Any?>> {
        if (json == null) return emptyList()
        val root = JsonParser.parseString(json).asJsonObject
        val users = root.get(AUTH_USERS_KEY) ?: return emptyList()
        return (convert(users) as List<Any?>).map { it as Map<String, Any?> }
    }

    private fun convert(element: JsonElement): Any? = when {
        element.isJsonNull -> null
        element.isJsonArray -> element.asJsonArray.map { convert(it) }
        element.isJsonObject -> convertObject(element.asJsonObject)
        else -> {
            val primitive = element.asJsonPrimitive
            when {
                primitive.isBoolean -> primitive.asBoolean
                primitive.isNumber -> {
                    val text = primitive.asString
                    if (text.any { it == '.' || it == 'e' || it == 'E' }) primitive.asDouble
                    else text.toLongOrNull() ?: primitive.asDouble
                }
                else -> primitive.asString
            }
        }
    }

    private fun convertObject(obj: JsonObject): Any? {
        if (obj.size() == 1 && obj.has("__time__")) {
            val value = obj.get("__time__").asJsonPrimitive
            return if (value.isNumber) Timestamp(Date(value.asLong))
            else Instant.parse(value.asString).let { Timestamp(it.epochSecond, it.nano) }
        }
        if (obj.size() == 1 && obj.has("__ref__")) {
            return FirebaseFirestore.getInstance().document(obj.get("__ref__").asString)
        }
        return LinkedHashMap<String, Any?>().also { map ->
            obj.entrySet().forEach { (k, v) -> map[k] = convert(v) }
        }
    }
}
