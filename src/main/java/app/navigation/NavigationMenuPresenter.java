package app.navigation;

import android.view.View;
import android.view.ViewGroup;

/** Lays out a navigation view's menu under its header, padded by the window insets. */
public final class NavigationMenuPresenter {
    public final ViewGroup headerLayout;
    public final View menuView;
    /** The last top inset applied. */
    public int topInset;
    /** Whether the menu is padded below the status bar when there is no header. */
    public boolean insetTopEnabled = true;

    public NavigationMenuPresenter(ViewGroup headerLayout, View menuView) {
        this.headerLayout = headerLayout;
        this.menuView = menuView;
    }
}
