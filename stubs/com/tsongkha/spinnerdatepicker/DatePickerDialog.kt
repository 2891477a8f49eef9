// Stand-in for SpinnerDatePicker (not served on Maven Central): a dialog holding a spinner-mode
// DatePicker that reports the chosen date to its listener when confirmed.
package com.tsongkha.spinnerdatepicker

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.ContextThemeWrapper
import android.widget.DatePicker
import java.text.DateFormat
import java.util.Calendar

class DatePickerDialog internal constructor(
    context: Context,
    spinnerTheme: Int,
    private val callback: OnDateSetListener?,
    private val showTitle: Boolean,
    // The platform picker always shows its day spinner.
    showDaySpinner: Boolean,
    defaultDate: Calendar,
    minDate: Calendar?,
    maxDate: Calendar?,
) : AlertDialog(context) {

    fun interface OnDateSetListener {
        /** monthOfYear is zero-based, as in Calendar. */
        fun onDateSet(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int)
    }

    /**
     * The platform DatePicker takes the place of the library's own spinner view, so the view
     * handed to onDateSet is an android.widget.DatePicker.
     */
    private val datePicker: DatePicker =
        DatePicker(
            if (spinnerTheme != 0) ContextThemeWrapper(context, spinnerTheme) else context,
            null,
            0,
            android.R.style.Widget_DatePicker,
        )

    init {
        // Limits first, so the default date is clamped into them.
        minDate?.let { datePicker.minDate = it.timeInMillis }
        maxDate?.let { datePicker.maxDate = it.timeInMillis }
        @Suppress("DEPRECATION")
        datePicker.calendarViewShown = false
        @Suppress("DEPRECATION")
        datePicker.spinnersShown = true
        datePicker.init(
            defaultDate.get(Calendar.YEAR),
            defaultDate.get(Calendar.MONTH),
            defaultDate.get(Calendar.DAY_OF_MONTH),
        ) { _, year, month, day -> updateTitle(year, month, day) }
        setView(datePicker)
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok)) { _, _ ->
            datePicker.clearFocus()
            callback?.onDateSet(datePicker, datePicker.year, datePicker.month, datePicker.dayOfMonth)
        }
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.cancel)) { _, _ -> cancel() }
        updateTitle(datePicker.year, datePicker.month, datePicker.dayOfMonth)
    }

    private fun updateTitle(year: Int, month: Int, day: Int) {
        if (!showTitle) return
        val calendar = Calendar.getInstance().apply { set(year, month, day) }
        setTitle(DateFormat.getDateInstance(DateFormat.MEDIUM).format(calendar.time))
    }
}
