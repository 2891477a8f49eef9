/*
 * Builds the seeded onboarding assessment and drives it on screen. seed returns one JSON object of
 * documents: the PHQ-4 and GAD-7 forms, their questions, the user ann, an optional extra document,
 * and the sign-in list. tap waits for a clickable text, clicks it and advances the clock past the
 * step's animations. answerAll chains taps through the whole questionnaire in the order the forms
 * present it.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.semantics.getOrNull

/** The seeded onboarding assessment (PHQ-4, then GAD-7) and how the tests answer it on screen. */
internal object QuestionnaireTestSupport {

    /**
     * An option's index is its weightage, so "Not at all" scores 0 and "Nearly every day" scores
     * 3.
     */
    private val frequency = listOf("Not at all", "Several days", "More than half the days", "Nearly every day")

    /**
     * Builds one question document under form/questions/id. Multi-select questions get Work, Sleep
     * and Family, each with weightage 1. Single-select questions get the four frequency options,
     * with orders 1 to 4 and weightages 0 to 3.
     */
    private fun question(form: String, id: String, order: Int, title: String, multi: Boolean): String {
        val options = if (multi) listOf("Work", "Sleep", "Family").mapIndexed { i, t -> """{"order": ${i + 1}, "text": "$t", "weightage": 1}""" }
        else frequency.mapIndexed { i, t -> """{"order": ${i + 1}, "text": "$t", "weightage": $i}""" }
        return """"admin_dashboard_config/assessment/onboardingAssessment/$form/questions/$id": {"id": "$id", "order": $order,
            "title": "$title", "assessmentType": "$form", "answerType": "${if (multi) "multiSelect" else "singleSelect"}",
            "options": [${options.joinToString()}]}"""
    }

    /** The forms, the signed-in user ann (document and, when given, an earlier assessment). */
    fun seed(extra: String = ""): String {
        // The PHQ-4 form's id, used both as its document name and in its questions' paths.
        val phq4 = "dM2QgmBsLsqd7EfUQsi7"
        val docs = mutableListOf(
            """"admin_dashboard_config/assessment/onboardingAssessment/$phq4": {"formId": "$phq4", "name": "PHQ-4", "type": "emotion", "totalScore": 12, "version": 1}""",
            """"admin_dashboard_config/assessment/onboardingAssessment/GAD7": {"formId": "GAD7", "name": "GAD-7", "type": "anxiety", "totalScore": 21, "version": 1}""",
            """"user/ann": {"name": "Ann Lee", "email": "ann@example.com", "healthPoints": 0}"""
        )
        // Four PHQ-4 questions, p0 to p3, with order 1 to 4. The first two are the anxiety ones
        // the scoring comments count.
        listOf("Feeling nervous", "Not able to stop worrying", "Feeling down", "Little interest in things")
            .forEachIndexed { i, t -> docs += question(phq4, "p$i", i + 1, t, false) }
        (1..9).forEach { i -> docs += question("GAD7", "g$i", i, "Anxiety question $i", i > 5) }
        // An empty extra adds nothing; ReassessmentTest passes its earlier assessment here.
        if (extra.isNotEmpty()) docs += extra
        // Wraps the documents in one object and adds __auth_users__ with the email and password
        // the tests sign in with.
        return """{${docs.joinToString(",\n")}, "__auth_users__": [{"uid": "ann", "email": "ann@example.com", "password": "secret12"}]}"""
    }

    /**
     * Waits up to 30 s for a clickable node containing the text, and clicks the first such node.
     */
    fun ComposeTestRule.tap(text: String) {
        try {
            waitUntil(30_000) { onAllNodes(hasText(text) and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
        } catch (e: androidx.compose.ui.test.ComposeTimeoutException) {
            // On timeout it prints the texts of every root before rethrowing, so the failure shows
            // what was on screen instead.
            println("no '$text' on screen:\n" + onAllNodes(androidx.compose.ui.test.isRoot()).fetchSemanticsNodes()
                .joinToString("\n") { root -> printTexts(root) })
            throw e
        }
        onAllNodes(hasText(text) and hasClickAction()).onFirst().performClick()
        // Let the step finish (1 s pause, 1.5 s slide, 1 s reveal) so the next tap can't hit the answered step's options.
        mainClock.advanceTimeBy(4_000)
        // Runs the recompositions that the 4 s advance caused before the next tap looks for its
        // text.
        waitForIdle()
    }

    /**
     * Walks the tree depth first: the node's own Text values, then its children's, with blanks
     * dropped and the rest joined by " | ".
     */
    private fun printTexts(node: androidx.compose.ui.semantics.SemanticsNode): String =
        (listOfNotNull(node.config.getOrNull(androidx.compose.ui.semantics.SemanticsProperties.Text)?.joinToString()) +
            node.children.map { printTexts(it) }).filter { it.isNotBlank() }.joinToString(" | ")

    /** PHQ-4 with the given answers, its closing message, then five GAD-7 answers and the four lists (the last Done tapped twice). */
    fun ComposeTestRule.answerAll(phq4: List<String>, gad7: String) {
        // Leaves the intro step before the PHQ-4 questions start.
        tap("What Problems?")
        phq4.forEach { tap(it) }
        tap("Okay")
        // The same answer for the five single-select GAD-7 questions.
        repeat(5) { tap(gad7) }
        // Three of the four lists: each gets Sleep selected and then Done.
        repeat(3) { tap("Sleep"); tap("Done") }
        // The fourth list's choice; its Done is sent separately below.
        tap("Sleep")
        // The last list's Done tapped twice in quick succession moves on once.
        onAllNodes(hasText("Done") and hasClickAction()).onFirst().performClick().performClick()
        mainClock.advanceTimeBy(4_000)
        waitForIdle()
    }
}
