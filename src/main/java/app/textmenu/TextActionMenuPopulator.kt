/*
 * Fills an Android Menu from the menu data returned by actionsSupplier, clearing the menu first
 * and adding entries in list order. Standard items map known keys to platform ids.
 * Text-classification entries become text-assist items on API 28 and above. Separators only
 * advance the group id. Order increases by one only for entries actually added.
 */
package app.textmenu

import android.app.RemoteAction
import android.os.Build
import android.view.Menu
import android.view.View
import app.menu.MenuComponent
import app.menu.MenuData
import app.menu.MenuItemComponent
import app.menu.MenuSeparator
import app.menu.StandardItemKeys
import app.menu.TextClassificationComponent

/**
 * Adds the options on the selection toolbar.
 */
class TextActionMenuPopulator(
    val config: SignalsProvider,
    val actionsSupplier: ContextValueSupplier,
    val assistSupplier: ContextValueSupplier,
    val view: View
) {

    /**
     * Returns false and leaves the menu untouched when no menu data is available.
     */
    fun populate(menu: Menu): Boolean {
        val menuData = actionsSupplier.invoke() as MenuData?
        if (menuData == null) {
            return false
        }
        menu.clear()
        val components = menuData.components as List<*>
        val size = components.size
        var order = 1
        var groupId = 1
        for (index in 0 until size) {
            val component = components[index] as MenuComponent
            val nextOrder: Int
            if (component is MenuItemComponent) {
                nextOrder = order + 1
                // Unknown keys use the current order as item id, so the second added item with a
                // custom key gets id 2.
                val itemId = when (component.key) {
                    StandardItemKeys.CUT -> android.R.id.cut
                    StandardItemKeys.COPY -> android.R.id.copy
                    StandardItemKeys.PASTE -> android.R.id.paste
                    StandardItemKeys.SELECT_ALL -> android.R.id.selectAll
                    StandardItemKeys.AUTOFILL -> android.R.id.autofill
                    else -> order
                }
                val textActionItem = menu.add(groupId, itemId, order, component.label)
                // 2 is SHOW_AS_ACTION_ALWAYS.
                textActionItem.setShowAsAction(2)
                textActionItem.setOnMenuItemClickListener(
                    MenuClickListener(
                        component,
                        0,
                        this
                    )
                )
            } else {
                // Entries that are neither items nor classifications add nothing and use no order
                // slot.
                if (component !is TextClassificationComponent) {
                    // separators start a new menu group
                    if (component is MenuSeparator) {
                        groupId++
                    }
                    continue
                }
                // Below API 28 classification entries are skipped, also without using an order
                // slot.
                if (Build.VERSION.SDK_INT < 28) {
                    continue
                }
                nextOrder = order + 1
                val context = view.context
                val classification = component.classification
                val actionIndex = component.actionIndex
                // A negative index adds one assist item for the whole classification, with its
                // label and icon.
                if (actionIndex < 0) {
                    val textAssistMenuItem = menu.add(
                        android.R.id.textAssist,
                        android.R.id.textAssist,
                        order,
                        classification.label
                    )
                    textAssistMenuItem.setShowAsAction(2)
                    textAssistMenuItem.setIcon(classification.icon)
                    textAssistMenuItem.setOnMenuItemClickListener(
                        MenuClickListener(
                            context,
                            1,
                            classification
                        )
                    )
                } else {
                    // the first action is the primary one, shown as the assist item
                    val primary = actionIndex == 0
                    val action: RemoteAction = classification.actions[actionIndex]
                    // Only the primary action gets the textAssist id and is always shown; the
                    // others get id 0 and are never shown as actions. They get an icon only if
                    // shouldShowIcon allows it.
                    val actionItem = menu.add(
                        android.R.id.textAssist,
                        if (primary) android.R.id.textAssist else 0,
                        order,
                        action.title
                    )
                    actionItem.setShowAsAction(if (primary) 2 else 0)
                    if (primary || action.shouldShowIcon()) {
                        actionItem.setIcon(action.icon.loadDrawable(context))
                    }
                    actionItem.setOnMenuItemClickListener(RemoteActionClickListener(action))
                }
            }
            order = nextOrder
        }
        return true
    }
}
