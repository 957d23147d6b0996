// Stand-in for Material's navigation view: its inset rect, inset foreground and menu presenter.
package com.google.android.material.navigation;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.navigation.NavigationMenuPresenter;

public class NavigationView extends View {
    /** The window insets, drawn over by {@code g}. */
    public Rect h;
    /** The foreground drawn into the insets. */
    public Drawable g;
    public NavigationMenuPresenter o;

    public NavigationView(Context context) {
        super(context);
    }
}
