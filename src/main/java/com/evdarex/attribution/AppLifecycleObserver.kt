/*
 * Single shared lifecycle observer that receives onStop callbacks and takes no action on them.
 */
package com.evdarex.attribution

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

object AppLifecycleObserver : DefaultLifecycleObserver {
    override fun onStop(owner: LifecycleOwner) {
    }
}
