/*
 * Runs an assessment questionnaire from start to finish. At construction it loads the PHQ-4
 * questions and their form document. Each answer is then kept in one shared list.
 * setPHQ4AssessmentScore scores the first four answers, picks anxiety or depression, and starts
 * loading that form's questions. getQuestionnaireState merges the four FirestoreState flows into
 * the ordered list of screens, first only the PHQ-4 block and later the full set. The expected
 * order is setPHQ4AssessmentScore, then setAnxietyOrDepressionScore to fill recommendationData and
 * write score user properties, then updateRecommendationData to post it and publish the reply;
 * reinitializeVariables clears answers and results for another run.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow.viewModel

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.google.firebase.Timestamp
import com.google.gson.Gson

import java.util.Calendar

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

import ly.blissful.bliss.api.RC
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.RecommendationData
import ly.blissful.bliss.api.repository.pastRecommendationData
import ly.blissful.bliss.api.repository.setUserAge
import ly.blissful.bliss.api.room.userProperty.getAllUserPropertiesFromDb
import ly.blissful.bliss.api.safeUid
import ly.blissful.bliss.api.updateOnboardStage
import ly.blissful.bliss.api.updateUserName
import ly.blissful.bliss.api.userDetails
import ly.blissful.bliss.app.initialization.ApplicationCache
import ly.blissful.bliss.common.daysSinceLastAssessmentLocal
import ly.blissful.bliss.common.setUserProperty
import ly.blissful.bliss.common.showFollowUpAssessment
import ly.blissful.bliss.common.toFirstName
import ly.blissful.bliss.common.typeFormDocExistsForUser
import ly.blissful.bliss.common.userProfileRequestSP
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.HealthAssessmentHelper
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.ScreeningType
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.model.AnswerType
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.model.HealthAssessmentModel
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.model.OptionsModel
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.model.QuestionModel
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.model.noneOfTheAboveOption
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.repository.CLOUD_FUNCTION_ENDPOINT
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.repository.RecommendationDataApi
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.repository.getAssessmentDocument
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.repository.getAssessmentQuestions
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.repository.getPHQ4AssessmentDocument
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.repository.getPHQ4Questions
import ly.blissful.bliss.ui.commons.BaseViewModel
import ly.blissful.bliss.ui.deferredonboard.swipeableEmotions.EmotionType
import ly.blissful.bliss.ui.onboarding.viewModel.AuthMethod
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * All questionnaire state lives here, so the screens that read it must share this one instance for
 * the answers to add up.
 */
class QuestionnaireViewModel : BaseViewModel() {
    /**
     * Built up by setAnxietyOrDepressionScore, sent by updateRecommendationData and replaced with
     * a fresh object by reinitializeVariables.
     */
    var recommendationData = RecommendationData()
    /**
     * Stays null until setPHQ4AssessmentScore runs; while null, getSingleSelectQuestionsSize and
     * isGad7OrPHQ9Filled take their non-anxiety branches.
     */
    private var _emotionType: EmotionType? = null

    /**
     * Starts as loading and is only written by bindPhq4Questions, which runs from init.
     */
    private val _phq4Questions by lazy {
        MutableStateFlow<FirestoreState<List<QuestionModel>>>(
            FirestoreState.loading()
        )
    }

    private val _phq4Model by lazy {
        MutableStateFlow<FirestoreState<HealthAssessmentModel>>(
            FirestoreState.loading()
        )
    }

    /**
     * These two flows stay in loading until setPHQ4AssessmentScore calls bindAssessmentQuestions,
     * which is what keeps getQuestionnaireState on its PHQ-4-only branch until then.
     */
    private val _assessmentQuestions by lazy {
        MutableStateFlow<FirestoreState<List<QuestionModel>>>(
            FirestoreState.loading()
        )
    }
    private val _assessmentModel by lazy {
        MutableStateFlow<FirestoreState<HealthAssessmentModel>>(
            FirestoreState.loading()
        )
    }

    /**
     * Holds null between runs: setPostRecommendationDataResponse and reinitializeVariables clear
     * it, so observers must accept null as well as loading, success and failure.
     */
    private val _postRecommendationDataResponse by lazy {
        MutableLiveData<FirestoreState<RecommendationData>>()
    }
    val postRecommendationDataResponse: LiveData<FirestoreState<RecommendationData>> = _postRecommendationDataResponse

