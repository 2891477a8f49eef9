/*
 * Turns a plan type into a subscription state. It then gives each state the subscription screen's
 * text: an emoji, a heading, an optional notice and two button labels. subscriptionState produces
 * the state that the other extensions take. The paid heading and notice also read
 * RevenueCatBilling.purchaseObject, so they reflect its purchase data at call time. getTodaysDay
 * formats dates for these screens and the home screen.
 */
package ly.blissful.bliss.common.settingsHelper

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import ly.blissful.bliss.app.initialization.RevenueCatBilling
import ly.blissful.bliss.common.proHelper.ProPlanType
import ly.blissful.bliss.common.proHelper.SubscriptionState

object MySubscriptionHelper{

    /**
     * billing maps to paid. The else branch is reached only by freeUser, the one plan type not
     * listed.
     */
    fun subscriptionState(proPlanType: ProPlanType): SubscriptionState{
        return when(proPlanType){
            ProPlanType.billing -> SubscriptionState.paid
            ProPlanType.coupon -> SubscriptionState.coupon
            ProPlanType.trial -> SubscriptionState.trial
            ProPlanType.trialCancelled -> SubscriptionState.trialCancelled
            ProPlanType.planExpired -> SubscriptionState.planExpired
            else -> SubscriptionState.freeUser
        }
    }

    /**
     * paid and coupon share one emoji, and freeUser, trialCancelled and planExpired share another.
     */
    fun SubscriptionState.getEmoji(): String{
        return when(this){
            SubscriptionState.freeUser -> "\uD83E\uDDD0"
            SubscriptionState.trial -> "\uD83E\uDD73"
            SubscriptionState.paid -> "\uD83E\uDD29"
            SubscriptionState.coupon -> "\uD83E\uDD29"
            SubscriptionState.trialCancelled -> "\uD83E\uDDD0"
            SubscriptionState.planExpired -> "\uD83E\uDDD0"
        }
    }

    /**
     * Weekday and month names follow the default locale because no locale is given. The suffix is
     * st for 1, 21 and 31, nd for 2 and 22, rd for 3 and 23, and th otherwise, so 11 to 13 get th.
     * A 22nd gives "<weekday>, 22nd <month>", or "<weekday>, 22 <month>" when forHomeScreen is
     * set. forValidTillDate appends ", <year>".
     */
    fun getTodaysDay(forHomeScreen: Boolean, date: Date, forValidTillDate: Boolean = false): String {
        val day = SimpleDateFormat("EEEE").format(date)
        val month = SimpleDateFormat("MMMM").format(date)
        val year = SimpleDateFormat("yyyy").format(date)
        val dayMonth: String
        val cal = Calendar.getInstance()
        cal.time = date
        val day1 = cal.get(Calendar.DAY_OF_MONTH)
        val day2 = day1.toString()
        val dayBeforeValidTillDate = day2 + when(day2) {
            "1", "21", "31" -> {
                if (forHomeScreen) " " else "st "
            }
            "2", "22" -> if (forHomeScreen) " " else "nd "
            "3", "23" -> if (forHomeScreen) " " else "rd "
            else -> if (forHomeScreen) " " else "th "
        }
        dayMonth = "$day, $dayBeforeValidTillDate$month"
        return if (!forValidTillDate) {
            dayMonth
        } else {
            "$day, $dayBeforeValidTillDate$month, $year"
        }
    }

    fun SubscriptionState.getHading(): String{
        return when(this){
            SubscriptionState.freeUser -> "You are not subscribed to\nUrban Premium"
            SubscriptionState.trial -> "You are on a free trial of\nUrban Premium "
            SubscriptionState.paid -> "You are on an ${RevenueCatBilling.purchaseObject.subscriptionDuration} subscription of\nUrban Premium"
            SubscriptionState.coupon -> "Your current plan for Urban Premium"
            SubscriptionState.trialCancelled -> "You have a free trial"
            SubscriptionState.planExpired -> "Urban Premium has expired"
        }
    }

    /**
     * An empty string means no notice. paid shows one only when auto-renew is off, trialCancelled
     * always shows one, and every other state shows none.
     */
    fun SubscriptionState.getInfoMessage(): String{
       return when(this){
            SubscriptionState.trialCancelled -> "Your free trial has been cancelled"
            SubscriptionState.paid -> {
               if(RevenueCatBilling.purchaseObject.isSubscriptionAutoRenew) ""
                else "You have disabled auto\nrenewal of your subscription"
           }
            else -> ""
        }
    }

    fun SubscriptionState.getBottomButton1Heading(): String{
        return when(this){
            SubscriptionState.freeUser -> "Restore purchase"
            SubscriptionState.trial -> "How does free trial work?"
            SubscriptionState.paid -> "Contact us"
            SubscriptionState.coupon -> "Contact us"
            SubscriptionState.trialCancelled -> "Share feedback"
            SubscriptionState.planExpired -> "Restore purchase"
        }
    }

    fun SubscriptionState.getBottomButton2Heading(): String{
        return when(this){
            SubscriptionState.freeUser -> "Buy Urban Premium"
            SubscriptionState.trial -> "Cancel Trial"
            SubscriptionState.paid -> "Cancel subscription"
            SubscriptionState.coupon -> "Level up your experience \uD83D\uDE80"
            SubscriptionState.trialCancelled -> "Contact us"
            SubscriptionState.planExpired -> "Buy Urban Premium"
        }
    }
}
