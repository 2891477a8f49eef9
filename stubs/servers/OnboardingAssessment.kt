// Stand-in for the app's assessment function httpUserOnboardingAssessmentOnRequest (on the Cloud
// Functions and the recommendations hosts; not to be had). It takes the RecommendationData the app
// posts (Gson's JSON of it), scores it by the app's own rules, keeps it as the user's newest
// assessment and answers it back:
// - assessment.assessmentScore: the sum over assessment.question of the weightage of the option
//   whose order is the singleSelectAnswer's order (the answer's own weightage when the question
//   has no options; 0 when unanswered); kept as posted when there are no questions.
// - assessment.totalScore, when not posted: the sum of each question's highest weightage.
// - assessment.anxietyScore / depressionScore: when the PHQ-4 answers (emotion) carry answers, the
//   sums of the first two (anxiety) and the last two (depression); else kept as posted.
// - assessmentDetails = {assessmentScore, assessmentForm: the scored assessment}, which the app
//   reads back (syncAssessmentDataFromServer, the reassessment banner).
// The result is added to the Firestore stand-in at user/{userId}/recommendationData (timestamp as
// a Timestamp, now when not posted) and answered with 200. A missing userId -> 400.
package servers

import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

/**
 * handle works on a deep copy of the posted body, so the scoring steps change only the copy. It
 * reads every field through the obj, objects and int helpers, which treat a missing or wrongly
 * typed field as absent. firestoreValue then converts the copy: whole numbers become Long, other
 * numbers Double, and any object with exactly the two keys seconds and nanoseconds becomes a
 * Timestamp. The Firestore add is started, but the 200 reply does not wait for it.
 */
internal object OnboardingAssessment {

    fun handle(body: JsonObject): Reply {
        val uid = body.string("userId")?.takeIf { it.isNotBlank() && '/' !in it }
            ?: return Reply(400, errorBody("userId is required"))
        val result = body.deepCopy()
        if (!result.has("timestamp")) {
            val now = Timestamp.now()
            result.add("timestamp", JsonObject().apply {
                addProperty("seconds", now.seconds)
                addProperty("nanoseconds", now.nanoseconds)
            })
        }
        val assessment = result.obj("assessment") ?: JsonObject().also { result.add("assessment", it) }
        val questions = assessment.objects("question")
        if (questions.isNotEmpty()) {
            assessment.addProperty("assessmentScore", questions.sumOf { answerScore(it) })
            if ((assessment.int("totalScore") ?: 0) <= 0) {
                assessment.addProperty("totalScore", questions.sumOf { highestWeightage(it) })
            }
        }
        val emotion = result.objects("emotion")
        if (emotion.any { it.obj("singleSelectAnswer") != null }) {
            assessment.addProperty("anxietyScore", emotion.take(2).sumOf { answerScore(it) })
            assessment.addProperty("depressionScore", emotion.takeLast(2).sumOf { answerScore(it) })
        }
        result.add("assessmentDetails", JsonObject().apply {
            assessment.get("assessmentScore")?.let { add("assessmentScore", it) }
            add("assessmentForm", assessment.deepCopy())
        })
        FirebaseFirestore.getInstance().collection("user/$uid/recommendationData")
            .add(firestoreValue(result)!!)
        return Reply(200, result)
    }

    private fun answerScore(question: JsonObject): Int {
        val answer = question.obj("singleSelectAnswer") ?: return 0
        val options = question.objects("options")
        if (options.isEmpty()) return answer.int("weightage") ?: 0
        return options.firstOrNull { it.int("order") == answer.int("order") }?.int("weightage") ?: 0
    }

    private fun highestWeightage(question: JsonObject): Int =
        maxOf(question.int("maxWeight") ?: 0, question.objects("options").maxOfOrNull { it.int("weightage") ?: 0 } ?: 0)

    /** Gson's JSON as Firestore values; {seconds, nanoseconds} becomes a Timestamp. */
    private fun firestoreValue(element: JsonElement): Any? = when {
        element.isJsonNull -> null
        element.isJsonArray -> element.asJsonArray.map { firestoreValue(it) }
        element.isJsonObject -> {
            val obj = element.asJsonObject
            if (obj.size() == 2 && obj.has("seconds") && obj.has("nanoseconds")) {
                Timestamp(obj.get("seconds").asLong, obj.get("nanoseconds").asInt)
            } else {
                LinkedHashMap<String, Any?>().also { map -> obj.entrySet().forEach { (k, v) -> map[k] = firestoreValue(v) } }
            }
        }
        else -> primitive(element.asJsonPrimitive)
    }

    private fun primitive(value: JsonPrimitive): Any = when {
        value.isBoolean -> value.asBoolean
        value.isNumber -> value.asString.toLongOrNull() ?: value.asDouble
        else -> value.asString
    }

    private fun JsonObject.obj(name: String): JsonObject? = get(name)?.takeIf { it.isJsonObject }?.asJsonObject

    private fun JsonObject.objects(name: String): List<JsonObject> =
        (get(name)?.takeIf { it.isJsonArray } as? JsonArray)?.filter { it.isJsonObject }?.map { it.asJsonObject } ?: emptyList()

    private fun JsonObject.int(name: String): Int? =
        get(name)?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isNumber }?.asInt
}