    /**
     * Only filled when showFollowUpAssessment was true at construction;
     * setAnxietyOrDepressionScore reads it to compute score changes.
     */
    private val _previousRecommendationData by lazy {
        MutableLiveData<FirestoreState<List<RecommendationData>>>()
    }

    /**
     * Answered questions in the order given; the 21 reserved null slots sit in front, so every
     * reader calls filterNotNull first to get a compact list whose indexes start at the first
     * answer.
     */
    private var _questionnaireQuestions: ArrayList<QuestionModel?> = arrayListOf()

    /**
     * Captured when getQuestionnaireState emits its branches; _assessmentModelValue is what
     * setAnxietyOrDepressionScore copies into the payload.
     */
    private var _phq4ModelValue: HealthAssessmentModel? = null
    private var _assessmentModelValue: HealthAssessmentModel? = null

    /**
     * The slots are reserved before anything else, and showFollowUpAssessment is read only here,
     * so a later change to it does not start loading past results.
     */
    init {
        initializeQuestionnaireArray()
        bindPhq4Questions()
        updateUserProfileFromSharedPrefs()
        if (showFollowUpAssessment) {
            getPreviousRecommendationData()
        }
    }

    /**
     * Mirrors the past-results flow into LiveData for as long as viewModelScope lives, storing
     * successful lists reversed so that firstOrNull in setAnxietyOrDepressionScore searches from
     * the other end.
     */
    private fun getPreviousRecommendationData() {
        viewModelScope.launch {
            pastRecommendationData.collect { fireStoreState ->
                if (fireStoreState is FirestoreState.Success) {
                    _previousRecommendationData.value =
                        FirestoreState.Success(fireStoreState.data.reversed())
                } else if (fireStoreState is FirestoreState.Loading) {
                    _previousRecommendationData.value = FirestoreState.Loading()
                } else if (fireStoreState is FirestoreState.Failed) {
                    _previousRecommendationData.value = FirestoreState.Failed(fireStoreState.exception)
                }
            }
        }
    }

    /**
     * Replaces the list object instead of clearing it, so a list returned earlier by
     * clearQuestionnaireQuestions' caller is not affected.
     */
    private fun initializeQuestionnaireArray() {
        _questionnaireQuestions = arrayListOf()
        // Reserve 21 empty slots for answered questions
        repeat(21) {
            _questionnaireQuestions.add(null)
        }
    }

    /**
     * Only runs for users who came through sign-up; the saved date of birth, when present, is sent
     * on to setUserAge.
     */
    fun updateUserProfileFromSharedPrefs() {
        if (ApplicationCache.authMethod == AuthMethod.SIGNUP) {
            // Using first name and last name for update user name
            val updateName = "${userProfileRequestSP?.firstName} ${userProfileRequestSP?.lastName}"
            if(updateName.isNotEmpty()){
                updateUserName(updateName)
            }
            // Using dob for setting users age
            userProfileRequestSP?.dob?.let { date ->
                setUserAge(date)
            }
        }
    }

    /**
     * combine waits until both flows have emitted once, then writes both state flows on every
     * later emission from either. The empty collect is what keeps the combined flow running until
     * viewModelScope is cancelled.
     */
    private fun bindPhq4Questions() {
        viewModelScope.launch {
            getPHQ4Questions(RC.emotionFormId).combine(
                getPHQ4AssessmentDocument(RC.emotionFormId)
            ) { phq4Questions, phq4Model ->
                _phq4Model.value = phq4Model
                _phq4Questions.value = phq4Questions
            }.collect {
            }
        }
    }

    /**
     * The form is chosen from _emotionType, so this must run after setPHQ4AssessmentScore has set
     * it. Each call launches a new collector, and both collectors write the same two flows.
     */
    private fun bindAssessmentQuestions() {
        val formId = if (_emotionType == EmotionType.anxiety) {
            RC.anxietyFormId
        } else {
            RC.depressionFormId
        }
        viewModelScope.launch {
            getAssessmentQuestions(formId).combine(
                getAssessmentDocument(formId)
            ) { assessmentQuestions, assessmentModel ->
                _assessmentQuestions.value = assessmentQuestions
                _assessmentModel.value = assessmentModel
            }.collect {
            }
        }
    }

