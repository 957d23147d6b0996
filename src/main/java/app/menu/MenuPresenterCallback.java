/*
 * Told when a menu is closed, and given the menu that closed.
 */
package app.menu;

public interface MenuPresenterCallback {
    void onMenuClosed(MenuBuilder menu);
}
