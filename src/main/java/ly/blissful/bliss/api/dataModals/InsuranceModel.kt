/*
 * Models an insurance provider choice, supplies the fixed no-insurance entry and reads search hits
 * from JSON.
 */
package ly.blissful.bliss.api.dataModals

import org.json.JSONObject

/**
 * An insurance provider from the insurance search index, saved under user/{uid}/insuranceDetails.
 * id "-1" is the "no insurance" choice.
 */
data class InsuranceModel(
    val id: String = "",
    val name: String = ""
)

/**
 * The "no insurance" choice offered first when the search text is empty.
 */
val dummyInsuranceModel: InsuranceModel
    get() = InsuranceModel(id = "-1", name = "I don't have insurance")

/**
 * Without the JvmName, this function and the property getter would both compile to
 * getDummyInsuranceModel() in the file's class.
 */
@JvmName("dummyInsuranceModelOf")
fun getDummyInsuranceModel(): InsuranceModel = dummyInsuranceModel

/**
 * Reads one search hit: its objectID becomes the id.
 */
fun JSONObject.deserializeInsuranceModel(): InsuranceModel = InsuranceModel(
    id = optString("objectID", optString("id")),
    name = optString("name")
)

/**
 * The extension above compiles to the same static deserializeInsuranceModel(JSONObject), so this
 * form needs a different JVM name.
 */
@JvmName("deserializeInsuranceModelOf")
fun deserializeInsuranceModel(jsonObject: JSONObject): InsuranceModel =
    jsonObject.deserializeInsuranceModel()
