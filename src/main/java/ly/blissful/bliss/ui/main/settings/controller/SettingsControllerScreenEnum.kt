/*
 * Lists the settings destinations with their navigation route patterns. Segments in braces are
 * placeholders that the caller fills with arguments, so BillingScreen needs both a source and a
 * plan.
 */
package ly.blissful.bliss.ui.main.settings.controller

enum class SettingsControllerScreenEnum(val route: String) {
    SettingsScreen("SettingsScreen/{source}"),
    EditProfileScreen("EditProfileScreen"),
    InviteFriendsScreen("InviteFriendsScreen"),
    FeedbackScreen("FeedbackScreen/{feedbackType}"),
    RedeemCouponScreen("RedeemCouponScreen"),
    TypeFormView("TypeFormView/{typeFormType}"),
    MySubscriptionView("MySubscriptionView"),
    MeditationReminderView("MeditationReminderView/{reminderType}"),
    HowTrialWorksView("HowTrialWorksView"),
    BillingScreen("BillingScreen/{source}/{plan}"),
    OnboardController("OnboardController"),
    EmergencyResourceScreen("EmergencyResourceScreen")
}
