package app.menu;

import android.view.Menu;

/** A menu as the popups and the action bar pass it round; popups use it as their message token. */
public interface MenuBuilder extends Menu {
}
