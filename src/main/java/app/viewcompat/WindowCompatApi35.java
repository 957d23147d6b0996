package app.viewcompat;

import android.view.Window;

import app.holder.Holder;

/** The window insets controller from API 35 (as from 30). */
public final class WindowCompatApi35 extends WindowCompatApi30 {
    public WindowCompatApi35(Window window, Holder view) {
        super(window, view);
    }
}
