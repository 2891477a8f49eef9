/*
 * Small Context and Intent extensions for pixel conversion, starting activities, toasts, alert
 * dialogs and building intents. The reified helpers take the target class from the type argument,
 * so callers write startActivity<SomeActivity>() without passing a Class.
 */
package ly.blissful.bliss.common

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

/**
 * Multiplies by the screen density and truncates the result; at density 2.75, 10 becomes 27.
 */
fun Context.dip(value: Int): Int
        = (value * resources.displayMetrics.density).toInt()

fun Context.dip(value: Float): Float
        = value * resources.displayMetrics.density

fun Context.startActivity(activity: Class<*>) {
    startActivity(Intent(this, activity))
}

/**
 * Only Int, String, Boolean, Float and Long values are copied into the extras; pairs of any other
 * type are skipped.
 */
inline fun <reified T: Any> Context.startActivity(vararg keysAndValues: Pair<String, Any>) {
    val intentToStartActivity = Intent(this, T::class.java)
    val bundle = Bundle()
    keysAndValues.forEach {
        when (it.second) {
            is Int -> bundle.putInt(it.first, it.second as Int)
            is String -> bundle.putString(it.first, it.second as String)
            is Boolean -> bundle.putBoolean(it.first, it.second as Boolean)
            is Float -> bundle.putFloat(it.first, it.second as Float)
            is Long -> bundle.putLong(it.first, it.second as Long)
        }
    }
    intentToStartActivity.putExtras(bundle)
    this.startActivity(intentToStartActivity)
}

fun Context.toast(message: CharSequence, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, message, duration).show()
}

/**
 * The dialog has only a positive button, and action, if given, runs when that button is tapped.
 */
fun Context.alert(message: String, title: String = "Alert", positiveButtonText: String = "OK", action: (() -> Unit)? = null) {
    AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveButtonText) { _, _ ->
                action?.invoke()
            }
            .show()
}

inline fun <reified T : Any> Context.intentFor(init: Intent.() -> Unit = {}): Intent {
    val intent = Intent(this, T::class.java)
    intent.init()
    return intent
}

/**
 * setFlags replaces any flags already set on the intent, leaving CLEAR_TOP alone.
 */
fun Intent.clearTop(): Intent {
    setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    return this
}
