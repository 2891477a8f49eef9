/*
 * Builds and launches a plain-text referral share, optionally aimed at one app.
 */
package ly.blissful.bliss.common.settingsHelper

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Telephony

import androidx.core.content.ContextCompat

object SettingsHelperUtil{

    /**
     * WHATSAPP pins the intent to its package and MESSAGE to the device's default SMS app, while
     * any other type leaves the target open. Every branch sets text/plain. The intent is then
     * wrapped in a chooser titled Share.
     */
    fun shareReferral(context: Context, socialMediaType: SocialMediaType){
        val event = Intent(Intent.ACTION_SEND)

        when(socialMediaType){
            SocialMediaType.WHATSAPP -> {
                event.type = "text/plain"
                event.setPackage("com.whatsapp")
            }
            SocialMediaType.MESSAGE -> {
                event.type = "text/plain"
                event.setPackage(Telephony.Sms.getDefaultSmsPackage(context))
            }
            else -> {
                event.type = "text/plain"
            }
        }

        val shareText = "Hey\uD83D\uDC4B"+
                "\nI’ve been using this app called Urban to relax and meditate." +
                "\nYou should definitely try this out! \n\nHere’s a small gift." +
                "\nYou can avail 7 days of free unlimited access to the app by using this link \uD83D\uDC47" +
                "\nhttps:share.example/gift-$#7sdfbghdfgjhfyghdjsgdhjj78h"

        event.putExtra(Intent.EXTRA_TEXT, shareText)
        ContextCompat.startActivity(context, Intent.createChooser(event, "Share"), Bundle())
    }
}
