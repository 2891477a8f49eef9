/*
 * Holds the optional rowScope, columnScope, boxScope and nestedScrollConnection values as a
 * ComposableScope; each defaults to null, and equality compares all four.
 */
package app.ui.bindings

import K.DockedSearchBarScope
import K.PullToRefreshScope
import K.RowLayoutScope
import Wc.ComposableScope
import ui.nestedscroll.ScrollConnection

data class UIComposableScope(val rowScope: RowLayoutScope? = null, val columnScope: DockedSearchBarScope? = null, val boxScope: PullToRefreshScope? = null, val nestedScrollConnection: ScrollConnection? = null) :
  ComposableScope
