/*
 * Builds seed documents for the Today tab under user u1 and passes them on to
 * AppTestSupport.start. Every seed includes the onboarding-stage document with stage 1000. Each
 * helper returns one `"path": {...}` JSON entry, which callers pass as the vararg docs. order
 * builds the remote-config JSON that goes in as config.
 */
package ly.blissful.bliss.ui.main

import ly.blissful.bliss.AppTestSupport
import ly.blissful.bliss.AppTestSupport.UID

/** Seeds the stand-ins for user u1, onboarded, so that ControllerActivity opens the main screen on the Today tab. */
object HomeTestSupport {
    /** Replaces all data with user u1 ([userFields], onboarded) plus [docs], sets the remote config [config] and signs u1 in. */
    fun start(userFields: String, vararg docs: String, config: String = "{}") =
        AppTestSupport.start(userFields, "\"user/$UID/onBoarding/onBoardingStage\": {\"stage\": 1000}", *docs, config = config)

    /** The remote config that shows the Today [modules] (letters of OasisHomeUI's order) at any time of day. */
    fun order(modules: String, more: String = "") =
        """{"getHomeOrderMorning": "$modules", "getHomeOrderEvening": "$modules", "getHomeOrderNight": "$modules"$more}"""

    /**
     * Writes a session under u1's en_session path. tags is spliced in raw, so it must already be a
     * JSON object such as {"rain": 1}. The raw string's leading newline and indentation are only
     * whitespace inside JSON.
     */
    fun session(id: String, name: String, tags: String, access: Int = 500) = """
        "user/$UID/en_session/$id": {"sessionId": "$id", "data": {"identifier": "$id", "accessLevel": $access, "tags": $tags,
          "details": {"name": "$name", "durationDescription": "5", "imageLink": ""}}}"""

    /**
     * Same shape as session, but with no accessLevel and a fixed audio file name. The image link
     * is built from the id.
     */
    fun breathwork(id: String, name: String, tags: String) = """
        "user/$UID/en_breathwork/$id": {"breathworkId": "$id", "data": {"identifier": "$id", "tags": $tags,
          "details": {"name": "$name", "imageLink": "https://cdn.example/$id.png"}, "content": {"audioFileName": "relax"}}}"""

    /**
     * tags defaults to an empty object, so the worksheet carries no tag unless one is given. The
     * gradient has exactly one colour stop.
     */
    fun worksheet(id: String, name: String, tags: String = "{}") = """
        "user/$UID/en_worksheet/$id": {"worksheetId": "$id", "data": {"identifier": "$id", "tags": $tags,
          "details": {"name": "$name", "duration": 3, "backgroundGradient": [{"red": 10, "green": 20, "blue": 30, "opacity": 1.0}]},
          "content": {"worksheetLink": "https://forms.example/$id"}}}"""
}
