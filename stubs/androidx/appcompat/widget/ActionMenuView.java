// Stand-in for AppCompat's action menu view: the listeners its menu reports to.
package androidx.appcompat.widget;

import android.content.Context;
import android.view.View;

import app.menu.MenuPresenterCallback;
import app.menuwidget.MenuChangeListener;

public class ActionMenuView extends View {
    /** Handles the items selected in this menu (the toolbar's listener). */
    public MenuChangeListener G;
    /** Told when the menu closes. */
    public MenuPresenterCallback B;

    public ActionMenuView(Context context) {
        super(context);
    }
}
