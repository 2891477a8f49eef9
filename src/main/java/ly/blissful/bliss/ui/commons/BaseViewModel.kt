package ly.blissful.bliss.ui.commons

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import ly.blissful.bliss.api.components.launchSuspendFunction
import ly.blissful.bliss.api.getUserProState

open class BaseViewModel : ViewModel() {
    val showLockStateFlow = MutableStateFlow(false)
    /**
     * Starts as pro with the lock hidden until getUserProState first emits. After that, the two
     * flows are always opposite.
     */
    val isProStateFlow = MutableStateFlow(true)
    val isPro: Boolean get() = isProStateFlow.value

    init {
        bindLockVisibility()
    }

    override fun onCleared() {

        super.onCleared()
    }

    private fun bindLockVisibility() {
        launchSuspendFunction {
            getUserProState().collect {
                showLockStateFlow.value = !it
                isProStateFlow.value = it
            }
        }
    }


}
