/*
 * Deletes the named SharedPreferences file and returns the platform's success flag.
 */
package app.prefs

import android.content.Context

fun deleteSharedPrefs(context: Context, name: String): Boolean {
    return context.deleteSharedPreferences(name)
}
