// Stand-in for Material's app bar layout: the window insets it keeps and its status bar foreground.
package com.google.android.material.appbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.viewcompat.WindowInsetsCompat;

public class AppBarLayout extends View {
    /** The last insets kept (null while the layout does not fit system windows). */
    public WindowInsetsCompat m;
    /** The foreground drawn behind the status bar. */
    public Drawable D;

    public AppBarLayout(Context context) {
        super(context);
    }

    public final int getTopInset() {
        return m != null ? m.getInsetTop() : 0;
    }
}
