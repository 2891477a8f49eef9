/*
 * Builds a settings sub-screen that lists crisis phone numbers, a chat link and a text line as
 * tappable cards, and turns each tap into a dialer, SMS or browser launch plus an analytics event.
 * EmergencyResourceView lays out a fixed top bar over a scrolling column that holds the two card
 * groups. A nested-scroll observer on the outer column decides whether the top bar shows a small
 * title. Each card comes from ShowTextWithInCard, and the click modifier passed in is where the
 * haptic buzz, the log call and openDialPad or sendMessage happen.
 */
package ly.blissful.bliss.ui.main.settings.settingsSubScreens

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import ly.blissful.bliss.api.analytics.logEmergencyNumberClicked
import ly.blissful.bliss.ui.commons.composables.buttons.BackIconButton
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

/**
 * Extension on NavHostController so the back button can call navigateUp directly on the controller
 * that hosts this screen.
 */
@Composable
fun NavHostController.EmergencyResourceView() {
    // Only the connection below writes this flag, and the top bar reads it to decide whether to
    // show the small title.
    val isSwipedFromTop = remember { mutableStateOf(false) }
    // Remembered so one connection object survives recompositions and the nestedScroll modifier
    // keeps the same observer.
    val nestedScrollConnection = remember {
        object : NestedScrollConnection {
            override fun onPostScroll(
                consumed: Offset,
                available: Offset,
                source: NestedScrollSource
            ): Offset {
                // Any vertical movement the inner column absorbed sets the flag, so scrolling the
                // content shows the small title. A post-scroll with nothing consumed clears it.
                isSwipedFromTop.value = consumed.y != 0f
                // Leftover positive y means the child could not scroll further down, so the list
                // is at its top and the small title is hidden again.
                if (available.y > 0f){
                    isSwipedFromTop.value = false
                }
                // The default implementation returns Offset.Zero, so this connection only observes
                // and never takes scroll away from the child.
                return super.onPostScroll(consumed, available, source)
            }
        }
    }

    // nestedScroll sits on the outer column so it receives post-scroll events from the inner
    // verticalScroll column.
    Column(
        Modifier
            .fillMaxSize()
            .background(UrbanHealthColors.gray1)
            .nestedScroll(nestedScrollConnection)) {
        Spacer(Modifier.height(12.dp))
        Row(Modifier
            .fillMaxWidth()
            .height(56.dp),
            verticalAlignment = Alignment.CenterVertically) {
            BackIconButton(modifier = Modifier
                .padding(start = 16.dp)
                .size(20.dp)) {
                navigateUp()
            }
            // Free width is split 1 to 1.25 around the title, so it sits slightly left of centre.
            // For example, 225dp of free width gives 100dp on the left and 125dp on the right.
            Spacer(Modifier.weight(1f))
            if (isSwipedFromTop.value) {
                Text(
                    "Emergency resources",
                    color = Color.White,
                    style = UrbanHealthTypography.smallRegular
                )
            }
            Spacer(Modifier.weight(1.25f))
        }
        // Only this inner column scrolls, so the spacer and top bar above stay fixed while the
        // cards move.
        Column(
            Modifier
                .fillMaxSize()
                .background(Color.Transparent)
                .verticalScroll(rememberScrollState())) {
            Spacer(Modifier.height(8.dp))
            Text("Emergency resources", style = UrbanHealthTypography.h8Bold,
                modifier = Modifier.padding(start = 17.dp))
            Spacer(Modifier.height(28.dp))
            ImmediateHelpView()
            Spacer(Modifier.height(34.dp))
            CrisisCounsellorsView()
            Spacer(Modifier.height(100.dp)) // BottomPadding
        }
    }
}

@Composable
fun ImmediateHelpView(){
    // Read here because the click lambdas are not composable and cannot read LocalContext
    // themselves.
    val context = LocalContext.current
    val handler = LocalUriHandler.current
    Column(
        Modifier
            .fillMaxWidth()
            .background(Color.Transparent)
            .padding(horizontal = 17.dp)) {
        Text("For immediate help:", style = UrbanHealthTypography.h12Regular)
        ShowTextWithInCard(
            highlightText = "Call 911",
            modifier = Modifier.composed {
                val haptic = LocalHapticFeedback.current
                clickable {
                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    // The number is logged after the dialer opens. If no dialer is found, the
                    // click is still logged.
                    openDialPad(context, "911")
                    logEmergencyNumberClicked("call911")
                }
            })
        // Like the card above, this one opens the dialer first and logs afterwards. The cards
        // below log before launching.
        ShowTextWithInCard(
            normalText = "Call National Suicide Prevention lifeline at ",
            highlightText = "988",
            modifier = Modifier.composed {
                val haptic = LocalHapticFeedback.current
                clickable {
                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    openDialPad(context, "988")
                    logEmergencyNumberClicked("call988")
                }
            })
        ShowTextWithInCard(
            normalText = "Suicide and Crisis Lifeline Chat (Online live messaging) - ",
            highlightText = "https://988lifeline.org/chat",
            modifier = Modifier.composed {
                val haptic = LocalHapticFeedback.current
                clickable {
                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    logEmergencyNumberClicked("suicideAndCrisisLiveChat")
                    // Opening the link goes through the platform URI handler rather than an intent
                    // built in this file.
                    handler.openUri("https://988lifeline.org/chat")
                }
            })
        ShowTextWithInCard(
            normalText = "Contact the crisis text line by texting “HOME” to ",
            highlightText = "741741",
            modifier = Modifier.composed {
                val haptic = LocalHapticFeedback.current
                clickable {
                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    logEmergencyNumberClicked("smsHome")
                    // The SMS app opens with the recipient and the body text filled in. The user
                    // still has to send it.
                    sendMessage(context, "741741", "HOME")
                }
            })
        ShowTextWithInCard(
            normalText = "Contact Self-Harm Hotline: 1-800-DONT CUT ",
            highlightText = "(1-800-366-8288)",
            modifier = Modifier.composed {
                val haptic = LocalHapticFeedback.current
                clickable {
                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    logEmergencyNumberClicked("callSelfHarmHotline")
                    // The dashed form goes straight into the tel: URI, and the dialer receives it
                    // as written.
                    openDialPad(context, "1-800-366-8288")
                }
            })
    }
}