    /**
     * Each call builds a new StateFlow started eagerly in viewModelScope, so callers should keep
     * the returned flow rather than call this repeatedly.
     */
    fun getQuestionnaireState(): StateFlow<FirestoreState<ArrayList<QuestionnaireState>>> {
        return combine(
            _phq4Questions,
            _phq4Model,
            _assessmentQuestions,
            _assessmentModel
        ) { phq4Questions, phq4Model, assessmentQuestions, assessmentModel ->
            Log.d("QuestionnaireViewModel", "phq4Questions: $assessmentQuestions")
            // Branches are checked in order, so a failure only wins if neither success branch
            // matched. For example, PHQ-4 success with assessment questions loading and the
            // assessment model failed still gives the PHQ-4-only list. Assessment questions loaded
            // while their model is still loading falls to Loading.
            when {
                phq4Questions is FirestoreState.Success
                        && phq4Model is FirestoreState.Success
                        && assessmentQuestions is FirestoreState.Loading -> {

                    FirestoreState.Success(
                        getPhq4QuestionnaireStates(phq4Questions.data).also {
                            _phq4ModelValue = phq4Model.data
                        }
                    )
                }

                phq4Questions is FirestoreState.Success
                        && phq4Model is FirestoreState.Success
                        && assessmentQuestions is FirestoreState.Success
                        && assessmentModel is FirestoreState.Success -> {

                    FirestoreState.Success(
                        getAllAssessmentQuestionnaireState(
                            phq4Questions.data,
                            assessmentQuestions
                        ).also {
                            _assessmentModelValue = assessmentModel.data
                        }
                    )
                }

                phq4Questions is FirestoreState.Failed
                        || phq4Model is FirestoreState.Failed
                        || assessmentQuestions is FirestoreState.Failed
                        || assessmentModel is FirestoreState.Failed -> {

                    FirestoreState.Failed(
                        Exception()
                    )
                }

                else -> FirestoreState.Loading()
            }
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = FirestoreState.loading()
        )
    }

    /**
     * Order of the result: the PHQ-4 block, the first N single-select questions (5 for anxiety, 7
     * otherwise), then the last four questions. For an 11-question depression form that is items
     * 0–6 and then 7–10.
     */
    private fun getAllAssessmentQuestionnaireState(
        phq4Questions: List<QuestionModel>,
        assessmentQuestions: FirestoreState.Success<List<QuestionModel>>
    ): ArrayList<QuestionnaireState> {
        val phq4QuestionnaireState =
            getPhq4QuestionnaireStates(phq4Questions)

        val singleAnswerQuestionsStates = assessmentQuestions.data.take(getSingleSelectQuestionsSize()).map {
            QuestionnaireState(
                type = QuestionnaireStateType.QUESTION,
                question = it,
                messageList = emptyList()
            )
        }
        phq4QuestionnaireState.addAll(singleAnswerQuestionsStates)

        // Mutates the shared question models in place. The contains check stops repeated emissions
        // from adding the none-of-the-above option twice. Questions whose options list is null are
        // left alone, because the comparison with false fails for null.
        assessmentQuestions.data.forEach {
            if (it?.answerType == AnswerType.MULTI_SELECT.value) {
                if (it.options?.contains(noneOfTheAboveOption) == false) {
                    it.options?.add(noneOfTheAboveOption)
                }
            }
        }
        val multipleAnswerQuestionsStates = assessmentQuestions.data.takeLast(4).map {
            QuestionnaireState(
                type = QuestionnaireStateType.QUESTION,
                question = it,
                messageList = emptyList()
            )
        }
        phq4QuestionnaireState.addAll(multipleAnswerQuestionsStates)
        return phq4QuestionnaireState
    }

    /**
     * Wraps the PHQ-4 questions between an intro prompt and a closing prompt that uses the user's
     * first name, so the result is always two items longer than the input.
     */
    private fun getPhq4QuestionnaireStates(phq4Questions: List<QuestionModel>): ArrayList<QuestionnaireState> {
        val phq4QuestionnaireState = arrayListOf<QuestionnaireState>()
        phq4QuestionnaireState.add(
            0,
            QuestionnaireState(
                type = QuestionnaireStateType.FLICKERING__BUTTON,
                question = null,
                messageList = listOf("Over the last 2 weeks, how often have you been bothered by any of the following problems?")
            )
        )
        val phq4State = phq4Questions.map {
            QuestionnaireState(
                type = QuestionnaireStateType.QUESTION,
                question = it,
                messageList = emptyList()
            )
        }
        phq4QuestionnaireState.addAll(phq4State)
        phq4QuestionnaireState.add(
            QuestionnaireState(

                type = QuestionnaireStateType.STATIONARY_BUTTON,
                question = null,
                messageList = listOf(
                    "Great going, ${userDetails.name.toFirstName()}",
                    "Just a few more steps before you can get to the relief plan, designed just for you. Let's proceed?"
                )
            )
        )
        return phq4QuestionnaireState
    }

