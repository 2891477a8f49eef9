/*
 * Collects a user's onboarding assessment answers into one RecommendationData, loads the question
 * forms it needs and uploads the result. On creation it starts streams for the area-of-challenge
 * options and the emotion form. Once the emotion cards are scored, or a type is chosen, it loads
 * the anxiety or depression form. Screens read each form through a getter that joins two LiveData,
 * one with the question list and one with the form document, into a single model. The setters must
 * run before updateRecommendationData, which reads recommendationData as they left it and reports
 * through postRecommendationDataResponse.
 */
package ly.blissful.bliss.ui.deferredonboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.Gson
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.InsuranceModel
import ly.blissful.bliss.api.dataModals.OnboardingAnswerModel
import ly.blissful.bliss.api.dataModals.RecommendationData
import ly.blissful.bliss.api.dataModals.getDummyInsuranceModel
import ly.blissful.bliss.api.getSafeUid
import ly.blissful.bliss.api.getUserDetails
import ly.blissful.bliss.api.updateUserName
import ly.blissful.bliss.api.repository.getOnBoardingAreaOfChallengeOptions
import ly.blissful.bliss.api.repository.setUserAge
import ly.blissful.bliss.api.repository.setUserAreaOfChallenge
import ly.blissful.bliss.api.repository.setUserGender
import ly.blissful.bliss.api.repository.setUserInsuranceData
import ly.blissful.bliss.api.repository.updateRecommendationData
import ly.blissful.bliss.common.getTypeFormDocExistsForUser
import ly.blissful.bliss.ui.commons.BaseViewModel
import ly.blissful.bliss.ui.deferredonboard.repository.RecommendationDataApi
import ly.blissful.bliss.ui.deferredonboard.swipeableEmotions.EmotionType
import ly.blissful.bliss.ui.deferredonboard.swipeableEmotions.SwipeableCardState
import ly.blissful.bliss.ui.healthAssessmentFlow.model.HealthAssessmentModel
import ly.blissful.bliss.ui.healthAssessmentFlow.model.QuestionModel
import ly.blissful.bliss.ui.healthAssessmentFlow.repository.getHealthAssessmentDocument
import ly.blissful.bliss.ui.healthAssessmentFlow.repository.getHealthAssessmentQuestions
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.Calendar
import java.util.Date

class AssessmentViewModel : BaseViewModel() {
    /**
     * Each backing MutableLiveData is built lazily on first access; init touches the options and
     * emotion pairs at construction.
     */
    private val _onBoardingAreaOfChallengeOptionsLiveData by lazy { MutableLiveData<FirestoreState<List<OnboardingAnswerModel>>>() }
    /**
     * Questions and form document for the anxiety or depression form;
     * bindHealthAssessmentQuestions fills both and getHealthAssessmentQuestions joins them.
     */
    private val _healthAssessmentQuestions by lazy { MutableLiveData<FirestoreState<List<QuestionModel>>>() }
    private val _emotionAssessmentQuestions by lazy { MutableLiveData<FirestoreState<List<QuestionModel>>>() }
    private val _healthAssessmentModel by lazy { MutableLiveData<FirestoreState<HealthAssessmentModel>>() }
    private val _emotionAssessmentModel by lazy { MutableLiveData<FirestoreState<HealthAssessmentModel>>() }
    private val _postRecommendationDataResponse by lazy { MutableLiveData<FirestoreState<RecommendationData>>() }
    val postRecommendationDataResponse: LiveData<FirestoreState<RecommendationData>> =
        _postRecommendationDataResponse
    /**
     * Holds the last joined emotion form, assigned only once both of its halves have succeeded.
     */
    private var emotionalAssessmentModel: HealthAssessmentModel? = null
    /**
     * Set by the join in getHealthAssessmentQuestions; setAssessmentDetails copies its name, type,
     * score, version and form id, so while it is null those fields are copied as null.
     */
    var healthAssessmentModel: HealthAssessmentModel? = null
    /**
     * Picks which form bindHealthAssessmentQuestions loads; it is set by card scoring, by an
     * explicit choice, or from the type returned by the repository update.
     */
    var emotionType: EmotionType? = null

