/*
 * Shows a bottom sheet with a number picker for choosing the daily mindful goal in minutes. When
 * the view is created, setupMinPicker bounds the picker to 5–60 and seeds it from the app-wide
 * dailyMindfulGoalBS value. Tapping Done logs the chosen minutes, converts them to seconds and
 * saves them through updateUserDailyGoal, then dismisses the sheet and asks for an in-app review.
 * Fullscreen flags are applied to the host activity's window before the dialog style is set.
 */
package ly.blissful.bliss.ui.main.home.modules.updateDailyGoal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.NumberPicker
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.reactivex.disposables.CompositeDisposable
import ly.blissful.bliss.R
import ly.blissful.bliss.api.analytics.logUpdateDailyGoal
import ly.blissful.bliss.api.dataModals.MindfulGoal
import ly.blissful.bliss.api.updateUserDailyGoal
import ly.blissful.bliss.common.getUrbanYogiApp
import ly.blissful.bliss.common.showInAppReviewDialog

class SelectGoalMinBottomFragment: BottomSheetDialogFragment() {
    /**
     * Disposed in onDetach and never recreated, so anything added after detaching is disposed at
     * once.
     */
    var compositeDisposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        requireActivity().window.decorView.setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_FULLSCREEN
        )
        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_FULLSCREEN)
        super.onCreate(savedInstanceState)
        // DialogFragment requires setStyle before its dialog is built, so this has to happen in
        // onCreate rather than later.
        setStyle(STYLE_NORMAL, R.style.DialogStyle);
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_select_goal_min, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupMinPicker()
        requireView().findViewById<TextView>(R.id.tvDone)!!.setOnClickListener {
            logUpdateDailyGoal(requireView().findViewById<NumberPicker>(R.id.minPicker)!!.value)
            // The picker shows minutes, but the goal is built from seconds; picking 20 passes
            // 1200.
            updateUserDailyGoal(MindfulGoal(requireView().findViewById<NumberPicker>(R.id.minPicker)!!.value.toLong() * 60L))
            dismiss()
            // The review prompt runs only after the goal has been saved and the sheet dismissed.
            showInAppReviewDialog(requireActivity())
        }
    }

    private fun setupMinPicker(){
        // The bounds must be set before the value, because the picker's default range would
        // otherwise constrain the seeded value.
        requireView().findViewById<NumberPicker>(R.id.minPicker)!!.minValue = 5
        requireView().findViewById<NumberPicker>(R.id.minPicker)!!.maxValue = 60
        // This falls back to 5 when the stored value is not a MindfulGoal or its dailyMinutes is
        // null.
        requireView().findViewById<NumberPicker>(R.id.minPicker)!!.value = (getUrbanYogiApp().dailyMindfulGoalBS.value as? MindfulGoal)?.dailyMinutes?.toInt() ?: 5
    }


    override fun onDetach() {
        compositeDisposable.dispose()
        super.onDetach()
    }
}
