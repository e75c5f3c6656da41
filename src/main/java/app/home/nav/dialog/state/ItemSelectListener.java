/*
 * Callback that receives the position of an item the user selected.
 */
package app.home.nav.dialog.state;

public interface ItemSelectListener {
    void onItemSelected(int itemPosition);
}
