package app.menu;

import android.view.MenuItem;

/** An item of a {@link MenuBuilder}. */
public interface MenuItemImpl extends MenuItem {
}
