/*
 * Edits a profile through the settings screen. Before each test a fresh temporary storage
 * directory is set as storage.dir, and a user aged 20 is seeded. The test takes the crop request
 * the profile picture starts and answers it with a made-up cropped file. It then checks that the
 * same bytes land at user/UID/dp in that directory and that modifiedOn is stored. Last, it changes
 * the name and picks the 30-39 age range, and expects "Ann Lee" and 30 to be saved.
 */
package ly.blissful.bliss.ui.main.settings

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import com.canhub.cropper.CropImage
import com.canhub.cropper.CropImageActivity
import com.canhub.cropper.utils.getUriForFile
import java.io.File
import ly.blissful.bliss.AppTestSupport
import ly.blissful.bliss.AppTestSupport.UID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EditProfileTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    /**
     * nanoTime gives each test instance its own directory, so earlier uploads can't satisfy the
     * checks.
     */
    private val storage = File(System.getProperty("java.io.tmpdir"), "settings-storage-${System.nanoTime()}")

    @Before
    fun setUp() {
        // This is set before start, and uploads land under this directory, as the user/UID/dp
        // check shows.
        System.setProperty("storage.dir", storage.path)
        SettingsTestSupport.start("\"name\": \"Ann\", \"age\": 20, \"gender\": \"Female\"",
            "\"user/$UID/onBoarding/onBoardingStage\": {\"stage\": 1000}")
    }

    @Test
    fun `a new photo from the cropper is uploaded to storage and the edited name and age are stored`() = AppTestSupport.run(rule) { activity ->
        rule.onAllNodesWithContentDescription("faviorate")[1].performClick() // the Today tab's settings icon
        AppTestSupport.awaitText(rule, "Edit profile")
        rule.onNodeWithText("Edit profile").performScrollTo().performClick()
        AppTestSupport.awaitText(rule, "Ann")

        // The picture opens canhub's CropImageActivity, which the manifest declares; it hands back the cropped file's
        // content URI from its own file provider, and the app uploads the picture through the upload worker.
        rule.onNodeWithContentDescription("Your profile pic").performClick()
        // This takes the request the picture tap started, together with its request code, so the
        // result can be matched to it.
        val crop = shadowOf(activity).nextStartedActivityForResult
        // The intent must resolve, through the manifest, to canhub's crop activity.
        assertEquals(CropImageActivity::class.java.name, activity.packageManager.resolveActivity(crop.intent, 0)?.activityInfo?.name)
        // The 64 bytes run 0 to 63. The file sits in the app's external files dir, so
        // getUriForFile can turn it into a content URI.
        val photo = File.createTempFile("cropped", ".webp", activity.getExternalFilesDir(null)).apply { writeBytes(ByteArray(64) { it.toByte() }) }
        val result = CropImage.ActivityResult(Uri.parse("content://media/external/images/media/7"), getUriForFile(activity, photo),
            null, floatArrayOf(), Rect(), 0, Rect(), 1)
        // Delivering RESULT_OK with the crop result stands in for a finished crop.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, result))
        val uploaded = File(storage, "user/$UID/dp")
        // Both the stored file and modifiedOn are awaited, since each can arrive separately.
        AppTestSupport.await(rule, "the uploaded photo") { uploaded.exists() && AppTestSupport.doc("user/$UID")?.get("modifiedOn") != null }
        // The upload must match the cropped file byte for byte.
        assertTrue(uploaded.readBytes().contentEquals(photo.readBytes()))

        rule.onNodeWithText("Ann").performTextReplacement("Ann Lee")
        rule.onAllNodesWithContentDescription("Cross Icon")[0].performClick()
        rule.onNodeWithText("30-39").performClick()
        rule.mainClock.advanceTimeBy(300) // the sheet reports the choice after its 300 ms highlight
        // Two "30-39" nodes mean the picked range has been reported back to the form.
        AppTestSupport.await(rule, "the picked age") { rule.onAllNodesWithText("30-39").fetchSemanticsNodes().size == 2 }
        rule.onNodeWithText("Update").performClick()
        AppTestSupport.await(rule, "the stored name") { AppTestSupport.doc("user/$UID")?.get("name") == "Ann Lee" }
        // The range 30-39 is stored as its lower bound, 30, read back as a Long.
        assertEquals(30L, AppTestSupport.doc("user/$UID")?.get("age"))
    }
}
