/*
 * Enumerates three feedback kinds: cancelling a trial, cancelling a subscription, or deleting an
 * account.
 */
package ly.blissful.bliss.common.settingsHelper

enum class FeedbackType{
    CANCEL_TRIAL,
    CANCEL_SUBSCRIPTION,
    DELETE_ACCOUNT
}
