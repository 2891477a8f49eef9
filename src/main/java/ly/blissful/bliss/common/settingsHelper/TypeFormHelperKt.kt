/*
 * Builds the Typeform URLs and titles for the three TypeFormType values, filling each form's query
 * with the current user's id and profile fields from getSafeUid and getUserDetails. String names
 * map to a type through convertToTypeFormType, whose unmatched input falls to LEVEL_UP, and
 * getUrlFromTypeFormType dispatches to the matching builder.
 */
@file:JvmName("TypeFormHelperKt")

package ly.blissful.bliss.common.settingsHelper

import java.net.URLDecoder
import java.net.URLEncoder

import ly.blissful.bliss.api.getSafeUid
import ly.blissful.bliss.api.getUserDetails
import ly.blissful.bliss.app.initialization.RevenueCatBilling

fun String.convertToTypeFormType():TypeFormType{
    return when {
        this=="CONTACT_US" -> TypeFormType.CONTACT_US
        this=="REPORT_ISSUE" -> TypeFormType.REPORT_ISSUE
        else -> TypeFormType.LEVEL_UP
    }
}
/**
 * Encoding the query and then decoding the whole path restores the text URLEncoder received, so
 * the values appear in the result as plain concatenated text.
 */
fun levelUpUrl():String{
    return "https://form.typeform.com" +
            URLDecoder.decode(
                "/to/bRh5JD?" + URLEncoder.encode(
                    "userid=" + getSafeUid() +
                            "&name=" + getUserDetails().name +
                            "&audioplayedsec=" + getUserDetails().audioPlayedSec
                    , "UTF-8"
                ), "UTF-8"
            )
}
/**
 * The user fields follow a # instead of a ?, so they form the URL fragment rather than the query.
 */
fun reportIssueUrl():String{
    return "https://form.typeform.com" +
            URLDecoder.decode(
                "/to/xH9FqIpm#" + URLEncoder.encode(
                    "userid=" + getSafeUid() +
                            "&email=" + getUserDetails().email
                    , "UTF-8"
                ), "UTF-8")
}

fun getTitleFromTypeFormType(type: TypeFormType):String{
    return when(type){
        TypeFormType.CONTACT_US->"Contact Us"
        TypeFormType.LEVEL_UP->"Level up your experience"
        TypeFormType.REPORT_ISSUE->"Report an issue"
        else -> {
            "Calm Nest"
        }
    }

}
const val TYPEFORM_FALLBACK_URL = "https://forms.calmnest.example/to/bRh5JD"
fun getUrlFromTypeFormType(type: TypeFormType):String{
    return when(type){
        TypeFormType.CONTACT_US->contactUsUrl()
        TypeFormType.LEVEL_UP->levelUpUrl()
        TypeFormType.REPORT_ISSUE->reportIssueUrl()
        else -> {
            TYPEFORM_FALLBACK_URL
        }
    }
}
fun contactUsUrl():String{
    // The plan type is written after a literal dot, e.g. ".yearly" for a planType of yearly.
    val myUrl = "userid=" + getSafeUid() +
            "&email=" + getUserDetails().email +
            "&proplantype=" + "." + RevenueCatBilling.planType
    val enCodedUrl = URLEncoder.encode(myUrl, "UTF-8")
    return "https://form.typeform.com" +
            URLDecoder.decode("/to/HfSDg4ri?$myUrl", "UTF-8")
}
