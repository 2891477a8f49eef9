// Stand-in for SpinnerDatePicker (not served on Maven Central): the builder of its date dialog.
package com.tsongkha.spinnerdatepicker

import android.content.Context
import java.util.Calendar
import java.util.GregorianCalendar

class SpinnerDatePickerDialogBuilder {
    private var context: Context? = null
    private var callback: DatePickerDialog.OnDateSetListener? = null
    private var spinnerTheme = 0
    private var showTitle = true
    private var showDaySpinner = true
    /**
     * Defaults to today, unlike the library's builder, whose default date is fixed.
     */
    private var defaultDate: Calendar = GregorianCalendar()
    private var minDate: Calendar? = null
    private var maxDate: Calendar? = null

    fun context(context: Context) = apply { this.context = context }

    fun callback(callback: DatePickerDialog.OnDateSetListener) = apply { this.callback = callback }

    fun spinnerTheme(spinnerTheme: Int) = apply { this.spinnerTheme = spinnerTheme }

    fun showTitle(showTitle: Boolean) = apply { this.showTitle = showTitle }

    fun showDaySpinner(showDaySpinner: Boolean) = apply { this.showDaySpinner = showDaySpinner }

    /** monthOfYear is zero-based, as in Calendar. */
    fun defaultDate(year: Int, monthOfYear: Int, dayOfMonth: Int) =
        apply { defaultDate = GregorianCalendar(year, monthOfYear, dayOfMonth) }

    fun minDate(year: Int, monthOfYear: Int, dayOfMonth: Int) =
        apply { minDate = GregorianCalendar(year, monthOfYear, dayOfMonth) }

    fun maxDate(year: Int, monthOfYear: Int, dayOfMonth: Int) =
        apply { maxDate = GregorianCalendar(year, monthOfYear, dayOfMonth) }

    fun build(): DatePickerDialog =
        DatePickerDialog(
            checkNotNull(context) { "context() must be called before build()" },
            spinnerTheme,
            callback,
            showTitle,
            showDaySpinner,
            defaultDate,
            minDate,
            maxDate,
        )
}
