/*
 * Lists plan kinds that MySubscriptionHelper.subscriptionState maps onto SubscriptionState values.
 */
package ly.blissful.bliss.common.proHelper

enum class ProPlanType(){
    trial,
    billing,
    coupon,
    freeUser,
    trialCancelled,
    planExpired
}
