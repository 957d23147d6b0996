package app.menuwidget;

import android.view.MenuItem;

import app.menu.MenuBuilder;
import app.menu.MenuItemImpl;

/** Told as the pointer moves onto an item of a popup menu and as an item leaves it. */
public interface MenuItemSelectionListener {
    void onMenuChanged(MenuBuilder menu, MenuItemImpl newlySelectedItem);

    void onMenuItemRemoved(MenuBuilder menu, MenuItem item);
}
