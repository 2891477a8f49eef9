/*
 * Names six paywall variants, covering plan durations and a coach prompt.
 */
package ly.blissful.bliss.ui.main.pro

enum class PaywallVariant {
    MONTHLY, YEARLY, SIX_MONTHS, DOLLAR_A_MONTH, MONTHLY_AND_YEARLY, COACH_PROMPT
}
