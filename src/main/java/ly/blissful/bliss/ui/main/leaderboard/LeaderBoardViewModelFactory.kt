/*
 * Builds view models by reflection, calling the constructor that takes a primitive int and passing
 * leaderBoardType, as LeaderBoardViewModel declares.
 */
package ly.blissful.bliss.ui.main.leaderboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class LeaderBoardViewModelFactory(val leaderBoardType: Int? = null) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return modelClass.getConstructor(Int::class.java).newInstance(leaderBoardType)
    }
}
