/*
 * Handles a click on a menu item and returns true when it handled it.
 */
package app.menuwidget;

import android.view.MenuItem;

public interface MenuItemClickListener {
    boolean onMenuItemClick(MenuItem item);
}
