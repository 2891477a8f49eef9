/*
 * Lists subscription states; MySubscriptionHelper picks labels, emoji and buttons for each.
 */
package ly.blissful.bliss.common.proHelper

enum class SubscriptionState{
    freeUser,
    trial,
    paid,
    coupon,
    trialCancelled,
    planExpired
}
