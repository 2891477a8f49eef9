/*
 * Runs the health-assessment flow. At construction it streams the area-of-challenge options and
 * the emotion form's questions and document into LiveData. Emotion scoring or an explicit choice
 * then loads either the anxiety or the depression form, and MediatorLiveData merges each form's
 * questions into its document model. The setters and the answer list fill the shared
 * recommendationData. updateRecommendationData then stamps scores and user details and sends the
 * record either through the repository update call or through a Retrofit POST, publishing the
 * outcome on postRecommendationDataResponse. reinitializeVariables resets the shared state for
 * another run.
 */
package ly.blissful.bliss.ui.healthAssessmentFlow.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.Gson

import java.util.Calendar

import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

import ly.blissful.bliss.api.RC
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.InsuranceModel
import ly.blissful.bliss.api.dataModals.OnboardingAnswerModel
import ly.blissful.bliss.api.dataModals.RecommendationData
import ly.blissful.bliss.api.dataModals.dummyInsuranceModel
import ly.blissful.bliss.api.repository.getOnBoardingAreaOfChallengeOptions
import ly.blissful.bliss.api.repository.getPastRecommendationData
import ly.blissful.bliss.api.repository.setUserAge
import ly.blissful.bliss.api.repository.setUserAreaOfChallenge
import ly.blissful.bliss.api.repository.setUserGender
import ly.blissful.bliss.api.repository.setUserInsuranceData
import ly.blissful.bliss.api.repository.updateRecommendationData
import ly.blissful.bliss.api.room.userProperty.getAllUserPropertiesFromDb
import ly.blissful.bliss.api.safeUid
import ly.blissful.bliss.api.updateUserName
import ly.blissful.bliss.api.userDetails
import ly.blissful.bliss.common.daysEngagedSinceLastAssessment
import ly.blissful.bliss.common.setUserProperty
import ly.blissful.bliss.common.showFollowUpAssessment
import ly.blissful.bliss.common.typeFormDocExistsForUser
import ly.blissful.bliss.ui.commons.BaseViewModel
import ly.blissful.bliss.ui.deferredonboard.OnBoardingHelper
import ly.blissful.bliss.ui.deferredonboard.swipeableEmotions.EmotionType
import ly.blissful.bliss.ui.deferredonboard.swipeableEmotions.SwipeableCardState
import ly.blissful.bliss.ui.healthAssessmentFlow.HealthAssessmentHelper
import ly.blissful.bliss.ui.healthAssessmentFlow.model.HealthAssessmentModel
import ly.blissful.bliss.ui.healthAssessmentFlow.model.QuestionModel
import ly.blissful.bliss.ui.healthAssessmentFlow.repository.RecommendationDataApi
import ly.blissful.bliss.ui.healthAssessmentFlow.repository.getHealthAssessmentDocument
import ly.blissful.bliss.ui.healthAssessmentFlow.repository.getHealthAssessmentQuestions

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class AssessmentViewModel : BaseViewModel() {

    /**
     * Picks the form that bindHealthAssessmentQuestions loads. Any value other than anxiety,
     * including null, selects the depression form.
     */
    var emotionType: EmotionType? = null
    /**
     * Holds the merged emotion model once getEmotionalAssessmentQuestions has received both a
     * question list and a form document.
     */
    private var emotionalAssessmentModel: HealthAssessmentModel? = null
    /**
     * Written by the getHealthAssessmentQuestions merge. setAssessmentDetails copies its name,
     * type, total score, version and form id, and reinitializeVariables clears it.
     */
    var healthAssessmentModel: HealthAssessmentModel? = null
    /**
     * Every backing stream holds a FirestoreState, so observers can tell loading, failure and data
     * apart; the public LiveData below are read-only casts of these.
     */
    private val _onBoardingAreaOfChallengeOptionsLiveData by lazy { MutableLiveData<FirestoreState<List<OnboardingAnswerModel>>>() }
    private val _healthAssessmentQuestions by lazy { MutableLiveData<FirestoreState<List<QuestionModel>>>() }
    private val _emotionAssessmentQuestions by lazy { MutableLiveData<FirestoreState<List<QuestionModel>>>() }
    private val _healthAssessmentModel by lazy { MutableLiveData<FirestoreState<HealthAssessmentModel>>() }
    private val _emotionAssessmentModel by lazy { MutableLiveData<FirestoreState<HealthAssessmentModel>>() }
    private val _postRecommendationDataResponse by lazy { MutableLiveData<FirestoreState<RecommendationData>>() }
    private val _previousRecommendationData by lazy { MutableLiveData<FirestoreState<RecommendationData>>() }
    val postRecommendationDataResponse = _postRecommendationDataResponse as LiveData<FirestoreState<RecommendationData>>
    val onBoardingAreaOfChallengeOptions =
        _onBoardingAreaOfChallengeOptionsLiveData as LiveData<FirestoreState<List<OnboardingAnswerModel>>>
    val previousRecommendationData = _previousRecommendationData as LiveData<FirestoreState<RecommendationData>>
    /**
     * Accumulates the answers for one assessment run. It is replaced wholesale by
     * reinitializeVariables and by the server sync in handleRecommendationDataUpdate.
     */
    var recommendationData: RecommendationData = RecommendationData()
    /**
     * setAssessmentDetails reads this list for the stored questions and the score.
     * reinitializeVariables clears it in place, so the same list instance is kept across runs.
     */
    var healthAssessmentAnswers: ArrayList<QuestionModel>? = null


    /**
     * The answer list is created and both fetches start as soon as the ViewModel is built, before
     * any screen asks for them.
     */
    init {
        healthAssessmentAnswers = ArrayList()
        bindOnBoardingAreaOfChallengeOptions()
        bindEmotionQuestions()
    }

    private fun bindEmotionQuestions() {
        // Loading is posted synchronously, before the coroutine starts, so observers see it before
        // the first flow emission.
        _emotionAssessmentQuestions.value = FirestoreState.loading()
        _emotionAssessmentModel.value = FirestoreState.loading()
        viewModelScope.launch {
            // combine emits only after both flows have produced a value, then again whenever
            // either emits. The empty collect is what drives the flow, and viewModelScope cancels
            // it when the ViewModel is cleared.
            getHealthAssessmentQuestions(formId = RC.emotionFormId).combine(
                getHealthAssessmentDocument(formTypeId = RC.emotionFormId)
            ) { q, m ->
                _emotionAssessmentModel.value = m
                _emotionAssessmentQuestions.value = q
            }.collect { }
        }
    }

    private fun bindHealthAssessmentQuestions() {
        _healthAssessmentQuestions.value = FirestoreState.loading()
        _healthAssessmentModel.value = FirestoreState.loading()
        // For example, emotionType null or depression gives RC.depressionFormId; only anxiety
        // gives RC.anxietyFormId.
        val formId = if (emotionType == EmotionType.anxiety) {
            RC.anxietyFormId
        } else {
            RC.depressionFormId
        }
        viewModelScope.launch {
            getHealthAssessmentQuestions(formId).combine(
                getHealthAssessmentDocument(formTypeId = formId)
            ) { q, m ->
                _healthAssessmentQuestions.value = q
                _healthAssessmentModel.value = m
            }.collect { }
        }
    }

    private fun bindOnBoardingAreaOfChallengeOptions() {
        _onBoardingAreaOfChallengeOptionsLiveData.value = FirestoreState.loading()
        viewModelScope.launch {
            getOnBoardingAreaOfChallengeOptions().collect {
                _onBoardingAreaOfChallengeOptionsLiveData.value = it
            }
        }
    }

    private fun fetchPreviousRecommendationData() {
        viewModelScope.launch {
            // With fewer than two past records, getOrNull(1) yields null, so Success(null) is
            // published rather than Failed.
            getPastRecommendationData().collect { state ->
                when (state) {
                    is FirestoreState.Success -> {
                        // Publishes the second entry of the past recommendations, if present
                        _previousRecommendationData.value =
                            FirestoreState.Success(state.data.getOrNull(1))
                    }
                    is FirestoreState.Loading -> {
                        _previousRecommendationData.value = FirestoreState.Loading()
                    }
                    is FirestoreState.Failed -> {
                        _previousRecommendationData.value = FirestoreState.Failed(state.exception)
                    }
                }
            }
        }
    }

    /**
     * Server-side path. A missing age is sent as -1. The response is merged into
     * recommendationData, and the emotion type is then re-derived from the stored assessment type
     * string: any value other than the text of EmotionType.anxiety, including null, becomes
     * depression.
     */
    private fun handleRecommendationDataUpdate() {

        // This call takes named arguments that the member updateRecommendationData does not
        // accept, so it resolves to the imported repository function.
        updateRecommendationData(
            age = recommendationData.age ?: -1,
            gender = recommendationData.gender
        ) { recommendationDataResponse ->
            recommendationData = HealthAssessmentHelper.run { recommendationData.syncAssessmentDataFromServer(recommendationDataResponse) }
            emotionType = if (recommendationData.assessment?.type == EmotionType.anxiety.toString()) {
                EmotionType.anxiety
            } else {
                EmotionType.depression
            }
            _postRecommendationDataResponse.value = FirestoreState.Success(recommendationData)
        }

    }

    /**
     * If a typeform document exists, the repository update is used. Otherwise the previous
     * recommendation is optionally fetched for the follow-up screen, and the assembled record is
     * posted over HTTP.
     */
    private fun handleRecommendationDataUpload() {
        if (typeFormDocExistsForUser) {
            handleRecommendationDataUpdate()
        } else {
            if (showFollowUpAssessment) fetchPreviousRecommendationData()
            updateRecommendationDataToBigQuery(recommendationData)
        }

    }

    /**
     * Fills the record from local data. It stamps the current time, the calendar year and the
     * reassessment week, copies the form metadata and the answered questions, and sums the answer
     * weightages.
     */
    private fun setAssessmentDetails() {
        val calendar = Calendar.getInstance()
        recommendationData.timestamp = Timestamp.now()
        recommendationData.assessmentYear = calendar.get(Calendar.YEAR)
        recommendationData.assessmentWeek = HealthAssessmentHelper.getReassessmentWeek(calendar)
        recommendationData.assessment?.apply {
            name = healthAssessmentModel?.name
            type = healthAssessmentModel?.type
            totalScore = healthAssessmentModel?.totalScore
            version = healthAssessmentModel?.version
            formId = healthAssessmentModel?.formId
            question = healthAssessmentAnswers
        }
        // The score is reset to zero before summing, so calling this again does not add onto an
        // earlier total.
        recommendationData.assessment.assessmentScore = 0
        // Each answer's order is matched against the option orders. For example, answers 2 and 0
        // with option weightages 3 and 1 give 4. A null answer becomes -1, matches no option and
        // adds 0.
        healthAssessmentAnswers?.onEach { questionModel ->
            recommendationData.assessment.assessmentScore =
                recommendationData.assessment.assessmentScore?.plus(questionModel.options?.find {
                    it.order == (questionModel.answer ?: -1)
                }?.weightage ?: 0)
        }
        recommendationData.email = userDetails.email
    }

    private fun setUserDetails() {
        setUserGender(recommendationData.gender)
        // Age is stored only when it was set and is not the -1 placeholder.
        recommendationData.age?.takeUnless { it == -1L }?.let { setUserAge(it) }
        recommendationData.areaOfChallenge.title?.let { setUserAreaOfChallenge(it) }
    }

    /**
     * Only a non-empty display name from the signed-in Firebase user is pushed to the profile.
     */
    private fun setUserName(){
        FirebaseAuth.getInstance().currentUser?.displayName?.apply {
            if(length > 0) updateUserName(this)
        }
    }

    /**
     * Shows loading, then saves the given insurance data, or dummyInsuranceModel when null. The
     * listener runs from the save callback.
     */
    private fun updateInsuranceModel(
        insuranceModel: InsuranceModel?,
        onSuccessListener: () -> Unit
    ) {
        _postRecommendationDataResponse.value = FirestoreState.loading()
        setUserInsuranceData(insuranceModel ?: dummyInsuranceModel) {
            onSuccessListener()
        }
    }


    /**
     * Waits for the stored user properties. On each successful emission it attaches them to the
     * record, builds a Retrofit client and posts the record. Loading and Failed emissions publish
     * nothing, so the response stream stays at loading.
     */
    private fun updateRecommendationDataToBigQuery(recommendationData: RecommendationData) {
        viewModelScope.launch {
            // Prevents posting the same data again while a request is in flight
            var isApiCallGoingOn = false
            getAllUserPropertiesFromDb()
                .collect { state ->
                    when (state) {
                        is FirestoreState.Success -> {
                            recommendationData.userProperties = state.data
                            Retrofit.Builder()
                                .baseUrl(System.getProperty("recommendations.url") ?: "https://recommendations.example/")
                                .addConverterFactory(GsonConverterFactory.create(Gson()))
                                .build()
                                .create(RecommendationDataApi::class.java)
                                .postData(recommendationData).apply {
                                    if (!isApiCallGoingOn) {
                                        isApiCallGoingOn = true
                                        // postData may return null, in which case nothing is
                                        // enqueued and the flag stays true.
                                        this?.enqueue(object : Callback<RecommendationData> {
                                            override fun onResponse(
                                                call: Call<RecommendationData>,
                                                response: Response<RecommendationData>
                                            ) {
                                                // Retrofit on Android delivers callbacks on the main
                                                // thread, so setting value directly is allowed here.
                                                _postRecommendationDataResponse.value =
                                                    if (response.isSuccessful) FirestoreState.Success(response.body())
                                                    else FirestoreState.Failed(Exception("HTTP ${response.code()}"))
                                                if (!response.isSuccessful) isApiCallGoingOn = false
                                                // The engagement counter and its cached copy are
                                                // reset on any HTTP response, successful or not.
                                                setUserProperty(
                                                    "days_engaged_counter",
                                                    0
                                                )
                                                daysEngagedSinceLastAssessment = 0

                                            }

                                            override fun onFailure(call: Call<RecommendationData>, t: Throwable) {
                                                _postRecommendationDataResponse.value =
                                                    FirestoreState.Failed(t.cause as? Exception ?: Exception(t))
                                                isApiCallGoingOn = false
                                                setUserProperty(
                                                    "days_engaged_counter",
                                                    0
                                                )
                                                daysEngagedSinceLastAssessment = 0
                                            }
                                        })
                                    }
                                }
                        }
                        is FirestoreState.Loading -> {
                        }
                        is FirestoreState.Failed -> {}
                    }
                }
        }


    }

    /**
     * Each call builds a new mediator with its own cached question list and model. It emits
     * success only after both sources have succeeded, and re-emits when either later succeeds
     * again. A Loading or Failed state from either source overrides the output.
     */
    fun getEmotionalAssessmentQuestions(): LiveData<FirestoreState<HealthAssessmentModel>> {
        val result = MediatorLiveData<FirestoreState<HealthAssessmentModel>>()
        var questionModels: List<QuestionModel>? = null
        var healthAssessmentModel: HealthAssessmentModel? = null
        result.addSource(_emotionAssessmentQuestions) {
            when (it) {
                is FirestoreState.Loading -> result.value = FirestoreState.loading()
                is FirestoreState.Failed -> result.value = FirestoreState.failed(it.exception)
                is FirestoreState.Success -> {
                    questionModels = it.data
                    if (questionModels != null && healthAssessmentModel != null) {
                        // The questions are attached to the document model instance itself, so the
                        // same object is both published and stored.
                        healthAssessmentModel?.questions = questionModels
                        emotionalAssessmentModel = healthAssessmentModel
                        result.value = FirestoreState.success(healthAssessmentModel)
                    }
                }
            }
        }
        result.addSource(_emotionAssessmentModel) {
            when (it) {
                is FirestoreState.Loading -> result.value = FirestoreState.loading()
                is FirestoreState.Failed -> result.value = FirestoreState.failed(it.exception)
                is FirestoreState.Success -> {
                    healthAssessmentModel = it.data
                    if (questionModels != null && healthAssessmentModel != null) {
                        healthAssessmentModel?.questions = questionModels
                        emotionalAssessmentModel = healthAssessmentModel
                        result.value = FirestoreState.success(healthAssessmentModel)
                    }
                }
            }
        }
        return result
    }

    /**
     * Same merge as the emotion version, except the result is stored in the healthAssessmentModel
     * property. this. distinguishes that property from the local of the same name.
     */
    fun getHealthAssessmentQuestions(): LiveData<FirestoreState<HealthAssessmentModel>> {
        val result = MediatorLiveData<FirestoreState<HealthAssessmentModel>>()
        var questionModels: List<QuestionModel>? = null
        var healthAssessmentModel: HealthAssessmentModel? = null
        result.addSource(_healthAssessmentQuestions) {
            when (it) {
                is FirestoreState.Loading -> result.value = FirestoreState.loading()
                is FirestoreState.Failed -> result.value = FirestoreState.failed(it.exception)
                is FirestoreState.Success -> {
                    questionModels = it.data
                    if (questionModels != null && healthAssessmentModel != null) {
                        healthAssessmentModel?.questions = questionModels
                        this.healthAssessmentModel = healthAssessmentModel
                        result.value = FirestoreState.success(healthAssessmentModel)
                    }
                }
            }
        }
        result.addSource(_healthAssessmentModel) {
            when (it) {
                is FirestoreState.Loading -> result.value = FirestoreState.loading()
                is FirestoreState.Failed -> result.value = FirestoreState.failed(it.exception)
                is FirestoreState.Success -> {
                    healthAssessmentModel = it.data
                    if (questionModels != null && healthAssessmentModel != null) {
                        healthAssessmentModel?.questions = questionModels
                        this.healthAssessmentModel = healthAssessmentModel
                        result.value = FirestoreState.success(healthAssessmentModel)
                    }
                }
            }
        }
        return result
    }

    /**
     * Setting the result streams to null makes observers receive null. The question and option
     * streams and the emotion model are left as loaded.
     */
    fun reinitializeVariables() {
        recommendationData = RecommendationData()
        emotionType = null
        healthAssessmentAnswers?.clear()
        _postRecommendationDataResponse.value = null
        _previousRecommendationData.value = null
        healthAssessmentModel = null
    }

    fun setAge(age: Long) {
        recommendationData.age = age
    }

    fun setAreaOfChallenge(areaOfChallenge: OnboardingAnswerModel) {
        recommendationData.areaOfChallenge = areaOfChallenge
    }

    /**
     * Expects a non-empty list, since the first element's options are read. A tie goes to anxiety.
     * For example, 3 anxiety and 2 depression cards with a positive option weightage of 2 give
     * anxiety, anxietyScore 6 and depressionScore 4. Without a positively weighted option, both
     * scores are 0.
     */
    fun setEmotionalAssessmentScore(list: List<Pair<QuestionModel, SwipeableCardState>>) {
        // first: anxiety occurrences, second: depression occurrences
        with(OnBoardingHelper.calculateEmotionType(list)) {
            emotionType = if (first >= second) {
                EmotionType.anxiety
            } else {
                EmotionType.depression
            }
            // Starting the form load here lets the questions arrive while the scores are still
            // being written.
            bindHealthAssessmentQuestions()
            recommendationData.emotion = list.map { it.first }
            val maxScore = recommendationData.emotion?.get(0)?.options?.find {
                it.weightage > 0
            }?.weightage
            recommendationData.assessment?.anxietyScore = first.times(maxScore ?: 0)
            recommendationData.assessment?.depressionScore =
                second.times(maxScore ?: 0)

        }
    }

    /**
     * Skips card scoring: the chosen type alone decides which form loads.
     */
    fun setEmotionalAssessmentType(mEmotionType: EmotionType) {
        emotionType = mEmotionType
        bindHealthAssessmentQuestions()
    }

    fun setGender(gender: String) {
        recommendationData.gender = gender
    }

    /**
     * Order matters here. Loading is shown first. Local assessment details are filled only for the
     * HTTP path, since the server path syncs them from the response. The user id is set before
     * either upload reads the record.
     */
    fun updateRecommendationData() {
        _postRecommendationDataResponse.value = FirestoreState.loading()
        if (typeFormDocExistsForUser.not()) setAssessmentDetails()
        setUserDetails()
        setUserName()
        recommendationData.userId = safeUid
        handleRecommendationDataUpload()
    }


}
