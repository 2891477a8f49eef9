package ly.blissful.bliss.ui.assessmentQuestionnaireFlow.viewModel

import ly.blissful.bliss.api.dataModals.RecommendationData

// The suspending loaders AssessmentViewModel launches: each runs the binder or action class of
// this package that does the work for that view model.

/** Mirrors the mental-health assessment questions and document of the form into the view model. */
internal suspend fun loadHealthAssessmentQuestions(formId: String, viewModel: AssessmentViewModel) =
    BindHealthAssessmentQuestions(formId, viewModel)()

/** Mirrors the onboarding assessment questions and document of the form into the view model. */
internal suspend fun loadAssessmentQuestions(formId: String, viewModel: AssessmentViewModel) =
    AssessmentQuestionsBinder(formId, viewModel).bind()

/** Posts the recommendation data; the reply becomes the view model's post response. */
internal suspend fun uploadRecommendationDataToBigQuery(
    recommendationData: RecommendationData,
    viewModel: AssessmentViewModel
) = UpdateRecommendationDataToBigQueryAction(recommendationData, viewModel)()
