package app.menu;

import app.menuwidget.MenuItemSelectionListener;

/** Runs once the pointer has rested on an item: closes the popup after its menu's and opens the item's submenu. */
public final class PopupRunnable implements Runnable {
    public final PopupEntry next;
    public final MenuItemImpl item;
    public final MenuBuilder menu;

    public PopupRunnable(MenuItemSelectionListener listener, PopupEntry next, MenuItemImpl item, MenuBuilder menu) {
        this.next = next;
        this.item = item;
        this.menu = menu;
    }

    @Override
    public void run() {
        if (next != null) {
            next.menu.close();
        }
        if (item.isEnabled() && item.hasSubMenu()) {
            menu.performIdentifierAction(item.getItemId(), 0);
        }
    }
}