    val onBoardingAreaOfChallengeOptions: LiveData<FirestoreState<List<OnboardingAnswerModel>>> =
        _onBoardingAreaOfChallengeOptionsLiveData

    /**
     * Accumulates everything that is uploaded; reinitializeVariables swaps in a fresh instance.
     */
    var recommendationData = RecommendationData()
    /**
     * Answered questions whose chosen option order is matched against each option to build the
     * assessment score.
     */
    var healthAssessmentAnswers: ArrayList<QuestionModel>? = arrayListOf()

    /**
     * Both binds set Loading synchronously, so observers see Loading before any data arrives.
     */
    init {
        bindOnBoardingAreaOfChallengeOptions()
        bindEmotionQuestions()
    }

    /**
     * combine emits only after both flows have produced a value, then again on every later
     * emission of either, writing both LiveData each time.
     */
    private fun bindHealthAssessmentQuestions() {
        _healthAssessmentQuestions.value = FirestoreState.loading()
        _healthAssessmentModel.value = FirestoreState.loading()
        // Any value other than anxiety, including null, selects the depression form.
        val formId = if (emotionType == EmotionType.anxiety) RC.anxietyFormId else RC.depressionFormId
        viewModelScope.launch {
            combine(
                getHealthAssessmentQuestions(formId),
                getHealthAssessmentDocument(formId)
            ) { questions, healthAssessmentModel ->
                _healthAssessmentQuestions.value = questions
                _healthAssessmentModel.value = healthAssessmentModel
            }.collect()
        }
    }

    /**
     * Every call builds a new MediatorLiveData whose two closures share the latest questions and
     * document; it emits success only when both are present, copying the questions onto the
     * document first. Loading or Failed from either source replaces whatever was shown. For
     * example, questions succeed first and are stored without an emission; the document then
     * succeeds and the merged model is emitted. The sources are observed only while the result has
     * an active observer.
     */
    fun getHealthAssessmentQuestions(): LiveData<FirestoreState<HealthAssessmentModel>> {
        val healthAssessmentModelMediatorLiveData =
            MediatorLiveData<FirestoreState<HealthAssessmentModel>>()
        var questionModels: List<QuestionModel>? = null
        var healthAssessmentModel: HealthAssessmentModel? = null
        healthAssessmentModelMediatorLiveData.addSource(_healthAssessmentQuestions) { status ->
            when (status) {
                is FirestoreState.Loading -> {
                    healthAssessmentModelMediatorLiveData.value = FirestoreState.loading()
                }

                is FirestoreState.Failed -> {
                    healthAssessmentModelMediatorLiveData.value =
                        FirestoreState.failed(status.exception)
                }

                is FirestoreState.Success -> {
                    // A null list here leaves the pair incomplete, so nothing is emitted yet.
                    questionModels = status.data
                    if (questionModels != null && healthAssessmentModel != null) {
                        // Writes onto the shared document instance, which then becomes the
                        // property read by setAssessmentDetails.
                        healthAssessmentModel!!.questions = questionModels!!
                        this.healthAssessmentModel = healthAssessmentModel
                        healthAssessmentModelMediatorLiveData.value =
                            FirestoreState.success(healthAssessmentModel!!)
                    }
                }
            }
        }
        // Mirror of the questions source: stores the document and emits once the questions are
        // already held.
        healthAssessmentModelMediatorLiveData.addSource(_healthAssessmentModel) { status ->
            when (status) {
                is FirestoreState.Loading -> {
                    healthAssessmentModelMediatorLiveData.value = FirestoreState.loading()
                }

                is FirestoreState.Failed -> {
                    healthAssessmentModelMediatorLiveData.value =
                        FirestoreState.failed(status.exception)
                }

                is FirestoreState.Success -> {
                    healthAssessmentModel = status.data
                    if (questionModels != null && healthAssessmentModel != null) {
                        healthAssessmentModel!!.questions = questionModels!!
                        this.healthAssessmentModel = healthAssessmentModel
                        healthAssessmentModelMediatorLiveData.value =
                            FirestoreState.success(healthAssessmentModel!!)
                    }
                }
            }
        }

        return healthAssessmentModelMediatorLiveData
    }