@Composable
fun CrisisCounsellorsView() {
    val context = LocalContext.current
    Column(
        Modifier
            .fillMaxWidth()
            .background(Color.Transparent)
            .padding(horizontal = 17.dp)) {
        Text("For crisis counsellors:", style = UrbanHealthTypography.h12Regular)
        // The crisis counsellor cards follow the same pattern as the immediate-help cards: haptic
        // feedback, then the log call, then the dialer.
        ShowTextWithInCard(normalText = "For counsellors specialising in the lGBTQ+ community call the Trevor project crisis hotline at ",
                    highlightText = "1-866-488-7386",
            modifier = Modifier.composed {
                val haptic = LocalHapticFeedback.current
                clickable {
                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    logEmergencyNumberClicked("callLGBTQLifeline")
                    openDialPad(context, "1-866-488-7386")
                }
            })
        ShowTextWithInCard(normalText = "For counsellors specialising in the domestic violence call the national domestic violence hotline at ",
                    highlightText = "1-800-799-7233",
            modifier = Modifier.composed {
                val haptic = LocalHapticFeedback.current
                clickable {
                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    logEmergencyNumberClicked("callDomesticViolenceLifeline")
                    openDialPad(context, "1-800-799-7233")
                }
            })
        ShowTextWithInCard(normalText = "For counsellors specialising in Veterans Crisis contact ",
                    highlightText = "1-800-273-8255",
            modifier = Modifier.composed {
                val haptic = LocalHapticFeedback.current
                clickable {
                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    logEmergencyNumberClicked("callVeteransCrisisLifeline")
                    openDialPad(context, "1-800-273-8255")
                }
            })
    }
}

/**
 * The caller's modifier comes first in the chain, so its click handler covers the whole card,
 * including the 16dp inner padding.
 */
@Composable
fun ShowTextWithInCard(normalText: String = "", highlightText: String = "", modifier: Modifier) {
    // This spacer is emitted into the caller's Column, which puts 8dp above each card.
    Spacer(Modifier.height(8.dp))
    Box(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(UrbanHealthColors.gray2),
        contentAlignment = Alignment.TopStart
    ) {
        // The plain part is white and the tappable part is green. An empty normalText appends
        // nothing, so a card such as the first one shows only the highlighted text.
        val textBuilder = buildAnnotatedString {
            withStyle(style = SpanStyle(color = Color.White)) {
                append(normalText)
            }
            withStyle(style = SpanStyle(color = UrbanHealthColors.green7)) {
                append(highlightText)
            }
        }
        Text(
            textBuilder,
            style = UrbanHealthTypography.h11Semibold,
            modifier = Modifier.padding(16.dp),
            lineHeight = 20.sp
        )
    }
}

fun openDialPad(context: Context, phoneNum: String) {
    // ACTION_DIAL only opens the dialer with the number filled in. It places no call, so no call
    // permission is needed.
    val intent = Intent(Intent.ACTION_DIAL)
    // For example, "911" becomes the URI "tel:911".
    intent.data = Uri.parse("tel:$phoneNum")
    // If no activity handles the intent, startActivity throws ActivityNotFoundException, which
    // is caught here so the click handler carries on.
    try {
        context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
    }
}

/**
 * The default empty body opens a blank message to phoneNo. The only caller in this file passes
 * "HOME".
 */
fun sendMessage(context: Context, phoneNo: String, body: String = "") {
    val smsIntent = Intent(Intent.ACTION_VIEW)
    // The intent names no component and is resolved by this MIME type, with the address and text
    // passed as the extras below.
    smsIntent.type = "vnd.android-dir/mms-sms"
    smsIntent.putExtra("address", phoneNo)
    smsIntent.putExtra("sms_body", body)
    // As in openDialPad, a missing handler is swallowed, so a tap on a device without an SMS app
    // does nothing visible.
    try {
        context.startActivity(smsIntent)
    } catch (e: ActivityNotFoundException) {
    }
}
