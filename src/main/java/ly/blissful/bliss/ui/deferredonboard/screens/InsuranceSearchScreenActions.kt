/*
 * Callbacks for closing the insurance search or picking a result.
 */
package ly.blissful.bliss.ui.deferredonboard.screens

interface InsuranceSearchScreenActions {

    fun onCloseClicked()

    fun onItemClick()
}
