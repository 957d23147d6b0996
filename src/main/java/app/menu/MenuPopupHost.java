package app.menu;

import android.os.Handler;

import java.util.ArrayList;

/** Shows a menu and its submenus as cascading popups. */
public final class MenuPopupHost {
    /** Runs the delayed submenu changes, each with its menu as token. */
    public final Handler handler;
    /** The shown popups ({@link PopupEntry}), outermost first. */
    public final ArrayList entries = new ArrayList();

    public MenuPopupHost(Handler handler) {
        this.handler = handler;
    }
}