    /**
     * Same load-and-combine pattern as bindHealthAssessmentQuestions, but for the fixed emotion
     * form, and run once from init.
     */
    private fun bindEmotionQuestions() {
        _emotionAssessmentQuestions.value = FirestoreState.loading()
        _emotionAssessmentModel.value = FirestoreState.loading()
        viewModelScope.launch {
            combine(
                ly.blissful.bliss.ui.healthAssessmentFlow.repository.getHealthAssessmentQuestions(
                    RC.emotionFormId
                ),
                ly.blissful.bliss.ui.healthAssessmentFlow.repository.getHealthAssessmentDocument(
                    RC.emotionFormId
                )
            ) { emotionQuestions, emotionAssessmentModel ->
                _emotionAssessmentModel.value = emotionAssessmentModel
                _emotionAssessmentQuestions.value = emotionQuestions
            }.collect()
        }
    }

    /**
     * Every emission from the repository flow, whatever its state, is forwarded unchanged.
     */
    private fun bindOnBoardingAreaOfChallengeOptions() {
        _onBoardingAreaOfChallengeOptionsLiveData.value = FirestoreState.loading()
        viewModelScope.launch {
            getOnBoardingAreaOfChallengeOptions().collect {
                _onBoardingAreaOfChallengeOptionsLiveData.value = it
            }
        }

    }

    /**
     * Joins the emotion questions and document exactly as getHealthAssessmentQuestions does for
     * the health form, storing the merged result in emotionalAssessmentModel.
     */
    fun getEmotionalAssessmentQuestions(): LiveData<FirestoreState<HealthAssessmentModel>> {
        val healthAssessmentModelMediatorLiveData =
            MediatorLiveData<FirestoreState<HealthAssessmentModel>>()
        var emotionalAssessmentQuestions: List<QuestionModel>? = null
        var emotionAssessmentModel: HealthAssessmentModel? = null
        healthAssessmentModelMediatorLiveData.addSource(_emotionAssessmentQuestions) { status ->
            when (status) {
                is FirestoreState.Loading -> {
                    healthAssessmentModelMediatorLiveData.value = FirestoreState.loading()
                }

                is FirestoreState.Failed -> {
                    healthAssessmentModelMediatorLiveData.value =
                        FirestoreState.failed(status.exception)
                }

                is FirestoreState.Success -> {
                    emotionalAssessmentQuestions = status.data
                    if (emotionalAssessmentQuestions != null && emotionAssessmentModel != null) {
                        emotionAssessmentModel!!.questions = emotionalAssessmentQuestions!!
                        this.emotionalAssessmentModel = emotionAssessmentModel
                        healthAssessmentModelMediatorLiveData.value =
                            FirestoreState.success(emotionAssessmentModel!!)
                    }
                }
            }
        }
        healthAssessmentModelMediatorLiveData.addSource(_emotionAssessmentModel) { status ->
            when (status) {
                is FirestoreState.Loading -> {
                    healthAssessmentModelMediatorLiveData.value = FirestoreState.loading()
                }

                is FirestoreState.Failed -> {
                    healthAssessmentModelMediatorLiveData.value =
                        FirestoreState.failed(status.exception)
                }

                is FirestoreState.Success -> {
                    emotionAssessmentModel = status.data
                    if (emotionalAssessmentQuestions != null && emotionAssessmentModel != null) {
                        emotionAssessmentModel!!.questions = emotionalAssessmentQuestions!!
                        this.emotionalAssessmentModel = emotionAssessmentModel
                        healthAssessmentModelMediatorLiveData.value =
                            FirestoreState.success(emotionAssessmentModel!!)
                    }
                }
            }
        }
        return healthAssessmentModelMediatorLiveData
    }

