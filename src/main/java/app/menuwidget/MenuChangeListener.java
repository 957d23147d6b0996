package app.menuwidget;

import android.view.MenuItem;

import app.menu.MenuBuilder;

/** Handles an item selected in a menu; true when handled. */
public interface MenuChangeListener {
    boolean onMenuItemSelected(MenuBuilder menu, MenuItem item);
}