    /**
     * Scores the first four non-null answers, which are the PHQ-4 ones as long as they were
     * answered first. Traces: 2 and 2 gives anxiety, because the first branch wins before the tie
     * check. 4 and 4 gives depression. 5 and 3 gives anxiety. 1 and 6 gives depression.
     */
    fun setPHQ4AssessmentScore() {
        val assessments = _questionnaireQuestions.filterNotNull().take(4)
        val (anxietyScore, depressionScore) = HealthAssessmentHelper.run { assessments.calculateEmotionTypeFromList() }
        // If both of them are less than 3 then anxiety is considered
        _emotionType = if (anxietyScore < 3 && depressionScore < 3) {
            EmotionType.anxiety
        } else if (anxietyScore == depressionScore) {
            EmotionType.depression
        } else if (anxietyScore > depressionScore) {
            EmotionType.anxiety
        } else {
            EmotionType.depression
        }
        // Loading the chosen form now moves getQuestionnaireState from its PHQ-4-only branch to
        // the full list once both new flows succeed.
        bindAssessmentQuestions()

        // A follow-up assessment and a first one write under different keys, so the first-run
        // scores are not overwritten.
        setUserProperty(
            key = if (showFollowUpAssessment) "phq4_anxiety_score" else "phq4_anxiety_score_v0",
            value = anxietyScore
        )
        // Set phq4 depression total score
        setUserProperty(
            key = if (showFollowUpAssessment) "phq4_depression_score" else "phq4_depression_score_v0",
            value = depressionScore
        )
        setUserProperty(
            key = "screening_allotted",
            value = if (_emotionType == EmotionType.depression) ScreeningType.PHQ9.value else ScreeningType.GAD7.value
        )
    }

    /**
     * Sets loading synchronously before the network work starts, so observers switch to loading at
     * once.
     */
    fun updateRecommendationData() {

        _postRecommendationDataResponse.value = FirestoreState.loading()
        recommendationData.userId = safeUid

        updateRecommendationDataToBigQuery(recommendationData)
    }
    private fun updateRecommendationDataToBigQuery(recommendationData: RecommendationData) {
        // The answers go out with the stored user properties; the function's reply (the scored
        // assessment) or the failure becomes the response the questionnaire screen waits for.
        viewModelScope.launch {
            recommendationData.userProperties = getAllUserPropertiesFromDb().first()
            // A system property, when set, replaces the default cloud-function base URL, which
            // lets the endpoint be redirected without a rebuild.
            Retrofit.Builder()
                .baseUrl(System.getProperty("cloud.functions.url") ?: CLOUD_FUNCTION_ENDPOINT)
                .addConverterFactory(GsonConverterFactory.create(Gson()))
                .build()
                .create(RecommendationDataApi::class.java)
                .postData(recommendationData)
                .enqueue(object : Callback<RecommendationData> {
                    override fun onResponse(call: Call<RecommendationData>, response: Response<RecommendationData>) {
                        val body = response.body()
                        // A non-2xx reply and a 2xx reply with an empty body are both reported as
                        // the same Failed state.
                        _postRecommendationDataResponse.postValue(if (response.isSuccessful && body != null)
                            FirestoreState.Success(body) else FirestoreState.Failed(Exception("Failed to post the assessment")))
                    }

                    override fun onFailure(call: Call<RecommendationData>, t: Throwable) {
                        _postRecommendationDataResponse.postValue(FirestoreState.Failed(Exception(t)))
                    }
                })
        }
        // Reset the engagement counter user property
        setUserProperty("days_engaged_counter", 0)
    }

    /**
     * Clears the last result so that a newly attached observer does not act on it again.
     */
    fun setPostRecommendationDataResponse(){

        _postRecommendationDataResponse.value = null
    }

