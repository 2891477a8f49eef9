/*
 * Builds and posts the app's notifications. handleNotification picks a style builder by type, and
 * each builder starts from notificationDefaultBuilder, which sets the channel, icon, sound and a
 * one-shot content intent carrying title, body and ID. handleNotification then adds up to three
 * buttons that open their links. It posts the result under the given ID or the next NotificationID
 * value; removeNotification cancels by that same ID.
 */
@file:JvmName("MessagingServiceKt")

package ly.blissful.bliss.notification

import ai.rever.goonj.Goonj
import ai.rever.goonj.GoonjPlayerState
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.AudioManager
import android.net.Uri
import androidx.core.app.NotificationCompat
import ly.blissful.bliss.R
import ly.blissful.bliss.common.soundUri
import java.net.URL

/**
 * Cancels the notification posted under the same ID that handleNotification passed to notify.
 */
fun Context.removeNotification(notificationID: Int) {
    (applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(
        notificationID
    )
}

fun Context.handleNotification(
    type: String = "simple",
    title: String = "",
    body: String = "",
    summary: String = "",
    imageLink: String = "",
    rightImageLink: String = "",
    mainLink: String = "app://deeplink.example/",
    firstButton: String = "",
    firstButtonLink: String = "",
    secondButton: String = "",
    secondButtonLink: String = "",
    thirdButton: String = "",
    thirdButtonLink: String = "",
    notificationID: Int? = null
) {
    // Only the exact strings image and bigText choose a styled builder; any other type, unknown
    // ones included, falls back to the simple builder.
    val builder: NotificationCompat.Builder = when (type) {
        "image" -> notificationImageBuilder(
            title = title,
            body = body,
            notificationID = notificationID,
            imageLink = imageLink,
            uri = mainLink
        )

        "bigText" -> notificationBigTextBuilder(
            title = title,
            body = body,
            notificationID = notificationID,
            summary = summary,
            uri = mainLink
        )

        else -> notificationSimpleBuilder(
            title = title,
            body = body,
            notificationID = notificationID,
            uri = mainLink
        )
    }
    // If the list hashes to h, the content intent uses h and the first, second and third buttons
    // use h+1, h+2 and h+3.
    if (firstButton.isNotEmpty()) {
        // Each button gets its own request code, derived from title, body and ID like the content
        // intent's, so equal links do not share one PendingIntent. With FLAG_ONE_SHOT, each intent
        // works only once.
        builder.addAction(
            0,
            firstButton,
            PendingIntent.getActivity(
                this,
                listOf(title, body, notificationID).hashCode() + 1,
                Intent(Intent.ACTION_VIEW, Uri.parse(firstButtonLink)),
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
            )
        )
    }

    if (secondButton.isNotEmpty()) {
        builder.addAction(
            0,
            secondButton,
            PendingIntent.getActivity(
                this,
                listOf(title, body, notificationID).hashCode() + 2,
                Intent(Intent.ACTION_VIEW, Uri.parse(secondButtonLink)),
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
            )
        )
    }

    // Buttons appear in the order they are added, and a later button is still added when an
    // earlier label is empty.
    if (thirdButton.isNotEmpty()) {
        builder.addAction(
            0,
            thirdButton,
            PendingIntent.getActivity(
                this,
                listOf(title, body, notificationID).hashCode() + 3,
                Intent(Intent.ACTION_VIEW, Uri.parse(thirdButtonLink)),
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
            )
        )
    }
    (getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)
        ?.notify(notificationID ?: NotificationID.getId(), builder.build())
}

fun Context.notificationDefaultBuilder(
    title: String,
    body: String,
    notificationID: Int? = null,
    uri: String = "app://deeplink.example/",
): NotificationCompat.Builder {
    // These extras let the activity opened by the link read the title, body and ID; notificationId
    // is put even when it is null.
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri)).apply {
        putExtra("title", title)
        putExtra("body", body)
        putExtra("notificationId", notificationID)
    }

    // The parent stack declared for the target activity is placed beneath it, so Back leads into
    // the app instead of out of it.
    val pendingIntent = TaskStackBuilder.create(this).run {
        addNextIntentWithParentStack(intent)
        // This request code is the base that the button intents offset from, and FLAG_IMMUTABLE
        // keeps the extras fixed once the intent is created.
        getPendingIntent(
            listOf(title, body, notificationID).hashCode(),
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    // The channel is chosen at build time: the silent quotes channel while Goonj reports PLAYING,
    // the regular one otherwise. No content text is set here; only the simple builder adds it,
    // while the image and bigText builders show body through their styles.
    return NotificationCompat.Builder(
        this,
        if (Goonj.playerState == GoonjPlayerState.PLAYING) {
            "com.capitalx.silent_quotes_notification"
        } else "com.capitalx.quotes_notification"
    )
        .setSmallIcon(R.drawable.ic_logo)
        .setContentTitle(title)
        .setAutoCancel(true)
        .setSound(this.applicationContext.soundUri(), AudioManager.STREAM_NOTIFICATION)
        .setContentIntent(pendingIntent)
}

/**
 * Shows body as the single collapsed line under the title.
 */
fun Context.notificationSimpleBuilder(
    title: String,
    body: String = "",
    notificationID: Int? = null,
    uri: String = "app://deeplink.example/"
) =
    notificationDefaultBuilder(
        title = title,
        body = body,
        notificationID = notificationID,
        uri = uri
    )
        .setContentText(body)

/**
 * If decodeStream returns null because the data is not an image, the picture is also left out.
 */
fun Context.notificationImageBuilder(
    title: String,
    body: String = "",
    notificationID: Int? = null,
    imageLink: String,
    uri: String = "app://deeplink.example/"
) = notificationDefaultBuilder(
    title = title,
    body = body,
    notificationID = notificationID,
    uri = uri
)
    // The picture is read from imageLink as the notification is built. A link that cannot be read
    // leaves the picture out, and the body still shows as the summary.
    .setStyle(
        NotificationCompat.BigPictureStyle()
            .bigPicture(runCatching { URL(imageLink).openStream().use { BitmapFactory.decodeStream(it) } }.getOrNull())
            .setSummaryText(body)
    )

/**
 * When called through handleNotification, summary arrives as an empty string unless the caller
 * sets it, so the body default applies only to direct calls.
 */
fun Context.notificationBigTextBuilder(
    title: String,
    body: String = "",
    notificationID: Int? = null,
    summary: String = body,
    uri: String = "app://deeplink.example/"
) = notificationDefaultBuilder(
    title = title,
    body = body,
    notificationID = notificationID,
    uri = uri
)
    .setStyle(
        NotificationCompat.BigTextStyle()
            .bigText(body)
            .setSummaryText(summary)
    )