    /**
     * Loading is posted first. Assessment details are built locally only when the user has no
     * typeform document. The profile writes and the uid come next, because both upload branches
     * send recommendationData as it stands at that point.
     */
    fun updateRecommendationData() {
        _postRecommendationDataResponse.value = FirestoreState.loading()
        if (!getTypeFormDocExistsForUser()) {
            setAssessmentDetails()
        }
        setUserDetails()
        setUserName()
        recommendationData.userId = getSafeUid()
        handleRecommendationDataUpload()
    }

    /**
     * Skips a missing user, a null name and an empty name, since each of these gives length 0.
     */
    private fun setUserName() {
        val currentUser = FirebaseAuth.getInstance().currentUser
        val userDisplayName = currentUser?.displayName
        if ((userDisplayName?.length ?: 0) > 0) {
            updateUserName(userDisplayName!!)
        }
    }

    /**
     * A null insurance model is replaced by getDummyInsuranceModel before the write; onSuccess is
     * handed through to setUserInsuranceData.
     */
    private fun updateInsuranceModel(
        insuranceModel: InsuranceModel?,
        onSuccess: () -> Unit,
    ) {
        _postRecommendationDataResponse.value = FirestoreState.loading()
        setUserInsuranceData(
            insuranceModel ?: getDummyInsuranceModel(), onSuccess
        )
    }

    /**
     * With a typeform document the repository update is used and its reply fills in the
     * assessment; otherwise the data is posted over HTTP. Without an age the first branch posts
     * nothing, so the response keeps the Loading set by the caller.
     */
    private fun handleRecommendationDataUpload() {
        if (getTypeFormDocExistsForUser()) {
            if (recommendationData.age != null) {
                updateRecommendationData(
                    recommendationData.age!!,
                    recommendationData.gender
                ) {
                    // The returned form replaces the local assessment first, so the score assigned
                    // next lands on that replacement.
                    it.assessmentDetails?.assessmentForm?.let { assessmentForm ->
                        recommendationData.assessment = assessmentForm
                    }
                    it.assessmentDetails?.assessmentScore?.let { assessmentScore ->
                        recommendationData.assessment.assessmentScore =
                            assessmentScore
                    }
                    // Only a type string equal to anxiety's name gives anxiety; any other value,
                    // including null, gives depression.
                    emotionType = if (recommendationData.assessment.type ==
                        EmotionType.anxiety.toString()
                    ) {
                        EmotionType.anxiety
                    } else {
                        EmotionType.depression
                    }
                    _postRecommendationDataResponse.value =
                        FirestoreState.Success(recommendationData)
                }
            }
        } else {
            // Sends the locally built data, including the score from setAssessmentDetails.
            updateRecommendationDataToBigQuery(recommendationData)
        }
    }

    /**
     * Gender is always written; age and the challenge title are written only when they are
     * non-null.
     */
    private fun setUserDetails() {
        setUserGender(recommendationData.gender)
        recommendationData.age?.let { setUserAge(it) }
        recommendationData.areaOfChallenge.title?.let { setUserAreaOfChallenge(it) }
    }

    /**
     * Stamps the assessment time and copies the loaded form's metadata and answers into
     * recommendationData.
     */
    private fun setAssessmentDetails() {
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        val year = calendar.get(Calendar.YEAR)
        val week = calendar.get(Calendar.WEEK_OF_YEAR)
        val day = calendar.get(Calendar.DAY_OF_WEEK)
        val timestamp = Timestamp.now()
        recommendationData.timestamp = timestamp
        recommendationData.assessmentYear = year
        // Monday through Wednesday count toward the previous week. With Calendar's SUNDAY as 1, a
        // Tuesday in week 10 gives 9, while a Thursday or a Sunday keeps 10. WEEK_OF_YEAR follows
        // the default locale's rules.
        recommendationData.assessmentWeek = if (day in Calendar.MONDAY..Calendar.WEDNESDAY) week - 1
        else week
        recommendationData.assessment.name = healthAssessmentModel?.name
        recommendationData.assessment.type = healthAssessmentModel?.type
        recommendationData.assessment.totalScore = healthAssessmentModel?.totalScore
        recommendationData.assessment.version = healthAssessmentModel?.version
        recommendationData.assessment.formId = healthAssessmentModel?.formId
        recommendationData.assessment.question = healthAssessmentAnswers
        // Reset before summing. Each answer adds the weightage of the option whose order equals
        // it; an unanswered question looks up -1, and a miss adds 0. Answers that pick weightages
        // 2 and 3 give 5.
        recommendationData.assessment.assessmentScore = 0
        healthAssessmentAnswers?.forEach {
            recommendationData.assessment.assessmentScore =
                recommendationData.assessment.assessmentScore?.plus(
                    it.options?.find { option -> option.order == (it.answer ?: -1) }?.weightage
                        ?: 0
                )
        }
        recommendationData.email = getUserDetails().email
    }

