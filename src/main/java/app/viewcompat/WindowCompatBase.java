package app.viewcompat;

import android.view.Window;

import app.holder.Holder;

/** The window insets controller below API 30: the window and its view (in the holder). */
public class WindowCompatBase {
    public final Window window;
    public final Holder view;

    public WindowCompatBase(Window window, Holder view) {
        this.window = window;
        this.view = view;
    }
}
