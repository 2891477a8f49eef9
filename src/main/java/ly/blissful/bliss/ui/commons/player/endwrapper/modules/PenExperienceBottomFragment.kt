/*
 * Bottom sheet that collects free-text feedback about the last completed track and sends it with
 * that track's session. It opens fully expanded with the text field focused. As the user types,
 * the submit button's tint switches between a disabled blue and the active blue. On submit with
 * non-empty text it looks up the session, sends the feedback if one is found, then dismisses and
 * shows a thank-you toast. On dismiss it detaches the text watcher, disposes the disposables and
 * hides the keyboard.
 */
package ly.blissful.bliss.ui.commons.player.endwrapper.modules

import ai.rever.goonj.Goonj
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.reactivex.disposables.CompositeDisposable
import ly.blissful.bliss.R
import ly.blissful.bliss.api.addSessionExperience
import ly.blissful.bliss.api.dataModals.getSession
import ly.blissful.bliss.common.hideKeyboard
import ly.blissful.bliss.common.toast

class PenExperienceBottomFragment : BottomSheetDialogFragment() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogStyle)
  }


  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_bottom_pen_experience, container, false)
  }

  /**
   * The show listener forces the expanded state, so the sheet does not first appear at its
   * collapsed peek height.
   */
  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val dialog = super.onCreateDialog(savedInstanceState)
    dialog.setOnShowListener { dialog ->
      (dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }
    return dialog
  }

  var compositeDisposable = CompositeDisposable()

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The watcher only changes the button's tint; it does not disable it, so the empty check in
    // the click handler is what blocks empty input.
    requireView().findViewById<EditText>(R.id.etPenExperience)!!.addTextChangedListener(textWatcher)
    requireView().findViewById<EditText>(R.id.etPenExperience)!!.requestFocus()

    requireView().findViewById<View>(R.id.btnSubmit)!!.setOnClickListener {
      val text = requireView().findViewById<EditText>(R.id.etPenExperience)!!.text.toString()
      // An empty field leaves the sheet open and does nothing.
      if (text.isNotEmpty()) {
        it.hideKeyboard()
        // If there is no last completed track, or getSession returns null for it, nothing is sent.
        val mediaPlayer = Goonj.lastCompletedTrack?.let { getSession(it) }
        if (mediaPlayer != null) {
          addSessionExperience(
            text,
            mediaPlayer.sessionId,
            Goonj.lastCompletedTrack?.url ?: mediaPlayer.data.details.name,
            mediaPlayer.data.details.name
          )
        }
        // Dismissal and the thank-you toast happen for any non-empty text, whether or not a
        // session was found.
        dismiss()
        val toastMessage = getString(R.string.thanks_for_feedback)
        toast(toastMessage)
      }
    }
  }

  /**
   * Lazy, so onViewCreated adds the same instance that onDismiss later removes.
   */
  private val textWatcher by lazy {
    object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
      }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Skips the tint update when the fragment has no context.
        val ctx = context
        if (ctx != null) {
          if (s.toString().trim().isEmpty()) {
            requireView().findViewById<View>(R.id.btnSubmit)!!.backgroundTintList = ContextCompat.getColorStateList(ctx, R.color.disabled_btn_blue)
          } else {
            requireView().findViewById<View>(R.id.btnSubmit)!!.backgroundTintList = ContextCompat.getColorStateList(ctx, R.color.color_blue)
          }
        }
      }

      override fun afterTextChanged(s: Editable?) {
      }

    }
  }

  /**
   * view may be null if the sheet is dismissed before its view exists, so the safe calls avoid a
   * crash there.
   */
  override fun onDismiss(dialog: DialogInterface) {
    view?.findViewById<EditText>(R.id.etPenExperience)?.removeTextChangedListener(textWatcher)
    compositeDisposable.dispose()
    view?.hideKeyboard()
    super.onDismiss(dialog)
  }
}
