/*
 * Supplies fixed data and small helpers for the settings screens: option lists for gender and age,
 * heading texts and reason lists chosen by FeedbackType, an Instagram intent builder, and
 * launchers for Play Store pages. The feedback helpers share one mapping rule. CANCEL_SUBSCRIPTION
 * and CANCEL_TRIAL get their own texts. Every other value, including any unrecognised string
 * passed to convertToFeedbackType, falls to the delete-account branch.
 */
@file:JvmName("SettingsHelperUtilKt")

package ly.blissful.bliss.common.settingsHelper

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle

import androidx.core.content.ContextCompat

import ly.blissful.bliss.R
import ly.blissful.bliss.api.RC

val genderOptions = listOf("Female","Male","Other","Do not wish to specify")
val ageOptionsOnBoarding = listOf("Below 20","20-29","30-39","40-49","50-59","60 and above")
/**
 * Has six entries, the same count and order of ranges as ageOptionsOnBoarding, so a label and its
 * number share an index, e.g. "30-39" and 30L both at index 2.
 */
val ageOptionsLong = listOf(10L,20L,30L,40L,50L,60L)
const val SHARE_LINK = "https:calmnest.example/gift-$#7sdfbghdfgjhfyghdjsgdhjj78h"
const val PLAT_STORE_SUBSCRIPTION_PAGE_URL = "https://play.google.com/store/account/subscriptions"
const val PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=com.example.calmnest"
/**
 * Returns the screen heading first and the confirm button text second; DELETE_ACCOUNT reaches the
 * else branch, where both texts are the same.
 */
fun headingAndButtonText(feedbackType: FeedbackType):Pair<String, String> {
    return when(feedbackType){
        FeedbackType.CANCEL_SUBSCRIPTION->{
            Pair("Cancel subscription","Continue with cancellation")
        }
        FeedbackType.CANCEL_TRIAL->{
            Pair("Cancel trial","Continue with cancellation")
        }
        else ->{
            Pair("Delete account","Delete account")
        }
    }
}

fun getFeedbackOptions(feedbackType: FeedbackType):List<String> {
    return when(feedbackType){
        FeedbackType.CANCEL_SUBSCRIPTION->{
            listOf( "Couldn't use the app enough","Content was repetitive","Wasn't effective enough", "To avoid auto renewal","Other")
        }
        FeedbackType.CANCEL_TRIAL->{
            listOf( "Couldn't use the app enough","Didn't like the content","Too Pricey", "Unsure of its effectiveness","Other")
        }
        else ->{
            listOf( "Didn't like the app","Didn't like the content","Too Pricey", "Unmotivated","Other")
        }
    }

}

// True when the Play Store version code is newer than this build's
val isAppUpdateAvailable: Boolean get() = RC.playStoreAppVersionCode.toInt() > 830



fun getInstagramProfileIntent(pm: PackageManager,url: String): Intent {
    val intent = Intent(Intent.ACTION_VIEW)
    try {
        if (pm.getPackageInfo("com.instagram.android", 0) != null) {
            var urlLocal = url
            if (urlLocal.endsWith("/")) {
                urlLocal = urlLocal.substring(0, urlLocal.length - 1)
            }
            // A url with no slash gives lastIndexOf -1, so the whole string becomes the username.
            val username = urlLocal.substring(urlLocal.lastIndexOf("/") + 1)
            intent.data = Uri.parse("http://instagram.com/_u/" + username)
            intent.setPackage("com.instagram.android")
        }else{
            intent.data = Uri.parse(url)
        }
    } catch (e: PackageManager.NameNotFoundException) {
        intent.data = Uri.parse(url)
    }

    return intent
}
fun String.convertToFeedbackType():FeedbackType{
    return when {
        this=="CANCEL_TRIAL" -> FeedbackType.CANCEL_TRIAL
        this=="CANCEL_SUBSCRIPTION" -> FeedbackType.CANCEL_SUBSCRIPTION
        else -> FeedbackType.DELETE_ACCOUNT
    }
}

/**
 * The version text is fixed in code as "4.6.710" and formatted into the version_name resource; it
 * is not read from the installed package.
 */
fun getAppVersion(context: Context): String {
    return context.getString(
        R.string.version_name,
        "4.6.710"
    )
}
fun openPlayStoreForUpdate(context: Context){
    val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(PLAY_STORE_URL))
    ContextCompat.startActivity(context, browserIntent, Bundle())
}
fun openPlayStoreSubscriptionPage(context: Context){
    val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(PLAT_STORE_SUBSCRIPTION_PAGE_URL))
    ContextCompat.startActivity(context, browserIntent, Bundle())
}
