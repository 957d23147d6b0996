// Stand-in for AppCompat's toolbar: its menu providers, item click listener and overflow state.
package androidx.appcompat.widget;

import android.content.Context;
import android.view.View;

import app.menuwidget.MenuItemClickListener;

import java.util.concurrent.CopyOnWriteArrayList;

public class Toolbar extends View {
    public final MenuHost M = new MenuHost();
    public MenuItemClickListener O;
    /** Set while the overflow menu is shown. */
    public boolean overflowMenuShowing;

    public Toolbar(Context context) {
        super(context);
    }

    public boolean isOverflowMenuShowing() {
        return overflowMenuShowing;
    }

    /** The providers ({@code androidx.fragment.app.q0_2}) asked first for a selected item, in order. */
    public static final class MenuHost {
        public final CopyOnWriteArrayList menuProviders = new CopyOnWriteArrayList();
    }
}
