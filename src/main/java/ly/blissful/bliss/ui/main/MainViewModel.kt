/*
 * Drives the main screen: it tracks the selected bottom-bar route, starting at Home, and, only
 * when a user id is present, starts collectors on the view model's scope. These collectors log the
 * open event once while a cache flag is unset, mirror the session count into user properties and
 * shared preferences, validate the first active promo code with billing, and publish the latest
 * assessment. The collectors run until the scope is cancelled.
 */
package ly.blissful.bliss.ui.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import ly.blissful.bliss.api.activePromoCodesFlow
import ly.blissful.bliss.api.analytics.logMainActivityOpenEvent
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.components.launchSuspendFunction
import ly.blissful.bliss.api.dataModals.RecommendationData
import ly.blissful.bliss.api.favoriteCategoriesObs
import ly.blissful.bliss.api.formsCompleted
import ly.blissful.bliss.api.repository.pastRecommendationData
import ly.blissful.bliss.api.safeUid
import ly.blissful.bliss.api.sessionInitiatedCount
import ly.blissful.bliss.api.uid
import ly.blissful.bliss.api.userDetails
import ly.blissful.bliss.app.initialization.ApplicationCache
import ly.blissful.bliss.app.initialization.RevenueCatBilling
import ly.blissful.bliss.common.setSessionInitiatedCountSP
import ly.blissful.bliss.common.setUserProperty
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.worker.handleReassessmentDaysCalculation
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.worker.setDaySinceLogin
import ly.blissful.bliss.ui.commons.BaseViewModel

class MainViewModel : BaseViewModel() {
    val currentScreenLiveData = MutableLiveData(MainBottomBarItem.Home.route)

    /**
     * Holds the first item of the most recent successful past-recommendation result, or null until
     * one arrives.
     */
    val lastAssessmentsLiveData by lazy {
        MutableStateFlow<RecommendationData?>(null)
    }

    init {
        // Without a user id no collector starts, so the assessment state stays null.
        if (uid != null) {
            if (!ApplicationCache.isMainActivityOpenEventTriggered) {
                logMainActivityOpenEvent()
                // The flag is set after logging, so later instances created while it stays set
                // skip the event.
                ApplicationCache.isMainActivityOpenEventTriggered = true
            }
            bindUpdateUserProperties()
            validatePromoCodesFromFirebase()
            listenToReassessmentData()
        }
    }

    private fun listenToReassessmentData() {
        viewModelScope.launch {
            pastRecommendationData.collect {
                if (it is FirestoreState.Success) {
                    handleReassessmentDaysCalculation(it)
                    // firstOrNull gives null for an empty list instead of throwing.
                    lastAssessmentsLiveData.value = it.data.firstOrNull()
                }
            }
        }
        viewModelScope.launch {
            formsCompleted.collect {
                if (it is FirestoreState.Success) {
                    // Sums the per-form counts, for example entries a=2 and b=3 give 5; a null
                    // anywhere in the chain gives 0.
                    setUserProperty("forms_completed", it.data?.forms?.entries?.sumOf { entry ->
                        entry.value
                    }?.toLong() ?: 0L)
                }
            }
        }
        // Runs straight away, because launch returns before either collector receives a value.
        setDaySinceLogin(userDetails)
    }

    private fun validatePromoCodesFromFirebase() {
        viewModelScope.launch {
            activePromoCodesFlow.collect {
                if (it is FirestoreState.Success) {
                    // Only the first promo code is validated, and an empty list does nothing.
                    it.data.getOrNull(0)?.let { it1 -> RevenueCatBilling.validatePromoCodes(it1) }

                }
            }
        }
    }

    private fun bindUpdateUserProperties() {
        launchSuspendFunction {
            sessionInitiatedCount.collect {
                setUserProperty("InitiatedCount", it.toLong())
                setSessionInitiatedCountSP(it)
            }
        }
        launchSuspendFunction {
            favoriteCategoriesObs(safeUid).collect {

            }
        }
    }

}
