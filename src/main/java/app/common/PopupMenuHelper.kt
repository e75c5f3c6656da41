/*
 * Attaches a click listener to a view that opens a popup menu of the given strings, then reports
 * the picked index and text. The menu is rebuilt on each click, and each item's id is its list
 * index, so a selection maps straight back to choices.
 */
package app.common

import android.view.Menu
import android.view.View
import androidx.appcompat.widget.PopupMenu

class PopupMenuHelper {
    companion object {
        fun showPopup(
            anchorView: View,
            choices: List<String>,
            onItemSelected: ((Int, String) -> Unit)?,
            onAnchorClicked: (() -> Unit)? = null,
        ) {
            val mPopupMenu = PopupMenu(anchorView.context, anchorView)
            anchorView.setOnClickListener {
                onAnchorClicked?.invoke()
                // Clearing first stops items from piling up over repeated clicks.
                mPopupMenu.menu.clear()
                choices.forEachIndexed { index, choice ->
                    mPopupMenu.menu.add(Menu.NONE, index, Menu.NONE, choice)
                }
                mPopupMenu.setOnMenuItemClickListener { menuItem ->
                    mPopupMenu.dismiss()
                    onItemSelected?.let { it1 ->
                        val index = menuItem.itemId
                        it1(index, choices[index])
                    }
                    // Returning false reports the click as not consumed, after the menu has
                    // already been dismissed.
                    return@setOnMenuItemClickListener false
                }
                mPopupMenu.show()
            }
        }
    }
}
