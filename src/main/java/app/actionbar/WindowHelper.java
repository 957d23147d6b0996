package app.actionbar;

import android.view.Window;

import androidx.appcompat.widget.Toolbar;

/** An action bar drawn by a toolbar: the toolbar and the window callback its menu reports to. */
public final class WindowHelper {
    public final ToolbarWrapper toolbarWrapper;
    public final Window.Callback windowCallback;

    public WindowHelper(Toolbar toolbar, Window.Callback windowCallback) {
        this.toolbarWrapper = new ToolbarWrapper(toolbar);
        this.windowCallback = windowCallback;
    }

    /** The toolbar as the action bar's decor. */
    public static final class ToolbarWrapper {
        public final Toolbar toolbar;

        public ToolbarWrapper(Toolbar toolbar) {
            this.toolbar = toolbar;
        }
    }
}
