/*
 * Lets the signed-in user edit their profile and sends each change to the api helpers once it is
 * confirmed. onCreate subscribes to two data streams. Each emission fills the fields and
 * re-attaches the editor and click listeners inside runOnActive, so the listeners and the Done
 * handler work against the latest UserDetails. Name, mantra and website are saved on the keyboard
 * Done action, or by the Done button for fields that differ from the fetched values. Date of birth
 * and gender are saved as soon as they are picked, and a new photo is cropped, shown and queued
 * for upload.
 */
package ly.blissful.bliss.ui.commons.profile

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageView
import com.canhub.cropper.options
import com.canhub.cropper.setAspectRatio
import com.canhub.cropper.setFixAspectRatio
import com.canhub.cropper.setGuidelines
import com.canhub.cropper.setOutputCompressFormat
import com.google.firebase.Timestamp
import com.tsongkha.spinnerdatepicker.DatePickerDialog
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder

import io.reactivex.rxkotlin.plusAssign

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlinx.android.synthetic.main.activity_edit_profile.*

import ly.blissful.bliss.R
import ly.blissful.bliss.api.addNewMantra
import ly.blissful.bliss.api.getUid
import ly.blissful.bliss.api.userPersonalInformationGetter
import ly.blissful.bliss.api.setUserBio
import ly.blissful.bliss.api.updateDateOfBirth
import ly.blissful.bliss.api.updateGender
import ly.blissful.bliss.api.updateUserName
import ly.blissful.bliss.api.updateUserWebsiteLink
import ly.blissful.bliss.api.userDetailsSmartGetter
import ly.blissful.bliss.api.dataModals.Mantra
import ly.blissful.bliss.api.dataModals.PersonalInformation
import ly.blissful.bliss.api.dataModals.UserDetails
import ly.blissful.bliss.common.getUserName
import ly.blissful.bliss.common.hideKeyboard
import ly.blissful.bliss.common.setImage
import ly.blissful.bliss.common.setUserImage
import ly.blissful.bliss.common.worker.ImageUploadWorker
import ly.blissful.bliss.ui.commons.BaseActivity

class EditProfileActivity : BaseActivity(), AdapterView.OnItemSelectedListener {

    /**
     * True while the next onItemSelected call comes from code rather than the user. It starts true
     * so the callback fired by attaching the adapter is ignored, and that callback clears it.
     */
    private var isViewInit = true
    var mGenders = arrayOf("Male", "Female", "Other")
    /**
     * Index in mGenders of the current gender. After a fetch it is -1 if the stored gender is none
     * of the three entries, and then no dropdown row is highlighted.
     */
    var activeIndex = 0

