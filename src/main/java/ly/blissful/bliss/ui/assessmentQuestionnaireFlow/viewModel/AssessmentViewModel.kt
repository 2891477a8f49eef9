/*
 * Holds the state of an assessment questionnaire flow. It runs a screening step, then loads a
 * longer form chosen by which emotion scored higher, then builds a RecommendationData and sends
 * it. Question lists and form documents load into separate StateFlow or LiveData holders. These
 * are joined, so the UI sees a model only once both parts have succeeded. The screening result is
 * stored in emotionType, which picks the follow-on form ID, the screening answers copied into the
 * form, the maximum score and the analytics keys. One of setPHQ4AssessmentScore,
 * setEmotionalAssessmentScore or setEmotionalAssessmentType must run before the later steps, and
 * reinitializeVariables resets everything for a fresh run.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.firebase.Timestamp
import java.util.Calendar
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.InsuranceModel
import ly.blissful.bliss.api.dataModals.OnboardingAnswerModel
import ly.blissful.bliss.api.dataModals.RecommendationData
import ly.blissful.bliss.api.dataModals.getDummyInsuranceModel
import ly.blissful.bliss.api.getSafeUid
import ly.blissful.bliss.api.getUserDetails
import ly.blissful.bliss.api.repository.getOnBoardingAreaOfChallengeOptions
import ly.blissful.bliss.api.repository.getPastRecommendationData
import ly.blissful.bliss.api.repository.setUserAge
import ly.blissful.bliss.api.repository.setUserInsuranceData
import ly.blissful.bliss.api.repository.updateRecommendationData
import ly.blissful.bliss.api.updateOnboardStage
import ly.blissful.bliss.api.updateUserName
import ly.blissful.bliss.app.initialization.ApplicationCache
import ly.blissful.bliss.common.getShowFollowUpAssessment
import ly.blissful.bliss.common.getTypeFormDocExistsForUser
import ly.blissful.bliss.common.getUserProfileRequestSP
import ly.blissful.bliss.common.setDaysSinceLastAssessmentLocal
import ly.blissful.bliss.common.setUserProperty
import ly.blissful.bliss.common.toFirstName
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.HealthAssessmentHelper
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.ScreeningType
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.model.AnswerType
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.model.HealthAssessmentModel
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.model.QuestionModel
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.model.noneOfTheAboveOption
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.repository.getPHQ4AssessmentDocument
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.repository.getPHQ4Questions
import ly.blissful.bliss.ui.commons.BaseViewModel
import ly.blissful.bliss.ui.onboarding.common.ChatBotBreakMessages
import ly.blissful.bliss.ui.deferredonboard.swipeableEmotions.EmotionType
import ly.blissful.bliss.ui.deferredonboard.swipeableEmotions.SwipeableCardState
import ly.blissful.bliss.ui.onboarding.viewModel.AuthMethod

class AssessmentViewModel : BaseViewModel() {
    /**
     * Stays null until a screening method, setEmotionalAssessmentType or the server update
     * callback sets it. While it is null, every form-ID choice falls to the depression form and
     * isGad7OrPHQ9Filled expects 7 answers.
     */
    var emotionType: EmotionType? = null
    internal val _onBoardingAreaOfChallengeOptionsLiveData: MutableLiveData<FirestoreState<List<OnboardingAnswerModel>>> by lazy { MutableLiveData() }
    internal val _healthAssessmentQuestions: MutableLiveData<FirestoreState<List<QuestionModel>>> by lazy { MutableLiveData() }
    /**
     * Starts as Loading and is overwritten by bindEmotionQuestions. getPHQ4Questions pairs it with
     * _phq4Model.
     */
    internal val _phq4Questions by lazy {
        MutableStateFlow<FirestoreState<List<QuestionModel>>>(FirestoreState.loading())
    }
    internal val _phq4Model by lazy {
        MutableStateFlow<FirestoreState<HealthAssessmentModel>>(FirestoreState.loading())
    }
    /**
     * setAnxietyOrDepressionScore reads indexes 0 and 1 for anxiety and indexes 2 and 3 for
     * depression. It must therefore hold the screening answers in question order by then.
     */
    var phq4QuestionAnswers = ArrayList<QuestionModel>()

    /**
     * Starts as Loading and is passed along with this view model to loadAssessmentQuestions.
     * getAssessmentQuestions pairs it with _assessmentModel.
     */
    internal val _assessmentQuestions by lazy {
        MutableStateFlow<FirestoreState<List<QuestionModel>>>(FirestoreState.loading())
    }
    internal val _assessmentModel by lazy {
        MutableStateFlow<FirestoreState<HealthAssessmentModel>>(FirestoreState.loading())
    }
    var healthAssessmentModel: HealthAssessmentModel? = null

    /**
     * Answers to the follow-on form. setAnxietyOrDepressionScore appends two screening answers to
     * it before summing the score.
     */
    var assessmentAnswers = ArrayList<QuestionModel>()
    var healthAssessmentAnswers: ArrayList<QuestionModel>? = null
    internal val _healthAssessmentModel: MutableLiveData<FirestoreState<HealthAssessmentModel>> by lazy { MutableLiveData() }
    val chatBotBreakMessages = ChatBotBreakMessages()

    internal val _postRecommendationDataResponse: MutableLiveData<FirestoreState<RecommendationData>> by lazy { MutableLiveData() }
    val postRecommendationDataResponse: LiveData<FirestoreState<RecommendationData>> = _postRecommendationDataResponse

    internal val _previousRecommendationData: MutableLiveData<FirestoreState<List<RecommendationData>>> by lazy { MutableLiveData() }

    val onBoardingAreaOfChallengeOptions: LiveData<FirestoreState<List<OnboardingAnswerModel>>> = _onBoardingAreaOfChallengeOptionsLiveData
    val previousRecommendationData: LiveData<FirestoreState<List<RecommendationData>>> = _previousRecommendationData


    /**
     * Replaced by getAssessmentQuestions once both sources succeed. setAnxietyOrDepressionScore
     * then overwrites its totalScore.
     */
    var assessmentModel: HealthAssessmentModel? = HealthAssessmentModel()

    var recommendationData = RecommendationData()

    /**
     * The screening load starts as soon as the view model is created. Past recommendations are
     * fetched only for a follow-up assessment, because only that branch of
     * setAnxietyOrDepressionScore reads them.
     */
    init {
        phq4QuestionAnswers = ArrayList()
        assessmentAnswers = ArrayList()
        bindEmotionQuestions()
        if (getShowFollowUpAssessment()) {
            fetchPreviousRecommendationData()
        }
        setUserProfileFromSharedPrefs()
    }

    fun setUserProfileFromSharedPrefs() {
        // Copies the stored name and date of birth to the profile only when the current auth
        // method is signup. The age is set only when dob is present.
        if (ApplicationCache.authMethod == AuthMethod.SIGNUP) {
            val fullName = StringBuilder()
                .append(getUserProfileRequestSP()?.firstName)
                .append(" ")
                .append(getUserProfileRequestSP()?.lastName)
                .toString()
            if (fullName.isNotEmpty()) {
                updateUserName(fullName)
            }
            getUserProfileRequestSP()?.dob?.let {
                setUserAge(it)
            }
        }
    }

    fun setChatBotBreakMessageAfterPHQ4() {
        // Progress is a fraction of the whole flow: 8f/26f (about 0.31) for anxiety and 8f/30f
        // (about 0.27) otherwise.
        chatBotBreakMessages.messages = listOf("Great going, ${getUserDetails().name.toFirstName()}!", "Just a few more steps before you can get to the relief plan, designed just for you. Let's proceed?")
        chatBotBreakMessages.showOkayButton = true
        chatBotBreakMessages.progress = if(emotionType == EmotionType.anxiety) 8f/26f else 8f/30f
    }

    fun isGad7OrPHQ9Filled(): Boolean {
        // Anxiety expects 5 answers and anything else expects 7. setAnxietyOrDepressionScore later
        // adds two screening answers, which makes 7 and 9 respectively.
        return if(emotionType == EmotionType.anxiety) assessmentAnswers.size == 5 else assessmentAnswers.size == 7
    }


    private fun bindHealthAssessmentQuestions() {
        // Both holders are reset to Loading first, so the mediator in getHealthAssessmentQuestions
        // cannot pair a new result with a stale Success.
        _healthAssessmentQuestions.value = FirestoreState.loading()
        _healthAssessmentModel.value = FirestoreState.loading()
        // Only anxiety selects the anxiety form. Depression and null both select the depression
        // form.
        val formId = if (emotionType == EmotionType.anxiety) RC.anxietyFormId else RC.depressionFormId
        viewModelScope.launch {
            loadHealthAssessmentQuestions(formId = formId, this@AssessmentViewModel)
        }
    }

    private fun bindAssessmentQuestions() {
        val formId = if (emotionType == EmotionType.anxiety) RC.anxietyFormId else RC.depressionFormId
        viewModelScope.launch {
            loadAssessmentQuestions(formId = formId, this@AssessmentViewModel)
        }
    }

    /**
     * Each call builds a new StateFlow started eagerly in viewModelScope, which emits Loading
     * until both sources hold Success. On success it mutates the shared question objects: every
     * multi-select question gets noneOfTheAboveOption appended, and the contains check stops a
     * re-emission from adding it twice. The questions are then attached to the model, which is
     * also stored in assessmentModel as a side effect.
     */
    fun getAssessmentQuestions(): StateFlow<FirestoreState<HealthAssessmentModel>> {
        return _assessmentQuestions.combine(_assessmentModel) { questions, model ->
            if (questions is FirestoreState.Success && model is FirestoreState.Success) {
                questions.data.forEach { question ->
                    if (question?.answerType == AnswerType.MULTI_SELECT.value) {
                        if (question.options != null) {
                            if (!question.options!!.contains(noneOfTheAboveOption)) {
                                question.options?.add(noneOfTheAboveOption)
                            }
                        }
                    }
                }
                model.data?.questions = questions.data
                assessmentModel = model.data
                FirestoreState.success(assessmentModel)
            } else {
                FirestoreState.loading()
            }
        }.stateIn(viewModelScope, SharingStarted.Eagerly, FirestoreState.loading())
    }

    /**
     * Each call returns a new mediator whose two listeners share the latest value of each source
     * in local variables. It emits Success only when both are Success, and Failed if the model's
     * data is null. Loading or Failed from either source is never forwarded, so the mediator keeps
     * its last value.
     */
    fun getHealthAssessmentQuestions(): LiveData<FirestoreState<HealthAssessmentModel>> {
        val mediator = MediatorLiveData<FirestoreState<HealthAssessmentModel>>()
        var healthAssessmentQuestion: FirestoreState<List<QuestionModel>>? = null
        var healthAssessmentModel: FirestoreState<HealthAssessmentModel>? = null
        mediator.addSource(_healthAssessmentQuestions) {
            healthAssessmentQuestion = it
            if (healthAssessmentQuestion is FirestoreState.Success && healthAssessmentModel is FirestoreState.Success) {
                healthAssessmentModel?.data?.questions = (healthAssessmentQuestion as? FirestoreState.Success)?.data
                healthAssessmentModel?.data?.let { assessmentModel ->
                    mediator.value = FirestoreState.Success(data = assessmentModel)
                } ?: run {
                    mediator.value = FirestoreState.Failed()
                }
            }
        }
        mediator.addSource(_healthAssessmentModel) {
            healthAssessmentModel = it
            if (healthAssessmentQuestion is FirestoreState.Success && healthAssessmentModel is FirestoreState.Success) {
                healthAssessmentModel?.data?.questions = (healthAssessmentQuestion as? FirestoreState.Success)?.data
                healthAssessmentModel?.data?.let { assessmentModel ->
                    mediator.value = FirestoreState.Success(data = assessmentModel)
                } ?: run {
                    mediator.value = FirestoreState.Failed()
                }
            }
        }
        return mediator
    }

    private fun bindEmotionQuestions() {
        viewModelScope.launch {
            // combine waits until each flow has emitted once, then pushes every pair of values
            // into the two state flows. The empty collect only keeps the combined flow running in
            // viewModelScope.
            ly.blissful.bliss.ui.assessmentQuestionnaireFlow.repository.getPHQ4Questions(tag = RC.emotionFormId).combine(
                getPHQ4AssessmentDocument(
                    tag = RC.emotionFormId
                )
            ) { questions, model ->
                _phq4Questions.value = questions
                _phq4Model.value = model
            }.collect { }
        }
    }

    /**
     * Re-wraps each state from the repository flow, passing through only the message or data, so
     * observers see Loading, Failed and Success in order.
     */
    private fun bindOnBoardingAreaOfChallengeOptions() {
        _onBoardingAreaOfChallengeOptionsLiveData.value = FirestoreState.loading()
        viewModelScope.launch {
            getOnBoardingAreaOfChallengeOptions().collect {
                when (it) {
                    is FirestoreState.Loading -> {
                        _onBoardingAreaOfChallengeOptionsLiveData.value =
                            FirestoreState.Loading(message = it.message)
                    }
                    is FirestoreState.Failed -> {
                        _onBoardingAreaOfChallengeOptionsLiveData.value =
                            FirestoreState.Failed(message = it.message)
                    }
                    is FirestoreState.Success -> {
                        _onBoardingAreaOfChallengeOptionsLiveData.value =
                            FirestoreState.Success(data = it.data)
                    }
                }
            }
        }
    }

    /**
     * A new StateFlow per call that emits Loading until both the questions and the document are
     * Success. It then emits the document with the questions attached.
     */
    fun getPHQ4Questions(): StateFlow<FirestoreState<HealthAssessmentModel>> {
        return _phq4Questions.combine(_phq4Model) { questions, model ->
            if (questions is FirestoreState.Success && model is FirestoreState.Success) {
                model.data?.questions = questions.data as ArrayList<QuestionModel>
                return@combine FirestoreState.success(data = model.data)
            } else {
                return@combine FirestoreState.loading()
            }
        }.stateIn(viewModelScope, SharingStarted.Eagerly, FirestoreState.loading())
    }

    /**
     * The response is set to Loading before the upload so observers can show progress, and the
     * user ID is stamped on the data being sent.
     */
    fun updateRecommendationData() {
        _postRecommendationDataResponse.value = FirestoreState.loading()
        recommendationData.userId = getSafeUid()
        handleRecommendationDataUpload()
    }

    private fun handleRecommendationDataUpload() {
        // If a typeform document exists, the server-side update runs and its callback replaces the
        // local data. Otherwise the local recommendationData is uploaded as it stands.
        if(getTypeFormDocExistsForUser()){
            handleRecommendationDataUpdate()
        } else{
            updateRecommendationDataToBigQuery(this@AssessmentViewModel.recommendationData)
        }
    }

    private fun handleRecommendationDataUpdate() {
        updateRecommendationData(
            age = recommendationData.age ?: -1,
            gender = recommendationData.gender
        ) {
            setUserProperty("typeform_onboarding_source","${it.source}")
            // The local data is replaced by the server-synced copy. emotionType is then derived
            // again from its assessment type: the string "anxiety" gives anxiety, and any other
            // value, including null, gives depression.
            recommendationData = HealthAssessmentHelper.run { recommendationData.syncAssessmentDataFromServer(it) }
            emotionType = if(recommendationData.assessment.type == EmotionType.anxiety.toString()) EmotionType.anxiety else  EmotionType.depression
            _postRecommendationDataResponse.value = FirestoreState.Success(recommendationData)
        }
    }

    private fun fetchPreviousRecommendationData() {
        viewModelScope.launch {
            // Only Success is stored, so on Loading or Failed the value stays as it was. In that
            // case the follow-up branch of setAnxietyOrDepressionScore sets no properties.
            getPastRecommendationData().collect { value ->
                when (value) {
                    is FirestoreState.Loading -> {}
                    is FirestoreState.Failed -> {}
                    is FirestoreState.Success -> {
                        _previousRecommendationData.value = value
                    }
                }
            }
        }
    }

    private fun updateRecommendationDataToBigQuery(recommendationData: RecommendationData) {
        viewModelScope.launch {
            uploadRecommendationDataToBigQuery(recommendationData = recommendationData, this@AssessmentViewModel)
        }
    }

    /**
     * The response goes to Loading before saving. A null insurance model is replaced by
     * getDummyInsuranceModel.
     */
    private fun updateInsuranceModel(insuranceModel: InsuranceModel?, onSuccess: () -> Unit) {
        _postRecommendationDataResponse.value = FirestoreState.loading()
        setUserInsuranceData(
            insuranceModel = insuranceModel ?: getDummyInsuranceModel(),
            onSuccess = onSuccess
        )
    }

    /**
     * Stamps the current time, the calendar year and the reassessment week for this assessment. It
     * then completes the answers and the score. Calling it twice appends the screening answers
     * again and double-counts them.
     */
    fun setAnxietyOrDepressionScore() {
        val calendar = Calendar.getInstance()
        this.recommendationData.timestamp = Timestamp.now()
        this.recommendationData.assessmentYear = calendar.get(Calendar.YEAR)
        this.recommendationData.assessmentWeek = HealthAssessmentHelper.run { calendar.getReassessmentWeek() }

        if (emotionType == EmotionType.anxiety) {
            // Anxiety takes screening answers 0 and 1 with a maximum of 21. Depression takes
            // answers 2 and 3 with a maximum of 27. When emotionType is null, no answers are added
            // and totalScore is left unchanged.
            this.assessmentAnswers.add(phq4QuestionAnswers[0])
            this.assessmentAnswers.add(phq4QuestionAnswers[1])
            assessmentModel?.totalScore = 21
        } else if (emotionType == EmotionType.depression) {
            this.assessmentAnswers.add(phq4QuestionAnswers[2])
            this.assessmentAnswers.add(phq4QuestionAnswers[3])
            assessmentModel?.totalScore = 27
        }
        this.recommendationData.assessment.name = assessmentModel?.name
        this.recommendationData.assessment.type = assessmentModel?.type
        this.recommendationData.assessment.totalScore = assessmentModel?.totalScore
        this.recommendationData.assessment.version = assessmentModel?.version
        this.recommendationData.assessment.formId = assessmentModel?.formId
        this.recommendationData.assessment.question = assessmentAnswers
        this.recommendationData.assessment.assessmentScore = 0
        // Each answer adds the weightage of the option whose order matches its singleSelectAnswer,
        // or 0 if nothing matches. For example, matched weightages 2, 0 and 3 sum to 5.
        assessmentAnswers.forEach { model ->
            this.recommendationData.assessment.assessmentScore =
                this.recommendationData.assessment.assessmentScore?.plus(
                    model.options?.firstOrNull { it.order == model.singleSelectAnswer?.order }?.weightage
                        ?: 0
                )
        }
        this.recommendationData.email = getUserDetails().email
        this.recommendationData.phoneNumber = getUserDetails().phoneNumber
        this.recommendationData.age = getUserDetails().age
        // Only the score for the active type is kept, and the other stays null. This lets the
        // property calls below fall back to 0.
        val anxiety =
            if (emotionType == EmotionType.anxiety) this.recommendationData.assessment.assessmentScore else null
        val depression =
            if (emotionType == EmotionType.depression) this.recommendationData.assessment.assessmentScore else null

        if(getTypeFormDocExistsForUser()){
            setDaysSinceLastAssessmentLocal(0)
        }

        // A first-time assessment records its score as the pre-usage baseline.
        if(!getShowFollowUpAssessment()){
            if(emotionType == EmotionType.depression){
                setUserProperty("pre_usage_dep_score",depression?:0)
            } else if(emotionType == EmotionType.anxiety){
                setUserProperty("pre_usage_anxiety_score",anxiety?:0)

            }
        }

        if (getShowFollowUpAssessment()) {
            when {
                _previousRecommendationData.value is FirestoreState.Success -> {
                    val data = (_previousRecommendationData.value as FirestoreState.Success<List<RecommendationData?>>).data
                    // Each past record is synced into a fresh RecommendationData, and the first
                    // record of each type becomes the baseline. For example, a current anxiety
                    // score of 12 against a previous 15 gives an anxiety_score_change of -3.
                    val previousRecommendationData = data.map {
                        it?.run { HealthAssessmentHelper.run { RecommendationData().syncAssessmentDataFromServer(it) } }
                    }
                    val previousAnxiety = previousRecommendationData.firstOrNull { it?.assessment?.type == "anxiety" }?.assessment?.assessmentScore
                    val previousDepression = previousRecommendationData.firstOrNull { it?.assessment?.type == "depression" }?.assessment?.assessmentScore
                    if(emotionType == EmotionType.anxiety){
                        setUserProperty("recent_anxiety_score",anxiety?:0)
                        if(previousAnxiety != null){
                            setUserProperty("pre_usage_anxiety_score",previousAnxiety)
                            setUserProperty("anxiety_score_change",if(anxiety != null) anxiety - previousAnxiety else 0)
                        } else{
                            // With no earlier score of this type, the baseline and the change are
                            // recorded as "NA" rather than as numbers.
                            setUserProperty("pre_usage_anxiety_score", "NA")
                            setUserProperty("anxiety_score_change", "NA")
                        }
                    } else{
                        setUserProperty("recent_dep_score",depression?:0)
                        if(previousDepression != null){
                            setUserProperty("pre_usage_dep_score",previousDepression)
                            setUserProperty("depression_score_change",if(depression != null) depression - previousDepression else 0)
                        }  else{
                            setUserProperty("pre_usage_dep_score", "NA")
                            setUserProperty("depression_score_change", "NA")
                        }
                    }
                }
                // Failed and Loading leave every follow-up property untouched.
                _previousRecommendationData.value is FirestoreState.Failed -> {

                }
                _previousRecommendationData.value is FirestoreState.Loading -> {

                }
            }
        }
    }

    /**
     * score.first is reported as the anxiety score and score.second as the depression score. If
     * both are below 3, anxiety is picked; a tie of 3 or more picks depression; otherwise the
     * higher one wins. For example, (1,2) gives anxiety, (3,3) gives depression and (4,2) gives
     * anxiety.
     */
    fun setPHQ4AssessmentScore() {
        val list = phq4QuestionAnswers
        val score = HealthAssessmentHelper.run { list.calculateEmotionTypeFromList() }
        emotionType = if (score.first < 3 && score.second < 3) {
            EmotionType.anxiety
        } else if (score.first == score.second) {
            EmotionType.depression
        } else {
            if (score.first > score.second) EmotionType.anxiety else EmotionType.depression
        }
        // The follow-on form load starts as soon as the type is chosen.
        bindAssessmentQuestions()
        val userPropertyKey = StringBuilder()
        val userPropertyKey2 = StringBuilder()

        // A follow-up assessment builds "phq4" + "_anxiety_score", giving phq4_anxiety_score. A
        // first assessment uses phq4_anxiety_score_v0, and the depression key below follows the
        // same pattern.
        setUserProperty((if(getShowFollowUpAssessment()) userPropertyKey.append("phq4") else userPropertyKey.append("phq4_anxiety_score_v0")).append(if(getShowFollowUpAssessment()) "_anxiety_score" else "").toString(), score.first)
        setUserProperty((if(getShowFollowUpAssessment()) userPropertyKey2.append("phq4") else userPropertyKey2.append("phq4_depression_score_v0")).append(if(getShowFollowUpAssessment()) "_depression_score" else "").toString(), score.second)

        // Depression is allotted PHQ9 and anxiety is allotted GAD7.
        setUserProperty("screening_allotted",(if(emotionType == EmotionType.depression) ScreeningType.PHQ9 else ScreeningType.GAD7).value)
        this.recommendationData.emotion = phq4QuestionAnswers
    }

    /**
     * Unlike setPHQ4AssessmentScore, a tie here picks anxiety. Each count is multiplied by the
     * first positive option weightage of the first emotion question. For example, counts of 3 and
     * 2 with weightage 5 give scores of 15 and 10, and with no positive weightage both scores are
     * 0.
     */
    fun setEmotionalAssessmentScore(list: List<Pair<QuestionModel, SwipeableCardState>>) {
        val score = HealthAssessmentHelper.run { list.calculateEmotionType() }
        emotionType = if (score.first >= score.second) EmotionType.anxiety else EmotionType.depression
        bindHealthAssessmentQuestions()
        this.recommendationData.emotion = list.map { it.first }
        val optionWeightage = this.recommendationData.emotion?.get(0)?.options?.firstOrNull { it.weightage > 0 }?.weightage
        this.recommendationData.assessment.anxietyScore = score.first * (optionWeightage ?: 0)
        this.recommendationData.assessment.depressionScore = score.second * (optionWeightage ?: 0)
    }

    /**
     * Sets the type directly, skipping scoring, and reloads the matching form.
     */
    fun setEmotionalAssessmentType(mEmotionType: EmotionType) {
        emotionType = mEmotionType
        bindHealthAssessmentQuestions()
    }

    fun setGender(gender: String) {
        recommendationData.gender = gender
    }

    fun setAge(age: Long) {
        recommendationData.age = age
    }

    fun setAreaOfChallenge(areaOfChallenge: OnboardingAnswerModel) {
        recommendationData.areaOfChallenge = areaOfChallenge
    }

    /**
     * Clears all per-run state so the flow can restart. The response LiveData are set to null, so
     * observers receive null. healthAssessmentAnswers is cleared but left non-null, and the
     * StateFlows keep their last loaded values.
     */
    fun reinitializeVariables() {
        recommendationData = RecommendationData()
        emotionType = null
        healthAssessmentAnswers?.clear()
        assessmentAnswers.clear()
        phq4QuestionAnswers.clear()
        assessmentModel = HealthAssessmentModel()
        _postRecommendationDataResponse.value = null
        _previousRecommendationData.value = null
        healthAssessmentModel = null
    }

    fun updateOnBoardingStage(stage: Long) {
        updateOnboardStage(stage)
    }
}
