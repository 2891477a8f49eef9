/*
 * Action record for notifications: identifier and button title default to empty, text input is
 * optional, and options default to an instance whose opensAppToForeground is true.
 */
package expo.modules.notifications.notifications.categories

import Hc.a_2
import Hc.d_2
import Hc.g_2
import Oc.M_2

@M_2
internal class NotificationActionRecord : d_2 {
  @M_2
  internal class TextInput : d_2 {
    @a_2
    @g_2
    var placeholder: String = ""
  }

  @M_2
  internal class Options : d_2 {
    @a_2
    var opensAppToForeground: Boolean = true
  }

  @a_2
  @g_2
  var identifier: String = ""

  @a_2
  @g_2
  var buttonTitle: String = ""

  @a_2
  var textInput: TextInput? = null

  @a_2
  var options: Options = Options()
}
