/*
 * Exposes the leaderboard for one type. On construction it binds
 * getLeaderboardObservable(leaderBoardType) and forwards each emitted list into a BehaviorSubject,
 * which leaderBoardObs republishes, so late subscribers still receive the latest list.
 */
package ly.blissful.bliss.ui.main.leaderboard

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

import ly.blissful.bliss.api.dataModals.LeaderboardItem
import ly.blissful.bliss.api.getLeaderboardObservable
import ly.blissful.bliss.ui.commons.BaseViewModel

class LeaderBoardViewModel(val leaderBoardType: Int) : BaseViewModel() {

    private val leaderBoardBS: BehaviorSubject<List<LeaderboardItem>> = BehaviorSubject.create()
    val leaderBoardObs: Observable<List<LeaderboardItem>> = leaderBoardBS

    init {
        bindLeaderBoard()
    }

    private fun bindLeaderBoard() {
        bind(getLeaderboardObservable(leaderBoardType), { data ->
            leaderBoardBS.onNext(data)
        })

    }

}
