/*
 * Lists three kinds of finished content: session, breathwork or worksheet.
 */
package ly.blissful.bliss.ui.main.home.endSessionWrapper

enum class EndSessionType {
	SESSION,
	BREATHWORK,
	WORKSHEET
}