    /**
     * Built lazily, so it is first created in onCreate when the activity context is usable. Rows
     * are recycled through convertView, so both branches set a colour and a reused row never keeps
     * an old highlight.
     */
    private val genderAdapter by lazy {
        object : ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mGenders) {
            override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view: View = super.getDropDownView(position, convertView, parent)
                (view as TextView).setTextColor(
                    if (position == activeIndex) {
                        ContextCompat.getColor(context, R.color.colorBlack)
                    } else {
                        ContextCompat.getColor(context, R.color.colorUserTabUnselected)
                    }
                )
                return view
            }
        }
    }

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity starts. A cancelled or failed crop, or a result with no uriContent,
     * changes nothing.
     */
    private val cropImage: ActivityResultLauncher<CropImageContractOptions> =
        registerForActivityResult(CropImageContract()) { result ->
            if (result.isSuccessful) {
                result.uriContent?.apply {
                    setImage(this, result.getUriFilePath(this@EditProfileActivity))
                }
            }
        }


    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_profile)
        // Either stream may emit more than once. Each emission reruns its handler, which
        // overwrites the field text and replaces the listeners.
        compositeDisposable += userDetailsSmartGetter().subscribe { onUserFetched(it) }
        compositeDisposable += userPersonalInformationGetter.subscribe { onFetchPersonalInformation(it) }
        ivBack.setOnClickListener { super.onBackPressed() }

        genderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        genderSpinner.adapter = genderAdapter
        genderSpinner.onItemSelectedListener = this

        ivProfile.setOnClickListener {
            selectImage()
        }
        // The name is filled from getUserName at once, not from the fetched details, but the Done
        // button compares it against userDetails.name.
        tvUserName.setText(getUserName())

        tvUserName.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Only names of three or more characters are saved: "Al" is rejected, "Ali" is
                // accepted. Returning false leaves the IME action to the default handling, so the
                // keyboard stays open.
                if (tvUserName.text.isNotEmpty() && tvUserName.text.length > 2) {
                    updateUserName(tvUserName.text.toString()); hideKeyboard(tvUserName);
                    true
                } else {
                    false
                }
            } else {
                false
            }
        }
    }

    private fun onFetchPersonalInformation(personalInformation: PersonalInformation) {
        runOnActive {
            // The fixed English locale keeps the month abbreviation in the form "01 Jan 1996"
            // whatever the device language is.
            val formatter = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)
            personalInformation.dateOfBirth?.let { etDateOfBirth.setText(formatter.format(it.toDate())) }

            etDateOfBirth.setOnClickListener {
                // The picker always opens at 1 January 1996, not at the stored date. It is limited
                // to 1950 through 2020, and month 0 is January.
                SpinnerDatePickerDialogBuilder()
                        .context(this)
                        .callback(dateTimeListener)
                        .spinnerTheme(R.style.NumberPickerStyle)
                        .showTitle(true)
                        .showDaySpinner(true)
                        .defaultDate(1996, 0, 1)
                        .maxDate(2020, 0, 1)
                        .minDate(1950, 0, 1)
                        .build()
                        .show()
            }

            tvUserGender.text = personalInformation.gender
            tvUserGender.setOnClickListener {
                genderSpinner.performClick()
            }
            activeIndex = mGenders.indexOf(personalInformation.gender)
            // Keeping the spinner on the stored gender lets picking any other row fire a callback.
            // The callback from this programmatic change is skipped like the one from attaching.
            if (activeIndex >= 0 && genderSpinner.selectedItemPosition != activeIndex) {
                isViewInit = true
                genderSpinner.setSelection(activeIndex)
            }
        }
    }

    /**
     * The picker's month is zero-based, like Calendar.set. Calendar.getInstance keeps the current
     * time of day, so the saved timestamp carries the moment of picking in the device time zone.
     */
    val dateTimeListener = DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
        val formatter = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)
        val calendar = Calendar.getInstance()
        calendar.set(year, month, dayOfMonth)
        val timestamp = Timestamp(calendar.time)
        etDateOfBirth.setText("${formatter.format(timestamp.toDate())}")
        updateDateOfBirth(timestamp)
    }

    private fun onUserFetched(userDetails: UserDetails) {
        runOnActive {
            ivProfile.setUserImage(userDetails.refId, userDetails.modifiedOn)
            etvUserMantra.setText(userDetails.mantra?.content.orEmpty())
            etvUserMantra.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Whitespace-only text is not saved. Non-blank text is stored both as the bio
                    // and as a newly added mantra.
                    if (etvUserMantra.text.isNotBlank()) {
                        setUserBio(etvUserMantra.text.toString())
                        val mantra = Mantra(ownerId = getUid() ?: userDetails.refId, content = etvUserMantra.text.toString())
                        addNewMantra(mantra.content)
                        hideKeyboard(etvUserMantra)
                        true
                    } else {
                        false
                    }
                } else {
                    false
                }
            }

            etUserWebsite.setText(userDetails.websiteLink)
            etUserWebsite.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // A blank website is ignored here, so clearing the link only takes effect
                    // through the Done button.
                    if (etUserWebsite.text.isNotBlank()) {
                        updateUserWebsiteLink(etUserWebsite.text.toString())
                        hideKeyboard(etUserWebsite)
                        true
                    } else {
                        false
                    }
                } else {
                    false
                }
            }
            etUserEmail.setText(userDetails.email)

            // City wins over region, and the country is appended after " , ". For example, city
            // "Lyon" and country "France" give "Lyon , France". With no city, region "Savoie"
            // gives "Savoie , France". With only a country the result is "France", and with
            // nothing at all the row is hidden.
            var location = ""
            if (userDetails.geoLocation.city.isNotEmpty()) {
                location = userDetails.geoLocation.city
            }
            if (location.isEmpty() && userDetails.geoLocation.region.isNotEmpty()) {
                location = userDetails.geoLocation.region
            }
            if (userDetails.geoLocation.country.isNotEmpty()) {
                if (location.isNotEmpty()) {
                    location += " , ${userDetails.geoLocation.country}"
                } else {
                    location = userDetails.geoLocation.country
                }
            }

            if (location.isNotEmpty()) {
                etUserLocation.setText(location)
                llLocation.visibility = View.VISIBLE
            } else {
                llLocation.visibility = View.GONE
            }

            // Each field is compared with the UserDetails captured by this emission, so unchanged
            // fields are not sent again. Unlike the keyboard path, a changed mantra or website is
            // saved here even when blank. The screen then closes.
            tvDone.setOnClickListener {
                if (userDetails.name != tvUserName.text.toString()) {
                    updateUserName(tvUserName.text.toString())
                }
                if (userDetails.mantra?.content.orEmpty() != etvUserMantra.text.toString()) {
                    setUserBio(etvUserMantra.text.toString())
                    val mantra = Mantra(ownerId = getUid() ?: userDetails.refId, content = etvUserMantra.text.toString())
                    addNewMantra(mantra.content)
                }
                if (userDetails.websiteLink != etUserWebsite.text.toString()) {
                    updateUserWebsiteLink(etUserWebsite.text.toString())
                }
                super.onBackPressed()
            }
        }

    }

    private fun selectImage() {
        // Requests a fixed square crop with no guidelines, written out as PNG.
        cropImage.launch(
            options {
                setGuidelines(CropImageView.Guidelines.OFF)
                setOutputCompressFormat(Bitmap.CompressFormat.PNG)
                setAspectRatio(1, 1)
                setFixAspectRatio(true)
            }
        )
    }

    private fun setImage(uri: Uri, filePath: String?) {
        // Shows the local cropped image right away, without waiting for the upload.
        ivProfile.setImage(uri, R.drawable.circular_placeholder, false, true, 0, true)
        uploadImageToServer(filePath)
    }


    private fun uploadImageToServer(path: String?) {
        // Passes the worker the destination under "storage_path" and the local file under
        // "image_path". Each pick enqueues a separate job, because the request is not unique.
        val imageUploadRequest = OneTimeWorkRequest.Builder(ImageUploadWorker::class.java).setInputData(Data.Builder().putString("storage_path", "user/${getUid()}/dp").putString("image_path", path).build()).build()
        WorkManager.getInstance(this).enqueue(imageUploadRequest)
    }

    override fun onNothingSelected(adpater: AdapterView<*>?) {}
    /**
     * For example, once the attach callback has been consumed, picking row 1 saves "Female" and
     * sets activeIndex to 1, so that row is drawn black next time.
     */
    override fun onItemSelected(adapter: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The first callback comes from attaching the adapter, not from the user
        if (isViewInit) {
            isViewInit = false
        } else {
            updateGender(mGenders[position])
            activeIndex = position
        }
    }
}