    /**
     * Must run after all answers are recorded, and only after setPHQ4AssessmentScore has set
     * _emotionType and getQuestionnaireState has captured _assessmentModelValue; otherwise the
     * assessment fields are copied as null.
     */
    fun setAnxietyOrDepressionScore() {
        val currentCalendar = Calendar.getInstance()
        recommendationData.timestamp = Timestamp.now()
        recommendationData.assessmentYear = currentCalendar[Calendar.YEAR]
        recommendationData.assessmentWeek = HealthAssessmentHelper.run { currentCalendar.getReassessmentWeek() }

        // Writes into the shared model object itself, so the value set here is what gets copied a
        // few lines below.
        if (_emotionType == EmotionType.anxiety) {
            _assessmentModelValue?.totalScore = 21
        } else if (_emotionType == EmotionType.depression) {
            _assessmentModelValue?.totalScore = 27
        }
        recommendationData.assessment.apply {
            this.name = _assessmentModelValue?.name
            this.type = _assessmentModelValue?.type
            this.totalScore = _assessmentModelValue?.totalScore
            this.version = _assessmentModelValue?.version
            this.formId = _assessmentModelValue?.formId
            // Of the compacted answers, indexes 0 and 1 are kept only for anxiety and 2 and 3 only
            // for depression, and everything after is always kept. An anxiety run with nine
            // answers therefore sends seven questions.
            question = _questionnaireQuestions.filterNotNull().filterIndexed { index, _ ->
                when (index) {
                    0, 1 -> { _emotionType == EmotionType.anxiety }
                    2, 3 -> { _emotionType == EmotionType.depression }
                    else -> { true }
                }
            }
        }
        // Sums the weightage of the option whose order matches each question's single-select
        // answer; a question with no matching option adds 0. Answers weighted 2, 3 and 0 give 5.
        recommendationData.assessment.assessmentScore = 0
        recommendationData.assessment.question?.filterNotNull()?.forEach { questionModel ->
            recommendationData.assessment.assessmentScore =
                recommendationData.assessment.assessmentScore?.plus(
                    questionModel.options?.firstOrNull { it.order == questionModel.singleSelectAnswer?.order }?.weightage
                        ?: 0
                )
        }
        recommendationData.email = userDetails.email
        recommendationData.phoneNumber = userDetails.phoneNumber
        recommendationData.age = userDetails.age
        // Only the score of the chosen emotion is non-null; the other stays null and is written as
        // 0 wherever it is used.
        val anxietyScore = if (_emotionType == EmotionType.anxiety)
            recommendationData.assessment.assessmentScore
        else null
        val depressionScore = if (_emotionType == EmotionType.depression)
            recommendationData.assessment.assessmentScore
        else null
        if (typeFormDocExistsForUser) daysSinceLastAssessmentLocal = 0

        // Setting user properties for the pre scores
        if (!showFollowUpAssessment) {
            if (_emotionType == EmotionType.depression) {
                setUserProperty(
                    "pre_usage_dep_score",
                    depressionScore ?: 0
                )
            } else if (_emotionType == EmotionType.anxiety) {
                setUserProperty(
                    "pre_usage_anxiety_score",
                    anxietyScore ?: 0
                )
            }
            // No score change can be computed without a follow-up assessment
            setUserProperty("anxiety_score_change", "N/A")
            setUserProperty("depression_score_change", "N/A")
        }

        // Follow-up assessment: compare against the most recent previous scores
        if (showFollowUpAssessment) {
            // Change equals the current score minus the first matching past score. For example, 8
            // now against 12 before gives -4. It is "N/A" when no past result of that type exists.
            // While past data is still loading, has failed or is null, no follow-up property is
            // set.
            when (val previousRecommendationData = _previousRecommendationData.value) {
                is FirestoreState.Success -> {
                    val recommendationDataList =
                        previousRecommendationData.data.map { it?.let { rd ->
                                HealthAssessmentHelper.run { RecommendationData().syncAssessmentDataFromServer(
                                rd
                            ) }
                        } }

                    val anxietyRecentScore = recommendationDataList.firstOrNull {
                        it?.assessment?.type == "anxiety"
                    }?.assessment?.assessmentScore
                    val depressionRecentScore =
                        recommendationDataList.firstOrNull { it?.assessment?.type == "depression" }?.assessment?.assessmentScore
                    if (_emotionType == EmotionType.anxiety) {
                        setUserProperty(
                            "recent_anxiety_score",
                            anxietyScore ?: 0
                        )
                        anxietyRecentScore?.let { recentScore ->
                            setUserProperty(
                                "anxiety_score_change",
                                anxietyScore?.minus(recentScore) ?: 0
                            )
                        } ?: setUserProperty("anxiety_score_change", "N/A")

                    } else {
                        setUserProperty(
                            "recent_dep_score",
                            depressionScore ?: 0
                        )
                        depressionRecentScore?.let { recentScore ->
                            setUserProperty(
                                "depression_score_change",
                                depressionScore?.minus(recentScore) ?: 0
                            )
                        } ?: setUserProperty("depression_score_change", "N/A")
                    }
                }

                is FirestoreState.Loading -> {

                }

                is FirestoreState.Failed -> {

                }

                null -> {}
            }

        }

    }

