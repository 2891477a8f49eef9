/*
 * Declares three click callbacks for a view's terms, privacy and restore actions.
 */
package ly.blissful.bliss.ui.main.pro.modules

interface NewTermAndPolicyViewInterface {
    fun onTermsClicked()
    fun onPrivacyClicked()
    fun onRestoreClicked()
}
