/*
 * Builds a Coach from five JSON keys and leaves every other field at its default.
 */
@file:JvmName("CoachKt")

package ly.blissful.bliss.api.dataModals

import org.json.JSONObject

fun deserializeCoach(jsonObject: JSONObject): Coach? =
    try{
    Coach(
        name = jsonObject.getString("name"),
        identifier =  jsonObject.getString("identifier"),
        playedCount = jsonObject.getLong("playedCount"),
        imageLink = jsonObject.getString("imageLink"),
        id = jsonObject.getString("id"),
    )}catch (_: Exception){
        // A missing key or a wrong type makes a getter throw, so the function returns null instead
        // of a partial Coach.
        null
    }
