/*
 * Shows a bottom sheet where the user types a promo code and applies it through applyPromoCode,
 * turning each returned status string into an error message or a success state. onViewCreated
 * wires the apply button, the keyboard Done action and a PromoTextWatcher to the input field, and
 * a button click checks the text before handing it to apply. Every Rx subscription is added to
 * compositeDisposable, which onDismiss disposes after removing the watcher. On success the sheet
 * dismisses, fetches the active promo codes to show remaining days and starts a five-second
 * countdown that calls dismiss again.
 */
package ly.blissful.bliss.ui.main.pro

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_bottom_promo_sheet.view.*

import ly.blissful.bliss.R
import ly.blissful.bliss.api.applyPromoCode
import ly.blissful.bliss.api.getActivePromoCodesObservable
import ly.blissful.bliss.api.analytics.logPromoApplyStatus
import ly.blissful.bliss.common.hideKeyboard
import ly.blissful.bliss.common.toast
import ly.blissful.bliss.ui.commons.BaseActivity

/**
 * Fragment hosting the promo entry sheet; compositeDisposable collects the subscriptions started
 * by apply and startCountdownToDismiss so that onDismiss can cancel them together.
 */
class PromoBottomSheetFragment : BottomSheetDialogFragment() { var compositeDisposable = CompositeDisposable()
    /**
     * Lazy, so the watcher is built with this fragment when onViewCreated first attaches it, and
     * the same instance is later passed to removeTextChangedListener.
     */
    private val textWatcher: PromoTextWatcher by lazy { PromoTextWatcher(this) }

    private fun apply(code: String) {
        // Swap the button for the spinner while the request runs; the subscriber swaps them back
        // whatever status arrives.
        requireView().progressBar.visibility = View.VISIBLE
        requireView().btnApplyPromoCode.visibility = View.INVISIBLE

        compositeDisposable += applyPromoCode(code).subscribe { status ->
            requireView().progressBar.visibility = View.INVISIBLE
            requireView().btnApplyPromoCode.visibility = View.VISIBLE

            // Every status is logged with the code and the "from_plan" source before the UI reacts
            // to it.
            logPromoApplyStatus(status, code, "from_plan")

            // A status not listed below only restores the button and is logged, leaving tvError as
            // it was.
            when (status) {
                "promo_doesnt_exist" -> {
                    requireView().tvError.text = getString(R.string.promo_doesnt_exist)
                    requireView().tvError.visibility = View.VISIBLE
                }
                "promo_already_used" -> {
                    requireView().tvError.text = getString(R.string.promo_already_used)
                    requireView().tvError.visibility = View.VISIBLE
                }
                "promo_applied" -> {
                    requireView().tvError.visibility = View.INVISIBLE
                    toast(getString(R.string.promo_applied))
                    requireView().clApplyPromo.visibility = View.INVISIBLE
                    requireView().clPromoApplied.visibility = View.VISIBLE
                    // After closing the sheet, the hosting activity also gets a back press if it
                    // is a BaseActivity.
                    dismiss()
                    (activity as? BaseActivity)?.onBackPressed()
                    compositeDisposable += getActivePromoCodesObservable().subscribe { promoList ->
                        if (promoList.isNotEmpty()) {
                            // Only the first promo in the list supplies the remaining days; an
                            // empty list leaves tvValidFor unchanged.
                            requireView().tvValidFor.text = getString(R.string._uy_pro_valid_for, promoList[0].getRemainingCouponDays())
                        }
                    }
                    startCountdownToDismiss()
                }
                "failed_to_apply" -> {
                    requireView().tvError.text = getString(R.string.failed_to_apply_promo)
                    requireView().tvError.visibility = View.VISIBLE
                }
                "promo_applicable_for_new_users" -> {
                    requireView().tvError.text = getString(R.string.promo_applicable_for_new_users)
                    requireView().tvError.visibility = View.VISIBLE
                }
                "promo_self_generated" -> {
                    requireView().tvError.text = getString(R.string.promo_self_generated_error)
                    requireView().tvError.visibility = View.VISIBLE
                }
                "promo_expired" -> {
                    requireView().tvError.text = getString(R.string.promo_expired)
                    requireView().tvError.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun startCountdownToDismiss() {
        // interval emits 0, 1, 2, ... once a second, starting at once, and takeWhile passes 0
        // through 5. The tick with value 5 arrives about five seconds in and triggers dismiss, and
        // the stream completes when 6 arrives.
        compositeDisposable += Observable.interval(0, 1, TimeUnit.SECONDS)
            .timeInterval()
            .takeWhile { it.value() < 6 }
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (it.value() == 5L) {
                    dismiss()
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onCreateDialog so the dialog is built with DialogStyle.
        setStyle(STYLE_NORMAL, R.style.DialogStyle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Sets the sheet fully expanded once it is shown, instead of opening at its peek
            // height.
            setOnShowListener {
                (it as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_bottom_promo_sheet, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Detach the watcher and cancel pending subscriptions so their callbacks no longer touch
        // the view after the sheet closes.
        view?.tietPromoCode?.removeTextChangedListener(textWatcher)
        compositeDisposable.dispose()
        view?.hideKeyboard()
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().btnApplyPromoCode.setOnClickListener {
            it.hideKeyboard()
            val code = requireView().tietPromoCode.text.toString()
            // Only an empty string is rejected here; a code made only of spaces is passed to
            // apply.
            if (code.isEmpty()) {
                requireView().tvError.visibility = View.VISIBLE
                requireView().tvError.text = getString(R.string.enter_promo_code)
            } else {
                requireView().tvError.visibility = View.INVISIBLE
                apply(code)
            }
        }

        requireView().tietPromoCode.addTextChangedListener(textWatcher)
        requireView().tietPromoCode.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Pressing Done runs the same path as tapping the button; returning false leaves
                // the action unconsumed, so the keyboard's default handling still runs.
                requireView().btnApplyPromoCode.callOnClick()
            }
            false
        }
        // Focus the field so the user can start typing at once.
        requireView().tietPromoCode.requestFocus()
    }
}
