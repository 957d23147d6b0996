package app.viewcompat;

import android.view.Window;
import android.view.WindowInsetsController;

import app.holder.Holder;

/** The window insets controller from API 30: the platform's controller of the window. */
public class WindowCompatApi30 extends WindowCompatBase {
    public final WindowInsetsController controller;

    public WindowCompatApi30(Window window, Holder view) {
        super(window, view);
        controller = window.getInsetsController();
    }
}