    /**
     * The four question and model flows are not reset, so a later getQuestionnaireState can see
     * the earlier assessment form already loaded. The reserved slots are restored here.
     */
    fun reinitializeVariables() {
        recommendationData = RecommendationData()
        _emotionType = null
        initializeQuestionnaireArray()
        _assessmentModelValue = null
        _phq4ModelValue = null
        _postRecommendationDataResponse.value = null
        _previousRecommendationData.value = null
    }

    fun updateOnBoardingStage(stage: Long) {
        updateOnboardStage(stage)
    }

    fun getEmotionType(): EmotionType? {
        return _emotionType
    }

    fun getQuestionnaireQuestions(): List<QuestionModel> {
        return _questionnaireQuestions.filterNotNull()
    }

    /**
     * Also removes the 21 reserved slots; reinitializeVariables puts them back.
     */
    fun clearQuestionnaireQuestions() {
        _questionnaireQuestions.clear()
    }

    /**
     * Sets how many leading questions getAllAssessmentQuestionnaireState takes from the assessment
     * form.
     */
    private fun getSingleSelectQuestionsSize(): Int {
        return if (_emotionType == EmotionType.anxiety) 5 else 7
    }

    /**
     * 9 matches the 4 PHQ-4 answers plus the 5 anxiety single-select questions, and 11 matches 4
     * plus 7. Replacements in addQuestion do not raise the count.
     */
    fun isGad7OrPHQ9Filled(): Boolean {
        return if (_emotionType == EmotionType.anxiety) {
            _questionnaireQuestions.filterNotNull().size == 9
        } else {
            _questionnaireQuestions.filterNotNull().size == 11
        }
    }

    /**
     * True only at exactly four answers, so it turns false again once any assessment question is
     * added.
     */
    fun isPhq4Filled(): Boolean {
        return _questionnaireQuestions.filterNotNull().size == 4
    }

    /**
     * Questions are matched by title, so re-answering replaces the earlier entry in place. A
     * question whose title is null matches the first reserved null slot and is stored there.
     */
    fun addQuestion(question: QuestionModel) {
        val existingQuestionIndex =
            _questionnaireQuestions.indexOfFirst { question.title == it?.title }
        if (existingQuestionIndex != -1) {
            // If the question already exists, replace it with the new question
            _questionnaireQuestions[existingQuestionIndex] = question
        } else {
            // If the question does not exist, add it to the list
            _questionnaireQuestions.add(question)
        }
    }

    /** Records the chosen option as the question's answer and keeps the answered question. */
    fun updateEntry(question: QuestionModel?, selectedOption: OptionsModel) {
        question ?: return
        // The caller's model is mutated, so when the same object is already in the list it is
        // updated even before addQuestion replaces it.
        question.singleSelectAnswer = selectedOption
        addQuestion(question)
    }

    /** Records the chosen options (a copy, since the screen reuses its list) and keeps the question. */
    fun updateEntry(question: QuestionModel?, selectedOptions: List<OptionsModel>) {
        question ?: return
        question.multiSelectAnswers = ArrayList(selectedOptions)
        addQuestion(question)
    }

    /**
     * Finds the recorded answer by title, so the screen can show an earlier choice when the user
     * returns to a question.
     */
    fun getQuestion(question: QuestionModel?): QuestionModel? {
        return _questionnaireQuestions.filterNotNull()
            .firstOrNull { question?.title == it.title }
    }
}