    /**
     * Ties go to anxiety, so 3 against 3 gives anxiety; the matching health form starts loading at
     * once. The list must be non-empty, because get(0) reads its first question. The first
     * positive weightage among that question's options scales both scores: anxiety 4, depression 2
     * and weightage 3 give 12 and 6, and no positive weightage gives 0 for both.
     */
    fun setEmotionalAssessmentScore(list: List<Pair<QuestionModel, SwipeableCardState>>) {
        val (anxietyScore, depressionScore) = OnBoardingHelper.calculateEmotionType(list)
        emotionType = if (anxietyScore >= depressionScore) EmotionType.anxiety
        else EmotionType.depression
        bindHealthAssessmentQuestions()
        recommendationData.emotion = list.map { it.first }
        val weightage = recommendationData.emotion?.get(0)?.options
            ?.find { option -> option.weightage > 0 }?.weightage
        recommendationData.assessment.anxietyScore = anxietyScore * (weightage ?: 0)
        recommendationData.assessment.depressionScore = depressionScore * (weightage ?: 0)
    }

    /**
     * Lets the type be chosen directly without scoring, then loads its form.
     */
    fun setEmotionalAssessmentType(mEmotionType: EmotionType) {
        emotionType = mEmotionType
        bindHealthAssessmentQuestions()
    }

    /**
     * Builds a Retrofit client on each call, with the base URL taken from a system property when
     * set. enqueue runs asynchronously, and on Android its callbacks arrive on the main thread,
     * where setting value is allowed.
     */
    private fun updateRecommendationDataToBigQuery(recommendationData: RecommendationData) {
        _postRecommendationDataResponse.value = FirestoreState.loading()
        val instance: RecommendationDataApi = Retrofit.Builder()
            .baseUrl(System.getProperty("cloud.functions.url") ?: "https://cloud-functions.example/")
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .build().create(RecommendationDataApi::class.java)
        val call: Call<RecommendationData> = instance.postData(recommendationData)
        call?.enqueue(object : Callback<RecommendationData> {
            override fun onResponse(
                call: Call<RecommendationData>,
                response: Response<RecommendationData>,
            ) {
                // A non-2xx reply becomes Failed with code and message, for example "HTTP 500
                // Internal Server Error".
                if (!response.isSuccessful) {
                    _postRecommendationDataResponse.value =
                        FirestoreState.Failed(Exception("HTTP ${response.code()} ${response.message()}"))
                    return
                }
                // An empty body yields Success carrying null.
                val recommendationDataResponse: RecommendationData? = response.body()
                _postRecommendationDataResponse.value =
                    FirestoreState.Success(recommendationDataResponse)
            }

            // The cause is preferred over the throwable itself, and any non-Exception is wrapped
            // so that Failed always receives an Exception.
            override fun onFailure(call: Call<RecommendationData>, t: Throwable) {
                // Failures such as a missing connection often carry no cause
                _postRecommendationDataResponse.value =
                    FirestoreState.Failed((t.cause ?: t) as? Exception ?: Exception(t))
            }
        })
    }

    /**
     * These setters only change recommendationData in memory; nothing is persisted until
     * updateRecommendationData.
     */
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
     * Resets only the collected answers and the chosen type; loaded forms, healthAssessmentModel
     * and every LiveData keep their values. Answers become null, so a later setAssessmentDetails
     * records no questions and a score of 0.
     */
    fun reinitializeVariables() {
        recommendationData = RecommendationData()
        emotionType = null
        healthAssessmentAnswers = null
    }
}
